/*
 * Binds a list of SnsUserModel friends to friend_info_friends_item rows that show only a platform
 * icon and a profile picture. The platform number comes from the user id through FunctionUtil,
 * which also sets the icon. The picture is loaded by the ImageLoader created in the constructor,
 * from a UserProfileModel carrying the user's id and profile URL. Appending to the list refreshes
 * the view; replacing it does not.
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
import com.caldelix.uni.holder.FriendInfoFriendViewHolder;
import com.caldelix.uni.model.UserProfileModel;
import com.caldelix.uni.util.FunctionUtil;
import com.prinolix.utils.LogUtil;

import java.util.List;

public class FriendInfoFriendsAdapter extends BaseAdapter {

	/**
	 * Owned by the caller; getCount treats null as empty, but addAccounts_list and getView need a
	 * non-null list.
	 */
	private List<SnsUserModel> accounts_list;
	Context mContext;
	private ImageLoader imageloader;
	private FriendInfoFriendViewHolder holder;
	private final String TAG = "FriendInfoFriendsAdapter";

	public FriendInfoFriendsAdapter(Context context) {
		mContext = context;
		imageloader = new ImageLoader(context);
	}

	public FriendInfoFriendsAdapter(Context context,
			List<SnsUserModel> accounts_list) {
		this.accounts_list = accounts_list;
		mContext = context;
		imageloader = new ImageLoader(context);
	}

	public void addAccounts_list(List<SnsUserModel> accounts_list) {
		LogUtil.v(TAG, "addAccounts_list");
		if (accounts_list != null) {
			this.accounts_list.addAll(accounts_list);
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Replaces the list without a refresh, so the caller must call notifyDataSetChanged.
	 */
	public void setAccounts_list(List<SnsUserModel> accounts_list) {
		LogUtil.v(TAG, "setAccounts_list");
		this.accounts_list = accounts_list;
	}

	public List<SnsUserModel> getAccounts_list() {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		LogUtil.v(TAG, "getView ：" + position);

		// A recycled row brings its holder in the tag, which avoids repeated findViewById lookups.
		if (convertView != null) {
			holder = (FriendInfoFriendViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.friend_info_friends_item, null);

			holder = new FriendInfoFriendViewHolder();
			holder.setProfileView((ImageView) convertView
					.findViewById(R.id.friend_info_friends_item_view_profile));
			holder.setPlatformIconView((ImageView) convertView
					.findViewById(R.id.friend_info_friends_item_platform_icon));

			convertView.setTag(holder);
		}

		SnsUserModel accountItem = accounts_list.get(position);

		int platform = FunctionUtil
				.translatePlatformStrTypeToIntType(FunctionUtil
						.resolveIdToPlatformType(accountItem.userId));
		FunctionUtil.setPlatformImageBtm(platform,
				holder.getPlatformIconView());

		// A new model is built on each bind only to hand uid and url to displayPointHeadImage; no
		// placeholder is chosen here for an empty profile URL.
		UserProfileModel profileModel = new UserProfileModel();

		profileModel.uid = accountItem.userId;

		profileModel.url = accountItem.profile;

		imageloader.displayPointHeadImage(profileModel, holder.getProfileView());

		return convertView;
	}
}
