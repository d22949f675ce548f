/*
 * Lists address-book contacts with name, bio, platform icon and, for contacts not marked
 * installed, an invite button. The invite button's look depends on any invite record that
 * InviteCache holds for the contact and its creation time. Tapping it opens InviteDialogActivity
 * for a result. Rows come from accounts_list, which setAccounts_list replaces and addAccounts_list
 * extends in place.
 */
package com.caldelix.uni.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldelix.uni.R;
import com.caldelix.uni.activity.InviteDialogActivity;
import com.caldelix.uni.cache.ImageLoader;
import com.caldelix.uni.holder.AddressBookAccountViewHolder;
import com.caldelix.uni.model.ISSAccountModel;
import com.caldelix.uni.object.ObjectInviteUser;
import com.caldelix.uni.util.Dates;
import com.caldelix.uni.util.FunctionUtil;
import com.caldelix.uni.util.InviteCache;
import com.prinolix.utils.LogUtil;

import java.util.Calendar;
import java.util.List;

public class AddressBookAccountsAdapter extends BaseAdapter {
	private final String TAG = "AddressBookAccountsAdapter";
	Context mContext;
	private List<ISSAccountModel> accounts_list;
	private ImageLoader imagelodar;
	/**
	 * Holder of the row bound most recently; getView overwrites it on every call.
	 */
	private AddressBookAccountViewHolder holder;

	public AddressBookAccountsAdapter(Context context,
			List<ISSAccountModel> accounts_list) {
		this.accounts_list = accounts_list;
		mContext = context;
		imagelodar = new ImageLoader(mContext);
	}

	public AddressBookAccountsAdapter(Context context) {
		mContext = context;
		imagelodar = new ImageLoader(mContext);
	}

	/**
	 * Appends to the current list object in place, so a list passed to the constructor is changed
	 * too. A null argument is ignored, but the stored list must be non-null; the one-argument
	 * constructor leaves it null until setAccounts_list.
	 */
	public void addAccounts_list(List<ISSAccountModel> accounts_list) {
		LogUtil.v(TAG, "addAccounts_list");
		if(accounts_list!=null){
			this.accounts_list.addAll(accounts_list);
			this.notifyDataSetChanged();
		}
	}
	
	/**
	 * Only replaces the reference; the caller must call notifyDataSetChanged for the list to
	 * redraw.
	 */
	public void setAccounts_list(List<ISSAccountModel> accounts_list) {
		LogUtil.v(TAG, "setAccounts_list");
		this.accounts_list = accounts_list;
	}
	
	public List<ISSAccountModel> getAccounts_list(){
		LogUtil.v(TAG, "getAccounts_list");
		return accounts_list;
	}
	
	/**
	 * Returns null when there is no list; an index out of range throws.
	 */
	public ISSAccountModel getAccount(int location){
		LogUtil.v(TAG, "getAccount "+location);
		return accounts_list!=null?accounts_list.get(location):null;
	}

	@Override
	public int getCount() {
		return accounts_list != null ? accounts_list.size() : 0;
	}

	/**
	 * getItem and getItemId return no data, so getAccount is how callers reach a row's model.
	 */
	@Override
	public Object getItem(int location) {
		return null;
	}

	@Override
	public long getItemId(int id) {
		return 0;
	}

	@Override
	public View getView(int position, View v, ViewGroup vg) {
		LogUtil.v(TAG, "getView \uff1a" + position);
		if (v != null) {
			holder = (AddressBookAccountViewHolder) v.getTag();
		} else {
			v = LayoutInflater.from(mContext).inflate(
					R.layout.address_book_accounts_list_item, null);
			holder = new AddressBookAccountViewHolder();
			holder.setProfileView((ImageView) v
					.findViewById(R.id.address_book_accounts_list_item_profile));
			holder.setNameView((TextView) v
					.findViewById(R.id.address_book_accounts_list_item_name));
			holder.setInfoView((TextView) v
					.findViewById(R.id.address_book_accounts_list_item_info));
			holder.setInviteView((TextView) v
					.findViewById(R.id.address_book_accounts_list_item_invite_click));
			holder.setInviteViewGroup((ViewGroup) v
					.findViewById(R.id.address_book_accounts_list_item_invite));
			holder.setPlatformIcon((ImageView) v
					.findViewById(R.id.platform_icon));
			v.setTag(holder);
		}

		final ISSAccountModel accountItem = accounts_list.get(position);

		holder.getInfoView().setText(accountItem.getBio());
		holder.getNameView().setText(accountItem.getName());
		// An install flag of 1 hides the invite area; any other value shows it.
		if (accountItem.getInstallFlag() == 1) {
			holder.getInviteViewGroup().setVisibility(View.GONE);
		} else {
			holder.getInviteViewGroup().setVisibility(View.VISIBLE);
			// An empty cached invite string gives the normal button. Otherwise the pressed button
			// shows while the current time is at or before the limit that Dates.getDateAfter
			// derives from the invite's creation time, and the normal button after it.
			if (InviteCache.readInviteUserStr(mContext, accountItem.getSvrId())
					.equals("")) {
				holder.getInviteView().setBackgroundResource(
						R.drawable.addressbook_invite_btn_normal);
			} else {
				ObjectInviteUser inviteUser = InviteCache.readInviteUser(
						mContext, accountItem.getSvrId());
				long limtTime = Dates.getDateAfter(
						inviteUser.getCreateTime(), 1, 5);
				if (Calendar.getInstance().getTimeInMillis() <= limtTime) {
					holder.getInviteView().setBackgroundResource(
							R.drawable.addressbook_invite_btn_pressed);
				} else {
					holder.getInviteView().setBackgroundResource(
							R.drawable.addressbook_invite_btn_normal);
				}
			}

			// Opens InviteDialogActivity for result with request code 0 and the account as the
			// "account" extra. mContext must be an Activity because it is cast. accountItem is
			// final, so each listener keeps its own row's model.
			holder.getInviteViewGroup().setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mContext,
									InviteDialogActivity.class);
							intent.putExtra("account",
									FunctionUtil
											.accountIntoParcelable(accountItem));
							((Activity) mContext).startActivityForResult(
									intent, 0);
						}
					});
		}
		// The platform's type string is turned into an integer code, which selects the small
		// platform icon.
		int platform = FunctionUtil
				.translatePlatformStrTypeToIntType(accountItem.getPlatform()
						.getType());
		FunctionUtil.setPlatformImageBtm(platform, holder.getPlatformIcon());

		return v;
	}
}
