/*
 * Feeds a list view with one row per SnsUserModel account, showing the account's profile picture,
 * an icon for its platform, and a marker that is visible only when the account's master flag is
 * set. Callers fill or change the backing list through the set, add and delete methods. These
 * start a new ArrayList on first add but do not notify the view, so a refresh has to follow any
 * change. getView inflates a row once, caches its three image views in a ViewHolder kept as the
 * row's tag, and rebinds them when the row is reused.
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
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.model.UserProfileModel;
import com.caldelix.uni.util.FunctionUtil;
import com.prinolix.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class UserAccountsAdapter extends BaseAdapter {

    private final String TAG = getClass().getName();

    /**
     * Backing rows; may be null until set or first added to, and getCount reports zero while it is
     * null.
     */
    private List<SnsUserModel>      accountsChoosedList;

    private Context                mContext;

    /**
     * Holder of the row currently being bound; each getView call overwrites it, so it carries
     * nothing between calls.
     */
    private ViewHolder             holder;

    private ImageLoader            imageloader;

    /**
     * Keeps the caller's list reference itself, so later changes the caller makes to that list
     * show up in the rows.
     */
    public void setAccountsChoosedList(List<SnsUserModel> accountsChoosedList){
        this.accountsChoosedList = accountsChoosedList;
    }

    public List<SnsUserModel> getAccountsChoosedList(){
        return accountsChoosedList;
    }

    public void addAccountsChoosedItem(SnsUserModel account){
        if(accountsChoosedList == null){
            accountsChoosedList = new ArrayList<SnsUserModel>();
        }
        accountsChoosedList.add(account);
    }

    public void addAccounts(List<SnsUserModel> accounts){
        if(accountsChoosedList == null){
            accountsChoosedList = new ArrayList<SnsUserModel>();
        }
        accountsChoosedList.addAll(accounts);
    }

    /**
     * Removes only the first entry whose userId matches uid ignoring case, so later duplicates
     * stay; nothing happens when the list is null or nothing matches.
     */
    public void deleteAccountsChoosedItemByUid(String uid){
        if(accountsChoosedList != null){
            for(int i=0;i<accountsChoosedList.size();i++){
                if(accountsChoosedList.get(i).userId.equalsIgnoreCase(uid)){
                    deleteAccountsChoosedItem(i);
                    return;
                }
            }
        }
    }

    /**
     * Treats location as an index: it is cast to int and passed to List.remove(int), which throws
     * for an index outside 0..size-1.
     */
    public void deleteAccountsChoosedItem(long location){
        if(accountsChoosedList != null){
            accountsChoosedList.remove((int)location);
            LogUtil.v(TAG, "removed location : " + location);
        }
    }


    public UserAccountsAdapter(Context ctx) {
        mContext = ctx;
        imageloader = new ImageLoader(ctx);
    }

    @Override
    public int getCount() {
        return accountsChoosedList != null ? accountsChoosedList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the account; the model has to be read from
        // getAccountsChoosedList.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already carries its ViewHolder as tag, so the findViewById lookups are
        // skipped.
        if (convertView != null)
            holder = (ViewHolder) convertView.getTag();
        else {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.user_accounts_item, null);
            holder = new ViewHolder();
            holder.profile = (ImageView) convertView.findViewById(R.id.profile_img);
            holder.platform = (ImageView) convertView.findViewById(R.id.platform_icon);
            holder.chooseImg = (ImageView) convertView.findViewById(R.id.choose_img);
            convertView.setTag(holder);
        }

        // The list is non-null here, because getCount returns zero for a null list and no row is
        // then requested.
        SnsUserModel account = accountsChoosedList.get(position);

        // A fresh model carries just uid and url, the two values the image loader is given for the
        // head image.
        UserProfileModel profileModel = new UserProfileModel();
        profileModel.uid = account.userId;
        profileModel.url = account.profile;

        imageloader.displayPointHeadImage(profileModel, holder.profile);
        // The platform string is first mapped to an int code, and that code picks the icon.
        int platformInit = FunctionUtil.translatePlatformStrTypeToIntType(account.platform);
        FunctionUtil.setPlatformImageBtm(platformInit,holder.platform);
        LogUtil.v(TAG,"position " +position);
        LogUtil.v(TAG,"account.userId " +account.userId);
        LogUtil.v(TAG,"account.master " +account.master);
        // Both branches set visibility, because a recycled row may still show the marker left by a
        // previous master account.
        if(account.master){
            holder.chooseImg.setVisibility(View.VISIBLE);
        }else{
            holder.chooseImg.setVisibility(View.GONE);
        }


        return convertView;
    }

    public class ViewHolder {
        ImageView profile,platform,chooseImg;
    }

}
