/*
 * Lists second-degree friend accounts for a friend-picking screen and lets the user toggle each
 * one. Rows are filled from accounts_list. The hosting FriendsChooseBaseActivity decides whether a
 * row is clickable (isChooseAble) and whether it counts as selected (containUid). A click on an
 * installed user's button flips its drawable, passes the account to the activity through
 * setFocusSonAccount and sends message 1004 to the handler given by setHandler, so setHandler must
 * be called before any row is clicked.
 */
package com.caldelix.uni.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldelix.uni.R;
import com.caldelix.uni.activity.FriendsChooseBaseActivity;
import com.caldelix.uni.cache.ImageLoader;
import com.caldelix.uni.holder.FriendsChooseFriendViewHolder;
import com.caldelix.uni.model.ISSAccountModel;
import com.prinolix.utils.LogUtil;

import java.util.List;

public class FriendsChooseSecondFriendsAdapter extends BaseAdapter {
    private final String TAG = "FriendsChooseSecondFriendsAdapter";
    Context mContext;
    private List<ISSAccountModel> accounts_list; // 好友列表
    private FriendsChooseFriendViewHolder holder;
    private Handler handler;
    private ImageLoader imageloader;
    private FriendsChooseBaseActivity activity;

    private static int positionClick = 0;

    public FriendsChooseSecondFriendsAdapter(Context ctx, List<ISSAccountModel> accounts) {
        this.accounts_list = accounts;
        this.mContext = ctx;
        // The cast requires ctx to be a FriendsChooseBaseActivity; any other Context throws
        // ClassCastException here.
        this.activity = (FriendsChooseBaseActivity) ctx;
        this.imageloader = new ImageLoader(mContext);
    }

    /**
     * Leaves accounts_list null, so getCount reports 0 until setAccounts_list supplies a list.
     */
    public FriendsChooseSecondFriendsAdapter(Context ctx) {
        this.mContext = ctx;
        this.activity = (FriendsChooseBaseActivity) ctx;
        this.imageloader = new ImageLoader(mContext);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Appends into the current list, so a list must already be set; a null argument is ignored and
     * causes no redraw.
     */
    public void addAccounts_list(List<ISSAccountModel> accounts_list) {
        LogUtil.v(TAG, "addAccounts_list");
        if (accounts_list != null) {
            this.accounts_list.addAll(accounts_list);
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the list reference without notifying, so the caller must call notifyDataSetChanged
     * to refresh the view.
     */
    public void setAccounts_list(List<ISSAccountModel> accounts_list) {
        LogUtil.v(TAG, "setAccounts_list");
        this.accounts_list = accounts_list;
    }

    public List<ISSAccountModel> getAccounts_list() {
        LogUtil.v(TAG, "getAccounts_list");
        return accounts_list;
    }

    @Override
    public int getCount() {
        return accounts_list != null ? accounts_list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LogUtil.v(TAG, "getView ：" + position);
        // A recycled row already carries its holder in its tag; only new rows are inflated and
        // tagged.
        if (convertView != null) {
            holder = (FriendsChooseFriendViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.friend_choose_second_friend_item, null);

            holder = new FriendsChooseFriendViewHolder();
            holder.setAccountNameView((TextView) convertView.findViewById(R.id.friend_choose_second_friend_item_name));
            holder.setAddBtn((TextView) convertView.findViewById(R.id.friend_choose_second_friend_item_add_btn));
            convertView.setTag(holder);
        }

        final ISSAccountModel accountItem = accounts_list.get(position);
        holder.getAccountNameView().setText(accountItem.getName());

        // The listener below copies this static field when it is built; the copy is what a click
        // reads, because later getView calls overwrite the field.
        positionClick = position;
        //根据条件取出二度好友的选中状况

        if (activity.isChooseAble(accountItem.getSvrId())) {   //根据页面返回值决定按钮是否能按

            // Only installed users (flag 1) react. The icon shows the state the account is about
            // to take before the activity updates its selection: an account already chosen turns
            // off, and one not chosen turns on.
            holder.getAddBtn().setOnClickListener(new View.OnClickListener() {
                private final int position_value = positionClick;

                public void onClick(View v) {
                    final TextView icon = (TextView) v.findViewById(R.id.friend_choose_second_friend_item_add_btn);
                    final ISSAccountModel account = accounts_list.get(position_value);
                    if (account.getInstallFlag() == 1) { // 已安装应用的用户
                        if (activity.containUid(account.getSvrId())) { // 已存在-变未选中
                            icon.setBackgroundResource(R.drawable.friend_choose_off);
                        } else {// 不存在-变选中
                            icon.setBackgroundResource(R.drawable.friend_choose_on);
                        }
                        account.setFirstChoose(false);
                        activity.setFocusSonAccount(account);
                        handler.sendEmptyMessage(1004);
                    }
                }
            });
        } else {
            // Clears any listener left on a recycled button so a non-choosable row ignores taps.
            holder.getAddBtn().setOnClickListener(null);
        }
        // The drawable is redrawn on every bind from the activity's current selection, so a
        // click's direct change is replaced on the next refresh by whatever containUid then
        // reports; users without flag 1 always get the disabled drawable.
        if(accountItem.getInstallFlag() == 1){
            if (activity.containUid(accountItem.getSvrId())) {
                holder.getAddBtn().setBackgroundResource(R.drawable.friend_choose_on);
            } else {
                holder.getAddBtn().setBackgroundResource(R.drawable.friend_choose_off);
            }
        } else {
            holder.getAddBtn().setBackgroundResource(R.drawable.friend_choose_disabled);
        }

        return convertView;
    }

}
