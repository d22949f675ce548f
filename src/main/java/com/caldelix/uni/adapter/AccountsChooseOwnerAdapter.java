/*
 * Lists SNS user accounts so that one can be picked as owner, showing name, platform icon and
 * profile image per row. The owner is held as a user id set directly or from a list position, and
 * getView marks the matching row with a check image, comparing ids case-insensitively. Rows are
 * recycled through a view holder stored in the view tag. The owner's display name is recorded only
 * as a side effect of getView binding the owner's row.
 */
package com.caldelix.uni.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldelix.uni.R;
import com.caldelix.uni.cache.ImageLoader;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.holder.AccountChooseOwnerViewHolder;
import com.caldelix.uni.model.UserProfileModel;
import com.caldelix.uni.util.FunctionUtil;
import com.prinolix.utils.LogUtil;

import java.util.List;

public class AccountsChooseOwnerAdapter extends BaseAdapter {

    private final String TAG = "AccountsChooseOwnerAdapter";
    Context mContext;

    private List<SnsUserModel> accounts_list;

    private AccountChooseOwnerViewHolder holder;

    private ImageLoader imagelodar;

    /**
     * Starts empty, so no row is marked until an owner is set, unless an account's user id is
     * itself empty.
     */
    private String owner = "";//owner userid
    private String ownerName = "";//owner nickname

    public AccountsChooseOwnerAdapter(Context context) {
        mContext = context;
        imagelodar = new ImageLoader(mContext);
    }

    public AccountsChooseOwnerAdapter(Context context, List<SnsUserModel> accounts_list) {
        this.accounts_list = accounts_list;
        mContext = context;
        imagelodar = new ImageLoader(mContext);
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    /**
     * Only the id is taken here; ownerName stays as it was until getView binds that row. The list
     * is not refreshed, so callers must call notifyDataSetChanged themselves to move the check
     * mark.
     */
    public void setOwner(int position) {
        if (accounts_list != null) {
            owner = accounts_list.get(position).userId;
        }

    }

    /**
     * Holds the name of the last row bound while its id matched the owner. It is never reset, so
     * it stays empty until that row has been drawn, and after an owner change it keeps the
     * previous name until the new owner's row is bound.
     */
    public String getOwnerName() {
        return ownerName;
    }

    /**
     * Appends into the list already held, set through the constructor or setAccounts_list, and
     * refreshes the view. A null argument is ignored.
     */
    public void addAccounts_list(List<SnsUserModel> accounts_list) {
        LogUtil.v(TAG, "addAccounts_list");
        if (accounts_list != null) {
            this.accounts_list.addAll(accounts_list);
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the list reference without refreshing the view.
     */
    public void setAccounts_list(List<SnsUserModel> accounts_list) {
        LogUtil.v(TAG, "setAccounts_list");
        this.accounts_list = accounts_list;
    }

    public List<SnsUserModel> getAccounts_list() {
        LogUtil.v(TAG, "getAccounts_list");
        return accounts_list;
    }

    public SnsUserModel getAccount(int location) {
        LogUtil.v(TAG, "getAccount " + location);
        return accounts_list == null ? null : accounts_list.get(location);
    }

    @Override
    public int getCount() {
        return accounts_list == null ? 0 : accounts_list.size();
    }

    /**
     * Always returns null; callers get rows through getAccount instead.
     */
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

        LogUtil.v(TAG, "getView \uff1a" + position);

        if (convertView != null) {
            holder = (AccountChooseOwnerViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.owner_choose_accounts_item, null);
            holder = new AccountChooseOwnerViewHolder();
            holder.setProfileView((ImageView) convertView.findViewById(R.id.profile_img));
            holder.setNameView((TextView) convertView.findViewById(R.id.owner_choose_accounts_item_name));
            holder.setInfoView((TextView) convertView.findViewById(R.id.owner_choose_accounts_item_info));
            holder.setPlatformIcon((ImageView) convertView.findViewById(R.id.platform_icon));

            holder.setChooseView((ImageView) convertView.findViewById(R.id.owner_choose_accounts_item_choosed));

            convertView.setTag(holder);
        }

        SnsUserModel accountItem = accounts_list.get(position);

        holder.getNameView().setText(accountItem.userName);

        int platform = FunctionUtil.translatePlatformStrTypeToIntType(accountItem.platform);
        FunctionUtil.setPlatformImageBtm(platform, holder.getPlatformIcon());

        UserProfileModel profileModel = new UserProfileModel();
        profileModel.uid = accountItem.userId;
        profileModel.url = accountItem.profile;
        imagelodar.displayPointHeadImage(profileModel, holder.getProfileView());

        // Both branches set visibility, so a recycled row never keeps a check mark left from an
        // earlier bind.
        if (accountItem.userId.equalsIgnoreCase(owner)) {
            ownerName = accountItem.userName;
            holder.getChooseView().setVisibility(View.VISIBLE);
        } else {
            holder.getChooseView().setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

}
