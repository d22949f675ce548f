/*
 * Binds rows of a user search cursor into a friend-picker list where each row shows name, avatar,
 * platform icon and a check button that toggles selection. newView inflates a row and stores its
 * children in a ViewHolder tag; bindView then rebuilds a SnsUserModel from the current cursor row.
 * Row state comes from two lists: choosedMembers, shown disabled and not clickable, and
 * accountsChoosedList, the selection that rows toggle. Each toggle and the right-hand button
 * report to the Handler through Messages with what 1002 or 1001, so a handler must be supplied
 * before rows are clicked.
 */
package com.caldelix.uni.ui.section;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldelix.uni.R;
import com.caldelix.uni.cache.ImageLoader;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.client.store.db.table.SnsUserKey;
import com.caldelix.uni.client.store.db.table.SnsUserRSKey;
import com.caldelix.uni.model.UserProfileModel;
import com.caldelix.uni.util.FunctionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FriendChooseSearchSectionedAdapter extends CursorAdapter {

	private LayoutInflater inflater;
	/**
	 * Users already chosen elsewhere; bindView reads it without a null check, so setChoosedMembers
	 * must supply a list before the first bind.
	 */
	private List<SnsUserModel> choosedMembers;
	/**
	 * Current selection, changed in place by the row click listeners; getAccountsChoosedList hands
	 * out this same list.
	 */
	private List<SnsUserModel> accountsChoosedList = new ArrayList<SnsUserModel>();
	private SnsUserModel curUser;

	public FriendChooseSearchSectionedAdapter(Context context, Cursor c,
			Handler handler) {
		super(context, c);
		imagelodar = new ImageLoader(context);
		this.context = context;
		this.handler = handler;
		inflater = LayoutInflater.from(context);
	}

	public List<SnsUserModel> getChoosedMembers() {
		return choosedMembers;
	}

	public void setChoosedMembers(List<SnsUserModel> choosedMembers) {
		this.choosedMembers = choosedMembers;
	}

	public List<SnsUserModel> getAccountsChoosedList() {
		return accountsChoosedList;
	}

	public void setAccountsChoosedList(List<SnsUserModel> accountsChoosedList) {
		this.accountsChoosedList = accountsChoosedList;
	}

	/**
	 * Matches by userId rather than by list membership; a null or empty list answers false, and
	 * userId must not be null since equals is called on it.
	 */
	public boolean isChoosed(String userId) {
		if (choosedMembers == null || choosedMembers.isEmpty()) {
			return false;
		} else {
			for (SnsUserModel user : choosedMembers) {
				if (userId.equals(user.userId)) { // 存在
					return true;
				}
			}
			return false;
		}
	}

	private ImageLoader imagelodar;
	Context context;

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	private Handler handler;

	@Override
	public void bindView(View convertView, Context context, Cursor cursor) {
		
		// A new model is built on every bind, so the contains checks below depend on how
		// SnsUserModel.equals compares two separate instances.
		final SnsUserModel userModel = getSnsUserModelFromCursor(cursor);

		// The tag is a ViewHolder because CursorAdapter binds views that newView created.
		final ViewHolder mHolder = (ViewHolder) convertView.getTag();

		mHolder.nameTextView
				.setText(userModel.userName == null ? "null"
						: userModel.userName);

		int platformInit = FunctionUtil
				.translatePlatformStrTypeToIntType(userModel.platform);
		FunctionUtil.setPlatformImageBtm(platformInit, mHolder.platformImageView);
		if (userModel.profile != null
				&& !userModel.profile.trim().equals("")) {// profile != null
			UserProfileModel profileModel = new UserProfileModel();
			profileModel.uid = userModel.userId;
			profileModel.url = userModel.profile;
			imagelodar
					.displayPointHeadImage(profileModel, mHolder.headImageView);
		} else {
			mHolder.headImageView.setImageResource(R.drawable.ceshi_2_profile);
		}
		
		

		// Already-chosen users get the disabled drawable and no listeners, so they cannot be
		// toggled into the selection.
		if (choosedMembers.contains(userModel)) {
			mHolder.checkTextView
					.setBackgroundResource(R.drawable.friend_choose_disabled);
			// 回收的视图可能还带着其他用户的监听
			mHolder.checkTextView.setOnClickListener(null);
			mHolder.clickLayout.setOnClickListener(null);
		} else {
			if (accountsChoosedList.contains(userModel)) {
				mHolder.checkTextView
						.setBackgroundResource(R.drawable.friend_choose_on);
			} else {
				mHolder.checkTextView
						.setBackgroundResource(R.drawable.friend_choose_off);
			}
			// Stored in a field so the listeners' field initializers below copy this row's user at
			// creation.
			this.curUser = userModel;
			// Toggles the user in accountsChoosedList and flips the drawable to match, then
			// reports what 1002 with the user as param_choose_user.
			mHolder.checkTextView.setOnClickListener(new View.OnClickListener() {
				private SnsUserModel user = curUser;

				@Override
				public void onClick(View v) {
					if (accountsChoosedList.contains(user)) {
						mHolder.checkTextView
								.setBackgroundResource(R.drawable.friend_choose_off);
						System.err.println(accountsChoosedList.remove(user)
								+ "----" + userModel.userName);
						System.err.println(accountsChoosedList.size());;
					} else {
						mHolder.checkTextView
								.setBackgroundResource(R.drawable.friend_choose_on);
						System.err.println(accountsChoosedList.add(user));;
					}
					Message msg = handler.obtainMessage();
					Bundle data = new Bundle();
					data.putParcelable("param_choose_user", user);
					msg.setData(data);
					msg.what = 1002;
					handler.sendMessage(msg);					
				}
			});
			
			// Same toggle as the check button, attached to the larger row area so either target
			// changes the selection.
			mHolder.clickLayout.setOnClickListener(new View.OnClickListener(){
				private SnsUserModel user = curUser;

				@Override
				public void onClick(View v) {					
					if (accountsChoosedList.contains(user)) {
						mHolder.checkTextView
								.setBackgroundResource(R.drawable.friend_choose_off);
						System.err.println(accountsChoosedList.remove(user)
								+ "----" + user.userName);
						System.err.println(accountsChoosedList.size());;
					} else {
						mHolder.checkTextView
								.setBackgroundResource(R.drawable.friend_choose_on);
						System.err.println(accountsChoosedList.add(user));;
					}
					Message msg = handler.obtainMessage();
					Bundle data = new Bundle();
					data.putParcelable("param_choose_user", user);
					msg.setData(data);
					msg.what = 1002;
					handler.sendMessage(msg);				
				}
			});
		}

		// The description is cleared on every bind rather than read from the model.
		mHolder.descTextView.setText("");             
        // Reports what 1001 with param_search true, the user's ids and the model as cur_user; it
        // is bound for chosen and unchosen users alike.
        mHolder.rightClick.setOnClickListener(new Button.OnClickListener(){

			@Override
			public void onClick(View v) {
				Message msg = handler.obtainMessage();
		        Bundle data = new Bundle();
		        data.putBoolean("param_search", true);
		        data.putString("param_user_id", userModel.userId);
		        data.putString("param_local_id", userModel.localId);
		        data.putString("param_super_id", userModel.superUserId);
		        data.putParcelable("cur_user", userModel);
		        msg.setData(data);
		        msg.what=1001;
			    handler.sendMessage(msg);                 

			}
       	
       });
        convertView.setOnClickListener(null);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View convertView = inflater.inflate(R.layout.friend_choose_friend_item, null);
		ViewHolder mHolder = new ViewHolder();

		mHolder.platformImageView = (ImageView) convertView.findViewById(R.id.platform_icon);
		mHolder.headImageView = (ImageView) convertView.findViewById(R.id.profile_img);
		mHolder.nameTextView = (TextView) convertView.findViewById(R.id.friend_choose_friend_item_name);
		mHolder.profileViewGroup = (ViewGroup) convertView.findViewById(R.id.first_degree_friends_profile_layout);
		
		mHolder.checkTextView = (Button) convertView.findViewById(R.id.friend_choose_friend_item_add_btn);
		mHolder.rightClick = (Button) convertView.findViewById(R.id.friend_choose_friend_item_friends_btn);            
		mHolder.descTextView = (TextView) convertView.findViewById(R.id.friend_choose_friend_item_info);
		mHolder.clickLayout = (ViewGroup) convertView.findViewById(R.id.friend_choose_friend_item_layout3);
		
		convertView.setTag(mHolder);
		
		return convertView;
	}
	
	/**
	 * Resolves column indexes for both key sets on every call and copies one cursor row into a new
	 * model, so the cursor must carry the SnsUserKey columns and the SnsUserRSKey localId column.
	 */
	private SnsUserModel getSnsUserModelFromCursor(Cursor cursor) {	
		Map<String, Integer> indexs1 = SnsUserKey.setupIndex(cursor);
        Map<String, Integer> indexs2 = SnsUserRSKey.setupIndex(cursor);
        SnsUserModel user = new SnsUserModel();
        user.setUserId(cursor.getString(indexs1.get(SnsUserKey.id)));
        user.setAddress(cursor.getString(indexs1.get(SnsUserKey.address)));
        user.setDesc(cursor.getString(indexs1.get(SnsUserKey.desc)));
        user.setProfile(cursor.getString(indexs1.get(SnsUserKey.profile)));
        // Gender is stored as an int and mapped so that 0 sets true.
        user.setGender(cursor.getInt(indexs1.get(SnsUserKey.gender)) == 0);
        user.setPlatform(cursor.getString(indexs1.get(SnsUserKey.platform)));
        user.setSort(cursor.getString(indexs1.get(SnsUserKey.sort)));
        user.setSearch(cursor.getString(indexs1.get(SnsUserKey.search)));
        user.setUserName(cursor.getString(indexs1.get(SnsUserKey.userName)));
        user.setInit(cursor.getInt(indexs1.get(SnsUserKey.init)));
        user.setLocalId(cursor.getString(indexs2.get(SnsUserRSKey.localId)));
        return user;
	}

	/**
	 * Holds the child views of one row, filled in newView and read back in bindView.
	 */
	static class ViewHolder {
		// 左侧滑动区域
		public ImageView platformImageView;// 平台标识
		public ImageView headImageView;// 头像
		public ViewGroup profileViewGroup;// 一度人脉头像
		public TextView nameTextView;// 姓名
		public ViewGroup clickLayout;
		// 右侧区域
		public Button rightClick; 
		public TextView descTextView; // 说明文字
		// 右侧区域
		public Button checkTextView;  
	}



}
