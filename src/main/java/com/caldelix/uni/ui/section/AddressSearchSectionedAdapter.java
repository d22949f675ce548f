/*
 * Feeds a sectioned list of SnsUserModel rows, splitting users into two consecutive groups by list
 * index: entries up to localPosition go under the friends title, and the rest go under the
 * not-local-account title. Every notifyDataSetChanged rebuilds the section titles and per-section
 * counts. getPosition maps a section/row pair back into the flat userList by summing the earlier
 * counts. Each row shows name, platform icon and avatar, and a click opens the friend info
 * activity with that row's user id.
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
import com.caldelix.uni.utils.PathMap;

import java.util.ArrayList;
import java.util.HashMap;

public class AddressSearchSectionedAdapter extends SectionedBaseAdapter {
	Context context;
	/**
	 * setUserList stores the caller's list itself, so the caller and the adapter share it and
	 * later addAll calls grow that same list.
	 */
	private ArrayList<SnsUserModel> userList = new ArrayList<SnsUserModel>();;	
	private SparseArray<String> mSections = new SparseArray<String>();
	private SparseIntArray mCounts = new SparseIntArray();
	private LayoutInflater inflater ;
	/**
	 * Index of the last user shown under the friends title; the default -1 puts every user in the
	 * not-local section. Set it before notifying, because only initSections reads it.
	 */
	private int localPosition = -1;	
	private ImageLoader imagelodar;
	private SnsUserModel snsUser;
	
	public AddressSearchSectionedAdapter(Context context) {
		imagelodar = new ImageLoader(context);
		this.context = context;
		inflater = LayoutInflater.from(context);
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
		notifyDataSetChanged();
	}
	
	public void addUserList(ArrayList<SnsUserModel> userList){
		this.userList.addAll(userList);
		notifyDataSetChanged();
	}
		
	/**
	 * Opens a new section only when the title changes: with localPosition 1 and four users this
	 * yields sections {0: friends title, 1: not-local title} with counts {2, 2}.
	 */
	private void initSections() {
		mSections.clear();
		mCounts.clear();
		int index = 0;	
		int users = userList.size(); // 当前所有用户数目
		for(int i = 0; i < users; i++){
			SnsUserModel clickUser = userList.get(i);
			// A null sort key is overwritten on the model itself with the literal "NULL", so the
			// change is visible wherever the same objects are held.
			if(clickUser.sort == null){				
				clickUser.setSort("NULL");
			}			
			if(i <= localPosition){
				String local_str = context.getString(R.string.friend_info_friends_title);
				if (mSections.get(index) == null){
					mSections.put(index, local_str);
					mCounts.put(index, 1);
				} else {
					if (mSections.get(index).equals(local_str)) {
						mCounts.put(index, mCounts.get(index) + 1);
					} else {						
						mSections.put(++index, local_str);	
						mCounts.put(index, 1);
					}
				}
			}else{
				if (mSections.get(index) == null){
					mSections.put(index, context.getString(R.string.not_local_account));
					mCounts.put(index, 1);
				} else {
					if (mSections.get(index).equals(context.getString(R.string.not_local_account))) {
						mCounts.put(index, mCounts.get(index) + 1);
					} else {						
						mSections.put(++index, context.getString(R.string.not_local_account));	
						mCounts.put(index, 1);
					}
				}
			}
		}
	}
	
	@Override
	public void notifyDataSetChanged() {
		// Sections are rebuilt first so that counts and titles match the current userList before
		// the base adapter's observers query them.
		initSections();
		super.notifyDataSetChanged();
	}

	@Override
	public Object getItem(int section, int position) {
		return userList.get(getPosition(section, position));
	}

	@Override
	public long getItemId(int section, int position) {
		// Returns the row index within its section, so ids repeat across sections.
		return position;
	}

	@Override
	public int getSectionCount() {
		return mSections.size();
	}

	@Override
	public int getCountForSection(int section) {
		return mCounts.get(section);
	}
	
	/**
	 * Sums the counts of all earlier sections and adds the row: with counts {2, 3}, section 1 row
	 * 0 maps to flat index 2.
	 */
	private int getPosition(int section, int position) {
		int p = 0;
		for (int i = 0; i < section; i++) {
			p += mCounts.get(i);
		}
		return p + position;
	}

	@Override
	public View getItemView(int section, int position, View convertView, ViewGroup parent) { // 绘制列表
		ViewHolder mHolder = null;
		SnsUserModel userModel = userList.get(getPosition(section, position));
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_address_search_listview, null);
			mHolder = new ViewHolder();
			mHolder.platformImageView = (ImageView) convertView.findViewById(R.id.platform_icon);
			mHolder.headImageView = (ImageView) convertView
					.findViewById(R.id.profile_img);
			mHolder.nameTextView = (TextView) convertView.findViewById(R.id.address_item_name);
			mHolder.profileViewGroup = (ViewGroup)convertView.findViewById(R.id.second_degree_friends_profile_layout);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// A missing name is displayed as the literal text "null".
		mHolder.nameTextView.setText(userModel.userName==null?"null":userModel.userName);		
		mHolder.platformImageView.setVisibility(View.VISIBLE);
		int platformInit = FunctionUtil.translatePlatformStrTypeToIntType(userModel.platform);
		FunctionUtil.setPlatformImageBtm(platformInit, mHolder.platformImageView);
		
		if(userModel.profile !=null&&!userModel.profile.trim().equals("")){
			UserProfileModel profileModel=new UserProfileModel();
			profileModel.uid = userModel.userId;
			profileModel.url = userModel.profile;
			imagelodar.displayPointHeadImage(profileModel, mHolder.headImageView);	
		}else{	
			mHolder.headImageView.setImageResource(R.drawable.ceshi_2_profile);
		}
		// The listener copies snsUser into its own field when it is created, so each row's click
		// keeps its own user even after the next bind overwrites snsUser.
		snsUser = userModel;
		convertView.setOnClickListener(new View.OnClickListener() {
			private SnsUserModel curUserModel = snsUser;
			
			@Override
			public void onClick(View v) {
				PathMap pMap = new PathMap();
				HashMap<String, String> pathMap = new HashMap<String, String>();
				pathMap.put("p0o", curUserModel.superUserId);
				pMap.setMap(pathMap);
				// The activity is started from the adapter's context and receives the user id
				// under the param_uid extra.
				Intent intent = new Intent(context, ComplexConditionFriendInfoActivity.class);
				intent.putExtra("param_uid", curUserModel.userId);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {

		// A header view is reused when one is supplied; only its text changes per section.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_address_pinner, null);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.header);
		textView.setText(mSections.get(section));
		
		return convertView;
	}
	
	static class ViewHolder {
		/** 平台标志ImageView */
		public ImageView platformImageView;
		/** 头像ImageView */
		public ImageView headImageView;
		/** 用户名字 */
		public TextView nameTextView;	
		/** 头像容器View */
		public ViewGroup profileViewGroup;
		/** 邀请图标ImageView */
		public ImageView inviteImageView;
		
    }
}
