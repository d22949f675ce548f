/*
 * Feeds a ListView with account rows showing each account's bio, name and platform icon. The list
 * can be given at construction, replaced with setAccounts_list or extended with addAccounts_list.
 * getCount and getView read the same accounts_list field, and getView reuses recycled rows through
 * a tag-stored view holder so findViewById runs only when a row is first inflated.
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
import com.caldelix.uni.holder.AddressBookAccountViewHolder;
import com.caldelix.uni.model.ISSAccountModel;
import com.caldelix.uni.util.FunctionUtil;
import com.prinolix.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class BlackAccountsAdapter extends BaseAdapter{
	
	
	private final String TAG = "AddressBookAccountsAdapter";
	
	/**
	 * Held by reference, not copied, so a list passed to the constructor or setter is the same
	 * object that addAccounts_list later appends into.
	 */
	private List<ISSAccountModel> accounts_list;
	private ImageLoader imagelodar;
	Context mContext ;
	
	public BlackAccountsAdapter(Context ctx){
		mContext = ctx;
		imagelodar = new ImageLoader(mContext);
	}
	
	public BlackAccountsAdapter(Context ctx,
			List<ISSAccountModel> accounts_list) {
		this.accounts_list = accounts_list;
		mContext = ctx;
		imagelodar = new ImageLoader(mContext);
	}
	
	/**
	 * A null argument is ignored without a refresh. Otherwise the list is created on first use,
	 * the items are appended after the existing rows, and the view is told to redraw.
	 */
	public void addAccounts_list(List<ISSAccountModel> accounts){
		LogUtil.v(TAG, "addAccounts_list");
		if(accounts != null){
			if(accounts_list == null){
				accounts_list = new ArrayList<ISSAccountModel>();
			}
			accounts_list.addAll(accounts);
			this.notifyDataSetChanged();
		}
	}
	
	/**
	 * Does not call notifyDataSetChanged, so rows already on screen stay as they were until
	 * something else refreshes the view.
	 */
	public void setAccounts_list(List<ISSAccountModel> accounts_list){
		LogUtil.v(TAG, "setAccounts_list");
		this.accounts_list = accounts_list;
	}

	public List<ISSAccountModel> getAccounts_list(){
		LogUtil.v(TAG, "getAccounts_list");
		return accounts_list;
	}
	/**
	 * Returns null only when no list is held; with a list, a position outside 0 to size minus one
	 * makes List.get throw IndexOutOfBoundsException.
	 */
	public ISSAccountModel getAccount(int loaction){
		LogUtil.v(TAG, "getAccount " + loaction);
		return accounts_list != null?accounts_list.get(loaction):null;
	}
	
	@Override
	public int getCount() {
		return accounts_list != null?accounts_list.size():0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * A single holder field shared by all getView calls; it points only at the row currently being
	 * bound.
	 */
	private AddressBookAccountViewHolder holder;
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		LogUtil.v(TAG, "getView ：" + position);
		
		if (convertView != null) {
			holder = (AddressBookAccountViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.address_book_accounts_list_item, null);
			holder = new AddressBookAccountViewHolder();
			holder.setProfileView((ImageView) convertView.findViewById(R.id.address_book_accounts_list_item_profile));
			holder.setNameView((TextView) convertView.findViewById(R.id.address_book_accounts_list_item_name));
			holder.setInfoView((TextView) convertView.findViewById(R.id.address_book_accounts_list_item_info));
			holder.setPlatformIcon((ImageView) convertView.findViewById(R.id.platform_icon));
			convertView.setTag(holder);
		}
		ISSAccountModel accountItem = accounts_list.get(position);
		
		holder.getInfoView().setText(accountItem.getBio());
		holder.getNameView().setText(accountItem.getName());
		
		// The platform's string type is converted to the integer code that setPlatformImageBtm
		// takes.
		int platform = FunctionUtil.translatePlatformStrTypeToIntType(accountItem.getPlatform().getType());
		
		FunctionUtil.setPlatformImageBtm(platform, holder.getPlatformIcon());
		
		return convertView;
	}
}
