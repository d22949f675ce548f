/*
 * Builds a sectioned list of SnsUserModel users, with a letter header for each group of local
 * friends and a shared header for the rest. Entries at list positions up to localPosition count as
 * local and are grouped by the first letter of their sort key; later entries fall under the
 * not_local_account string. initSections writes the section titles and sizes into mSections and
 * mCounts, and getPosition maps a section and row back to a flat list index. getItemView and
 * getSectionHeaderView bind rows and headers from these maps. Sections are rebuilt only in
 * notifyDataSetChanged, so call it after the list or localPosition changes.
 */
package com.caldelix.uni.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldelix.uni.R;
import com.caldelix.uni.cache.ImageLoader;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.holder.SecondDegreeFriendsAccountViewHolder;
import com.caldelix.uni.model.UserProfileModel;
import com.caldelix.uni.ui.com.ProfileListView;
import com.caldelix.uni.ui.section.SectionedBaseAdapter;
import com.caldelix.uni.util.FunctionUtil;

import java.util.ArrayList;

public class FriendsAccountsAdapter extends SectionedBaseAdapter {

	private SecondDegreeFriendsAccountViewHolder holder;
	Context mContext;
	private ArrayList<SnsUserModel> userList;
	private ProfileListView profile;
	/**
	 * Maps section index to title and section index to row count; after initSections the indexes
	 * run without gaps from 0.
	 */
	private SparseArray<String> mSections;
	private SparseIntArray mCounts;
	private final String TAG = getClass().getSimpleName();
	private ImageLoader imagelodar;
	/**
	 * Index of the last local entry, inclusive, so with the default 0 the first entry always
	 * counts as local.
	 */
	private int localPosition;

	public FriendsAccountsAdapter(Context context) {
		userList = new ArrayList<SnsUserModel>();
		mSections = new SparseArray<String>();
		mCounts = new SparseIntArray();
		localPosition = 0;
		mContext = context;
		imagelodar = new ImageLoader(mContext);
	}

	public FriendsAccountsAdapter(Context context,
			ArrayList<SnsUserModel> userList) {
		mSections = new SparseArray<String>();
		mCounts = new SparseIntArray();
		localPosition = 0;
		this.userList = userList;
		mContext = context;
		imagelodar = new ImageLoader(mContext);
	}

	public int getLocalPosition() {
		return localPosition;
	}

	public void setLocalPosition(int localPosition) {
		this.localPosition = localPosition;
	}

	/**
	 * Only consecutive entries are merged: a new section starts whenever the title changes, so the
	 * list should already be sorted by sort key. Example with localPosition 2 and sort keys alice,
	 * Bob, bea, x: alice opens A (1); Bob opens B; bea adds to B (2); x is non-local and opens
	 * not_local_account (1). That gives three sections.
	 */
	private void initSections() {

		mSections.clear();
		mCounts.clear();

		int index = 0;
		int j = userList.size();
		for (int i = 0; i < j; i++) {

			SnsUserModel user = userList.get(i);

			// 本地好友
			if (i <= localPosition) {

				// 判断是否字母，如果非字母则表示 # 组
				String letter = user.sort.trim().length() == 0 ? "#" : user.sort.trim().substring(0, 1).toUpperCase();
				// Blank sort keys are already #, and keys that start with a digit or symbol become
				// # here; local entries need a non-null sort key.
				if (!Character.isLetter(letter.charAt(0))) {
					letter = "#";
				}

				// The slot is empty only for the very first entry, because index moves forward
				// only when a new title is written.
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

				// 非本地好友
			} else {

				// After local entries, this opens a new section unless the current title already
				// equals not_local_account; later non-local entries then add to that section.
				if (mSections.get(index) == null) {

					mSections.put(index,
							mContext.getString(R.string.not_local_account));
					mCounts.put(index, 1);

				} else if (mSections.get(index).equals(
						mContext.getString(R.string.not_local_account))) {

					mCounts.put(index, mCounts.get(index) + 1);

				} else {
					index++;

					mSections.put(index,
							mContext.getString(R.string.not_local_account));
					mCounts.put(index, 1);
				}

			}
		}
	}

	/**
	 * Sections are rebuilt before the base class notifies, so the list view reads counts that
	 * match the current data.
	 */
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
		return position;
	}

	@Override
	public int getSectionCount() {
		return mSections.size();
	}

	@Override
	public int getCountForSection(int section) {
		// SparseIntArray returns 0 for a missing key, so a section outside the range reports no
		// rows.
		return mCounts.get(section);
	}

	/**
	 * Adds the sizes of all earlier sections to the row index. Example with counts A=1, B=2,
	 * other=1: section 2, row 0 gives 1+2+0 = 3.
	 */
	private int getPosition(int section, int position) {

		int p = 0;
		for (int i = 0; i < section; i++) {
			p += mCounts.get(i);
		}

		p += position;

		return p;
	}

	@Override
	public View getItemView(int section, int position, View convertView,
			ViewGroup parent) {

		SnsUserModel userModel = userList.get(getPosition(section, position));

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.second_degree_friends_account_item, null);

			holder = new SecondDegreeFriendsAccountViewHolder();
			holder.setNameView((TextView) convertView
					.findViewById(R.id.second_degree_friends_account_item_name));
			holder.setInfoView((TextView) convertView
					.findViewById(R.id.second_degree_friends_account_item_info));
			holder.setProfileViewGroup((ViewGroup) convertView
					.findViewById(R.id.second_degree_friends_profile_layout));
			holder.setSectionView((LinearLayout) convertView
					.findViewById(R.id.section));
			holder.setPlatformImageView((ImageView) convertView
					.findViewById(R.id.platform_icon));
			holder.setHeadImageView((ImageView) convertView
					.findViewById(R.id.profile_img));
			convertView.setTag(holder);
		} else {
			holder = (SecondDegreeFriendsAccountViewHolder) convertView
					.getTag();
		}

		// A null name is shown as the literal text null.
		holder.getNameView().setText(
				userModel.userName == null ? "null" : userModel.userName);

		int platform = FunctionUtil
				.translatePlatformStrTypeToIntType(userModel.platform);
		FunctionUtil.setPlatformImageBtm(platform, holder.getPlatformImageView());

		// A null or blank profile gets a fixed placeholder image instead of an image load.
		if (userModel.profile != null && !userModel.profile.trim().equals("")) {
			UserProfileModel profileModel = new UserProfileModel();
			profileModel.uid = userModel.userId;
			profileModel.url = userModel.profile;
			imagelodar.displayPointHeadImage(profileModel,
					holder.getHeadImageView());
		} else {
			holder.getHeadImageView().setImageResource(R.drawable.ceshi_2_profile);
		}

		// 计算当前项position
		int curPosition = getPosition(section, position);

		// 如果是本地好友
		if (curPosition <= localPosition) {

			// 设置infoView 内容
			holder.getInfoView().setText(userModel.desc);

		} else {
			holder.getInfoView().setText("");
		}

		return convertView;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		// Header views are reused when possible, and the title is written on every call.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_address_pinner, null);
		}
		((TextView) convertView.findViewById(R.id.header)).setText(mSections
				.get(section));
		return convertView;
	}

}
