/*
 * Shows accounts as rows with a name, a friends button and an add indicator, and passes the user's
 * choices to the hosting FriendsChooseBaseActivity through Handler messages. The friends button
 * stores the row's account as the activity's focus parent account and sends message 1002. Tapping
 * the row, when the activity reports the account as choosable and its install flag is 1, flips the
 * indicator, stores the account as the focus son account and sends 1003. At bind time the
 * indicator follows containUid. Both the activity and a handler from setHandler must be present
 * before rows are bound or clicked.
 */
package com.caldelix.uni.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.caldelix.uni.R;
import com.caldelix.uni.activity.FriendsChooseBaseActivity;
import com.caldelix.uni.cache.ImageLoader;
import com.caldelix.uni.holder.FriendsChooseFriendViewHolder;
import com.caldelix.uni.model.ISSAccountModel;
import com.prinolix.utils.LogUtil;

import java.util.List;

public class FriendsChooseFriendsAdapter extends BaseAdapter {

	private List<ISSAccountModel> accounts_list;
	Context mContext;

	private Handler handler;
	private FriendsChooseFriendViewHolder holder;
	private final String TAG = "FriendsChooseFriendsAdapter";
	private boolean isChecked = false;
	private ImageLoader imageloader;

	/**
	 * Static, so every instance shares it; it is written just before the listeners are built, and
	 * each listener copies it into position_value.
	 */
	private static int positionClick = 0;
	private FriendsChooseBaseActivity activity;

	public FriendsChooseFriendsAdapter(Context context) {
		mContext = context;
		// The cast is unchecked, so this constructor requires a FriendsChooseBaseActivity; it also
		// creates the image loader, which the other constructor does not.
		activity = (FriendsChooseBaseActivity) context;
		imageloader = new ImageLoader(context);
	}

	public FriendsChooseFriendsAdapter(Context context,
			List<ISSAccountModel> accounts_list) {
		this.accounts_list = accounts_list;
		mContext = context;
		// Only a FriendsChooseBaseActivity context is kept; getView calls activity on every bind,
		// so in practice this constructor needs one as well.
		if (context instanceof FriendsChooseBaseActivity) {
			activity = (FriendsChooseBaseActivity) context;
		}
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void addAccounts_list(List<ISSAccountModel> accounts_list) {
		LogUtil.v(TAG, "addAccounts_list");
		if (accounts_list != null) {
			this.accounts_list.addAll(accounts_list);
			this.notifyDataSetChanged();
		}
	}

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
		return (accounts_list != null ? accounts_list.size() : 0);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		LogUtil.v(TAG, "getView ：" + position);

		if (convertView != null) {
			holder = (FriendsChooseFriendViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.friend_choose_friend_item, null);

			holder = new FriendsChooseFriendViewHolder();
			holder.setAccountNameView((TextView) convertView
					.findViewById(R.id.friend_choose_friend_item_name));

			holder.setFriendsBtn((Button) convertView
					.findViewById(R.id.friend_choose_friend_item_friends_btn));
			holder.setAddBtn((TextView) convertView
					.findViewById(R.id.friend_choose_friend_item_add_btn));
			// the row is the add area that holds the add button
			holder.setAddViewGroup((ViewGroup) convertView);

			convertView.setTag(holder);
		}

		ISSAccountModel accountItem = accounts_list.get(position);

		holder.getAccountNameView().setText(accountItem.getName());

		positionClick = position;

		holder.getFriendsBtn().setOnClickListener(new View.OnClickListener() {

			private final int position_value = positionClick;

			@Override
			public void onClick(View v) {

				ISSAccountModel parentAccount = accounts_list
						.get(position_value);

				activity.setFocusParentAccount(parentAccount);

				// The message carries no data, so the account reaches the receiver only through
				// setFocusParentAccount; setHandler must have been called before a click.
				handler.sendEmptyMessage(1002);
			}
		});

		// 可以被加入
		if (activity.isChooseAble(accountItem.getSvrId())) {

			// The row listener is set or cleared on every bind, because rows are recycled and a
			// row that is not choosable would otherwise keep an earlier row's listener.
			holder.getAddViewGroup().setOnClickListener(new View.OnClickListener() {
				private final int position_value = positionClick;

				@Override
				public void onClick(View v) {

					TextView icon = (TextView) v
							.findViewById(R.id.friend_choose_friend_item_add_btn);

					ISSAccountModel account = accounts_list
							.get(position_value);

					// A click on an account whose install flag is not 1 does nothing at all.
					if (account.getInstallFlag() == 1) {
						// The icon is set to the opposite of what containUid reports now, before
						// message 1003 is sent; for example, an account already contained shows
						// off right after the click.
						if (activity.containUid(account.getSvrId())) {

							icon.setBackgroundResource(R.drawable.friend_choose_off);

						} else {

							icon.setBackgroundResource(R.drawable.friend_choose_on);

						}
						activity.setFocusSonAccount(account);

						handler.sendEmptyMessage(1003);
					}

				}
			});
		} else {
			holder.getAddViewGroup().setOnClickListener(null);
		}

		// There are three bind-time states: disabled when the install flag is not 1, otherwise on
		// or off according to containUid. This overrides whatever icon the recycled row showed.
		if (accountItem.getInstallFlag() == 1) {
			
			if(activity.containUid(accountItem.getSvrId())){
				holder.getAddBtn().setBackgroundResource(
						R.drawable.friend_choose_on);
			}else{
				holder.getAddBtn().setBackgroundResource(
						R.drawable.friend_choose_off);
			}
			
		} else {
			holder.getAddBtn().setBackgroundResource(
					R.drawable.friend_choose_disabled);
		}

		return convertView;
	}

}
