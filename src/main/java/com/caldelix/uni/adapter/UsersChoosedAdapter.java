/*
 * Feeds a list view with one image per SnsUserModel account, showing only each account's profile
 * picture. The set, add and delete methods change the backing list without notifying the view, so
 * callers refresh afterwards. Each row is inflated once, and its single ImageView is stored
 * directly as the row's tag, then reused when the row is recycled.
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
import com.prinolix.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class UsersChoosedAdapter extends BaseAdapter {

    private final String TAG = getClass().getName();

    /**
     * Backing rows; null until set or first added to, in which case getCount reports zero.
     */
    private List<SnsUserModel> accountsChoosedList;

    private Context                mContext;

    /**
     * Image view of the row being bound, reset on every getView call; the row's tag keeps it for
     * reuse.
     */
    private ImageView           holder;

    private ImageLoader imageloader;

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

    /**
     * Creates the list on first use, then appends every entry of accounts in order, keeping
     * duplicates.
     */
    public void addAccounts(List<SnsUserModel> accounts){
        if(accountsChoosedList == null){
            accountsChoosedList = new ArrayList<SnsUserModel>();
        }
        accountsChoosedList.addAll(accounts);
    }

    /**
     * Stops at the first case-insensitive userId match, so at most one entry is removed per call.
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
     * The long is cast to int and used as an index, which must lie in 0..size-1 or List.remove
     * throws.
     */
    public void deleteAccountsChoosedItem(long location){
        if(accountsChoosedList != null){
            accountsChoosedList.remove((int)location);
            LogUtil.v(TAG, "removed location : " + location);
        }
    }


    public UsersChoosedAdapter(Context ctx) {
        mContext = ctx;
        imageloader = new ImageLoader(ctx);
    }

    @Override
    public int getCount() {
        return accountsChoosedList != null ? accountsChoosedList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the account model.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows return the ImageView itself as tag, not a holder object.
        if (convertView != null)
            holder = (ImageView) convertView.getTag();
        else {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.account_choosed_item, null);
            holder = (ImageView) convertView.findViewById(R.id.account_choosed_icon);

            convertView.setTag(holder);
        }

        SnsUserModel account = accountsChoosedList.get(position);


        UserProfileModel profileModel = new UserProfileModel();
        profileModel.uid = account.userId;
        profileModel.url = account.profile;

        // Only uid and url are set on the model handed to the loader.
        imageloader.displayPointHeadImage(profileModel, holder);


        return convertView;
    }


}
