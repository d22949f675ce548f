/*
 * Shows the chosen accounts as a strip of profile icons. The last position is always drawn as a
 * fixed choose-friend tile, whatever model sits there. New choices are inserted at the front, and
 * both delete methods refuse to touch the last element, so whatever occupies the end of the list
 * stays last. Each row's ImageView is stored as the view tag for recycling.
 */
package com.caldelix.uni.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.caldelix.uni.R;
import com.caldelix.uni.cache.ImageLoader;
import com.caldelix.uni.model.ISSAccountModel;
import com.prinolix.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class AccountsChoosedAdapter extends BaseAdapter {

    private final String TAG = "AccountsChoosedAdapter";

    private Context mContext;

    private List<ISSAccountModel> accountsChoosedList;

    private ImageView holder;

    private ImageLoader imageloader;

    public AccountsChoosedAdapter(Context ctx) {
        mContext = ctx;
        imageloader = new ImageLoader(mContext);
    }

    public void setAccountsChoosedList(List<ISSAccountModel> accountsChoosedList) {
        this.accountsChoosedList = accountsChoosedList;
    }

    public List<ISSAccountModel> getAccountsChoosedList() {
        return accountsChoosedList;
    }

    /**
     * Inserting at index 0 keeps the element at the end in place, so the choose-friend tile stays
     * last. The list is created lazily on the first add.
     */
    public void addAccountsChoosedItem(ISSAccountModel account) {

        if (accountsChoosedList == null) {
            accountsChoosedList = new ArrayList<ISSAccountModel>();
        }
        accountsChoosedList.add(0, account);
    }

    /**
     * Removes only the first account whose server id matches ignoring case. The loop stops before
     * the last index, so the final element is never compared or removed.
     */
    public void deleteAccountsChoosedItemByUid(String uid) {

        if (accountsChoosedList != null) {
            for (int i = 0; i < accountsChoosedList.size() - 1; i++) {
                if (accountsChoosedList.get(i).getSvrId().equalsIgnoreCase(uid)) {
                    deleteAccountsChoosedItem(i);
                    return;
                }
            }
        }
    }

    /**
     * Refuses to remove the last element: with three entries, location 2 gives 3 == 2 + 1 and
     * nothing happens, while location 0 removes the first entry. The long location is cast to int
     * for List.remove(int), which removes by index, not by object.
     */
    public void deleteAccountsChoosedItem(long location) {

        if (accountsChoosedList != null && accountsChoosedList.size() != location + 1) {
            accountsChoosedList.remove((int) location);
            LogUtil.v(TAG, "removed location : " + location);
        }

    }

    @Override
    public int getCount() {
        return accountsChoosedList == null ? 0 : accountsChoosedList.size();
    }

    /**
     * Item and id are both the position itself, boxed for getItem.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The tag of a recycled row is the icon ImageView itself rather than a holder object.
        if (convertView != null) {
            holder = (ImageView) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.account_choosed_item, null);

            holder = (ImageView) convertView.findViewById(R.id.account_choosed_icon);

            convertView.setTag(holder);
        }
        ISSAccountModel model = accountsChoosedList.get(position);

        // 最后一个item显示选择朋友
        if (position + 1 == getCount()) {
            // no source: a load still pending for this recycled view is dropped
            imageloader.displayImage(null, holder);
            holder.setImageResource(R.drawable.choose_friend_icon);
        } else {
            imageloader.displayImage(model.getProfileUrl(), holder);
        }
        return convertView;
    }

}
