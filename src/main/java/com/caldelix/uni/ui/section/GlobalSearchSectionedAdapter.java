/*
 * Shows search results in two headed sections: the first localPosition users go under the friends
 * title and the rest under the global title. setLocalPosition must be called before setUserList or
 * notifyDataSetChanged, because the overridden notifyDataSetChanged rebuilds mSections and mCounts
 * from the current split before redrawing. getPosition turns a (section, row) pair into an index
 * in userList, and tapping a row opens ComplexConditionFriendInfoActivity for that user.
 */
package com.caldelix.uni.ui.section;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldelix.uni.R;
import com.caldelix.uni.activity.ComplexConditionFriendInfoActivity;
import com.caldelix.uni.cache.ImageLoader;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.model.UserProfileModel;
import com.caldelix.uni.util.FunctionUtil;
import com.prinolix.utils.LogUtil;
import com.caldelix.uni.utils.PathMap;

import java.util.ArrayList;
import java.util.HashMap;

public class GlobalSearchSectionedAdapter extends SectionedBaseAdapter {

	private final String TAG = "GlobalSearchSectionedAdapter";

	Context context;

	/**
	 * Replaced by reference in setUserList; addUserList appends without redrawing, so the section
	 * sizes stay stale until notifyDataSetChanged runs.
	 */
	private ArrayList<SnsUserModel> userList = new ArrayList<SnsUserModel>();

	private LayoutInflater inflater;

	private SparseArray<String> mSections = new SparseArray<String>();

	private SparseIntArray mCounts = new SparseIntArray();

	private ImageLoader imagelodar;

	/**
	 * Number of leading users that belong in the friends section, set from outside; a value of 0
	 * or less puts every user in the global section.
	 */
	private int localPosition = -1;

	static class ViewHolder {
		public ImageView platformImageView;
		public ImageView inviteImageView;
		public ViewGroup profileViewGroup;
		public ImageView headImageView;
		public TextView nameTextView;
	}

	public GlobalSearchSectionedAdapter(Context mContext) {
		this.imagelodar = new ImageLoader(mContext);
		context = mContext;
		this.inflater = LayoutInflater.from(mContext);
	}

	public int getLocalPosition() {
		return localPosition;
	}

	public void setLocalPosition(int localPosition) {
		this.localPosition = localPosition;
	}

	public ArrayList<SnsUserModel> getUserList() {
		return userList;
	}

	public void setUserList(ArrayList<SnsUserModel> userList) {
		this.userList = userList;
		this.notifyDataSetChanged();
	}

	public void addUserList(ArrayList<SnsUserModel> users) {
		this.userList.addAll(users);
	}

	private void initLocalPosition() {
		LogUtil.v("GlobalSearchSectionedAdapter", "initLocalPosition 1 "
				+ localPosition);
		localPosition = -1;
		for (int i = 0; i < userList.size(); i++) {
			SnsUserModel user = userList.get(i);
			if (user.friend != 0) {
				localPosition++;
			}
		}
		LogUtil.v("GlobalSearchSectionedAdapter", "initLocalPosition 2 "
				+ localPosition);
	}

	/**
	 * Because the test splits on the index, there are at most two sections: with localPosition 3
	 * and five users, section 0 is friends with 3 rows and section 1 is global with 2; an empty
	 * list gives none.
	 */
	private void initSections() {
		LogUtil.v("GlobalSearchSectionedAdapter", "initSections "
				+ localPosition);
		mSections.clear();
		mCounts.clear();
		int index = 0;
		for (int i = 0, j = userList.size(); i < j; i++) {
			SnsUserModel user = userList.get(i);
			// Fills a null sort key with NULL on the model object itself, so the change is visible
			// to anyone else holding that SnsUserModel.
			if (user.sort == null) {
				user.setSort("NULL");
			}
			if (i < localPosition) {
				String letter = context.getString(R.string.search_title_friend);
				if (mSections.get(index) == null) {
					mSections.put(index, letter);
					mCounts.put(index, 1);
				} else if (mSections.get(index).equals(letter)) {
					mCounts.put(index, mCounts.get(index) + 1);
				} else {
					index++;
					mSections.put(index, letter);
					mCounts.put(index, 1);
				}
			} else {
				if (mSections.get(index) == null) {
					mSections.put(index,
							context.getString(R.string.search_title_global));
					mCounts.put(index, 1);
				} else if (mSections.get(index).equals(
						context.getString(R.string.search_title_global))) {
					mCounts.put(index, mCounts.get(index) + 1);
				} else {
					index++;
					mSections.put(index,
							context.getString(R.string.search_title_global));
					mCounts.put(index, 1);
				}
			}
		}
	}

