/*
 * Backs a list of second-degree friend accounts; each row shows a name and bio under an optional
 * section header. getView compares each account's install flag with the previous account's and
 * adds a header only where the flag changes. Accounts must therefore arrive grouped by install
 * flag for each group to get a single header. Only install flag 0 gives the header text, the
 * invited label.
 */
package com.caldelix.uni.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldelix.uni.R;
import com.caldelix.uni.cache.ImageLoader;
import com.caldelix.uni.holder.SecondDegreeFriendsAccountViewHolder;
import com.caldelix.uni.model.ISSAccountModel;
import com.caldelix.uni.model.ISSPlatformModel;
import com.caldelix.uni.util.FunctionUtil;
import com.prinolix.utils.LogUtil;

import java.util.List;

/**
 * 
 * 二级好友列表Adapter
 * 
 */
public class SecondDegreeFriendsAccountsAdapter extends BaseAdapter {

    private final String TAG = "SecondDegreeFriendsAccountsAdapter";

    private List<ISSAccountModel> accounts_list;

    private ImageLoader imagelodar;

    /**
     * Reassigned on every getView call to the holder of the row being bound.
     */
    private SecondDegreeFriendsAccountViewHolder holder;

    Context mContext;

    public SecondDegreeFriendsAccountsAdapter(Context context) {
        mContext = context;
        imagelodar = new ImageLoader(mContext);
    }

    /**
     * Use this constructor, or setAccounts_list, before addAccounts_list, which needs an existing
     * list.
     */
    public SecondDegreeFriendsAccountsAdapter(Context context, List<ISSAccountModel> accounts) {
        this.accounts_list = accounts;
        mContext = context;
        imagelodar = new ImageLoader(mContext);
    }

    /**
     * Appends to the current list and refreshes the view. A null argument is ignored, but the
     * current list must not be null, because addAll is called on it directly.
     */
    public void addAccounts_list(List<ISSAccountModel> accounts_list) {
        LogUtil.v(TAG, "addAccounts_list");
        if (accounts_list != null) {
            this.accounts_list.addAll(accounts_list);
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the list without refreshing the view.
     */
    public void setAccounts_list(List<ISSAccountModel> accounts_list) {
        LogUtil.v(TAG, "setAccounts_list");
        this.accounts_list = accounts_list;
    }

    public List<ISSAccountModel> getAccounts_list() {
        LogUtil.v(TAG, "getAccounts_list");
        return accounts_list;
    }

    public ISSAccountModel getAccount(int location) {
        LogUtil.v(TAG, "getAccount " + location);
        return accounts_list != null ? accounts_list.get(location) : null;
    }

    @Override
    public int getCount() {
        return accounts_list != null ? accounts_list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, and getItemId returns 0 for every row.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LogUtil.v(TAG, "getView ：" + position);

        if (convertView != null) {
            // Recycled rows carry their holder in the tag, so the view lookups run once per
            // inflated row.
            holder = (SecondDegreeFriendsAccountViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.second_degree_friends_account_item, null);
            holder = new SecondDegreeFriendsAccountViewHolder();
            holder.setNameView((TextView) convertView.findViewById(R.id.second_degree_friends_account_item_name));
            holder.setInfoView((TextView) convertView.findViewById(R.id.second_degree_friends_account_item_info));

            holder.setSectionView((LinearLayout) convertView.findViewById(R.id.section));

            convertView.setTag(holder);
        }
        final ISSAccountModel accountItem = accounts_list.get(position);

        int installflag1 = accountItem.getInstallFlag();
        LogUtil.v(TAG, "installFlag : " + installflag1);

        // The first row always has a header, and a later row gets one only when its flag differs
        // from the previous row's. For example, flags 1, 1, 0, 0 show headers on rows 0 and 2
        // only.
        if (position == 0) {
            // 如果是第一个
            holder.getSectionView().setVisibility(View.VISIBLE);
            setSection(holder.getSectionView(), installflag1);
        } else {
            // 非第一个
            int resInstallflag2 = accounts_list.get(position - 1).getInstallFlag();
            if (checkSame(installflag1, resInstallflag2) == -1) {
                holder.getSectionView().setVisibility(View.VISIBLE);
                setSection(holder.getSectionView(), installflag1);
            } else {
                // Hidden explicitly because a recycled row may carry a header from an earlier
                // position.
                holder.getSectionView().setVisibility(View.GONE);
            }
        }

        holder.getNameView().setText(accountItem.getName());

        holder.getInfoView().setText(accountItem.getBio());

        // Every account needs a non-null platform model, since its type is read here.
        ISSPlatformModel platformModel = accountItem.getPlatform();
        int platform = FunctionUtil.translatePlatformStrTypeToIntType(platformModel.getType());

        return convertView;
    }

    /**
     * Builds the divider for a group header. For any flag other than 0, the divider keeps whatever
     * text its layout defines.
     */
    private void setSection(LinearLayout header, int installflag) {
        // 布局重用就需要先清除
        header.removeAllViews();
        header.setBackgroundResource(R.drawable.adressbook_item_bg);
        // 获取分割线
        TextView textView = (TextView) LayoutInflater.from(mContext).inflate(
                R.layout.address_book_accounts_list_item_divider, null);
        // installflag为0时设置分割线文字
        if (installflag == 0) {
            textView.setText(mContext.getString(R.string.account_search_invited));
        }
        // 添加分割线
        header.addView(textView);
    }

    /**
     * 检查是否为同一分类
     */
    private int checkSame(final int resInstallflag1, final int resInstallflag2) {
        if (resInstallflag1 == resInstallflag2) {
            return 1;
        } else {
            return -1;
        }
    }
}