	@Override
	public void notifyDataSetChanged() {
		initSections();
		super.notifyDataSetChanged();
	}

	@Override
	public Object getItem(int section, int position) {
		return userList.get(getPosition(section, position));
	}

	@Override
	public long getItemId(int section, int position) {
		// Position inside the section rather than the flat index.
		return position;
	}

	@Override
	public int getSectionCount() {
		return mSections.size();
	}

	@Override
	public int getCountForSection(int section) {
		// Sections that were never filled read as 0 rows.
		return mCounts.get(section);
	}

	/**
	 * Sums earlier section sizes: with counts 3 and 2, section 1 row 1 maps to index 4.
	 */
	private int getPosition(int section, int position) {
		int p = 0;
		for (int i = 0; i < section; i++) {
			p += mCounts.get(i);
		}
		return p + position;
	}

	private SnsUserModel snsUser;

	@Override
	public View getItemView(int section, int position, View convertView,
			ViewGroup parent) {
		final SnsUserModel userModel = userList.get(getPosition(section,
				position));
		ViewHolder mHolder = null;
		// Inflates and caches child views on first use; recycled rows reuse the tagged holder.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.item_address_search_listview, null);
			mHolder = new ViewHolder();
			mHolder.platformImageView = (ImageView) convertView
					.findViewById(R.id.platform_icon);
			mHolder.headImageView = (ImageView) convertView
					.findViewById(R.id.profile_img);
			mHolder.nameTextView = (TextView) convertView
					.findViewById(R.id.address_item_name);
			mHolder.profileViewGroup = (ViewGroup) convertView
					.findViewById(R.id.second_degree_friends_profile_layout);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		mHolder.nameTextView.setText(userModel.userName == null ? "null"
				: userModel.userName);
		// Forced visible on every bind, with the platform worked out from the user id rather than
		// from a stored platform field.
		mHolder.platformImageView.setVisibility(View.VISIBLE);
		int platformInit = FunctionUtil
				.translatePlatformStrTypeToIntType(FunctionUtil
						.resolveIdToPlatformType(userModel.userId));
		FunctionUtil.setPlatformImageBtm(platformInit,
				mHolder.platformImageView);
		// Blank or missing profile URLs show the bundled placeholder; others load through
		// ImageLoader keyed by user id.
		if (userModel.profile == null || userModel.profile.equals("")
				|| userModel.profile.trim().equals("")) {
			mHolder.headImageView.setImageResource(R.drawable.ceshi_2_profile);
		} else {
			UserProfileModel profileModel = new UserProfileModel();
			profileModel.uid = userModel.userId;
			profileModel.url = userModel.profile;
			imagelodar.displayPointHeadImage(profileModel, mHolder.headImageView);
		}
		// Held so the listener below copies this row's user when it is created; the next bind
		// overwrites the field.
		snsUser = userModel;
		
		// Opens the detail screen with the user id and a flag that is true only when friend equals
		// 2.
		convertView.setOnClickListener(new View.OnClickListener() {
			private SnsUserModel curUserModel = snsUser;

			@Override
			public void onClick(View v) {
//				直接跳转查看详情
				
				PathMap pMap = new PathMap();
				HashMap<String, String> pathMap = new HashMap<String, String>();
				pathMap.put("p0o", curUserModel.superUserId);
				pMap.setMap(pathMap);
				Intent intent = new Intent(context, ComplexConditionFriendInfoActivity.class);
				intent.putExtra("param_uid", curUserModel.userId);
				intent.putExtra("param_is_local", curUserModel.friend == 2);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		// Reuses a given header view and sets its text to this section's title.
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.item_address_pinner, null);
		}
		((TextView) convertView.findViewById(R.id.header))
				.setText(mSections.get(section));
		return convertView;
	}

}
