/*
 * Drives a sectioned, swipeable contact list. Each notifyDataSetChanged sorts userList by sort key
 * and rebuilds the letter headers, the per-section counts and a letter-to-first-index map exposed
 * through getSection. Every row is a SlidingItemView whose hidden delete and chat buttons post
 * messages to the Handler given to setHandler. Swipe-state changes and row clicks go to the
 * optional sliding listeners. The constructor keeps the caller's list, so the sort reorders that
 * list in place.
 */
package com.caldelix.uni.ui.section;

import android.content.Context;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldelix.uni.R;
import com.caldelix.uni.cache.ImageLoader;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.model.UserProfileModel;
import com.caldelix.uni.ui.slidingitem.SlidingItemAdapterListener;
import com.caldelix.uni.ui.slidingitem.SlidingItemClickListener;
import com.caldelix.uni.ui.slidingitem.SlidingItemView;
import com.caldelix.uni.util.FunctionUtil;
import com.prinolix.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class AddressSectionedAdapter extends SectionedBaseAdapter {
	private final String TAG = "AddressSectionedAdapter";
	private ArrayList<SnsUserModel> userList = new ArrayList<SnsUserModel>();;	
	private SparseArray<String> mSections = new SparseArray<String>();
	/**
	 * A LinkedHashMap, so iteration follows the order in which letters were first seen, which
	 * after sorting is section order; each value is a flat userList index.
	 */
	private HashMap<String, Integer> indexes = new LinkedHashMap<String, Integer>();
	private SparseIntArray mCounts = new SparseIntArray();
	private LayoutInflater inflater ;
	/**
	 * Recomputed on every rebuild as userList.size() - 1, which places every user in the lettered
	 * part.
	 */
	private int localPosition = -1;
	private boolean isOption = false;
	private ImageLoader imagelodar;
	private Handler handler;
	Context context;
	private SnsUserModel snsUser;
	
	public boolean isOption() {
		return isOption;
	}

	public void setOption(boolean isOption) {
		this.isOption = isOption;
	}

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public AddressSectionedAdapter(Context context, ArrayList<SnsUserModel> userList) {
		imagelodar = new ImageLoader(context);
		this.userList = userList;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Leaves localPosition at size - 1, or -1 for an empty list.
	 */
	private void initLocalPosition(){
		localPosition = -1;
		for(int i = 0; i < userList.size(); i++){
			SnsUserModel clickUser = userList.get(i);
			localPosition++;
		}
	}
	
	// 先按sort排序，再将首字母相同的添加到mSections, indexes, mCounts
	private void initSections() {
		initLocalPosition();
		mSections.clear();
		mCounts.clear();
		indexes.clear();
		int index = 0;	
		// Case-insensitive ordering keeps users with the same first letter adjacent, which the
		// run-based grouping below relies on; null keys compare as "NULL" and so sort among the N
		// entries.
		Collections.sort(userList, new Comparator<SnsUserModel>() {
			@Override
			public int compare(SnsUserModel object1, SnsUserModel object2) {
				// 空的sort按"NULL"比较，与下面的处理一致
				String sort1 = object1.sort == null ? "NULL" : object1.sort;
				String sort2 = object2.sort == null ? "NULL" : object2.sort;
				return sort1.compareToIgnoreCase(sort2);
			}
		});
		int users = userList.size(); // 当前所有用户数目
		for(int i = 0; i < users; i++){
			SnsUserModel clickUser = userList.get(i);
			if(clickUser.sort == null){				
				clickUser.setSort("NULL");
			}			
			if(i <= localPosition){
				// A sort key that is empty after trim goes under "#".
				String trimmedSort = clickUser.sort.trim();
				// Takes the upper-cased first character of the trimmed key: "  zhang" gives "Z",
				// while "3d" gives "3" and then becomes "#" below because 3 is not a letter.
				String username = trimmedSort.length() == 0 ? "#" : trimmedSort.substring(0, 1).toUpperCase();
				LogUtil.i(TAG, "UserName(loc) - letter : " + clickUser.userName + " - " + username);	
				LogUtil.i(TAG, "index - section : " + index + " - " + mSections.get(index));	
				if (!Character.isLetter(username.charAt(0))) {
					username = "#";
				}
				// A new header opens only when the letter differs from the current section's, so
				// the sorted keys "amy", "ann", "bob" give sections {0: A, 1: B}, counts {2, 1}
				// and indexes {A=0, B=2}.
				if (mSections.get(index) == null){
					mSections.put(index, username);	
					// Recorded when a letter's section opens; if the same letter opens another
					// section later, put replaces the index but the map keeps the letter's
					// original position.
					indexes.put(username, i);
					mCounts.put(index, 1);
				} else {
					if (mSections.get(index).equals(username)) {
						mCounts.put(index, mCounts.get(index) + 1);
					} else {						
						mSections.put(++index, username);	
						indexes.put(username, i);				
						mCounts.put(index, 1);
					}
				}
			}else{
				LogUtil.i(TAG, "UserName(net) : " + clickUser.userName);	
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
	
	public HashMap<String, Integer> getSection(){	
		return indexes;
	}
	
	@Override
	public void notifyDataSetChanged() {
		// Rebuilding first keeps sections, counts and indexes in line with the freshly sorted list
		// before the base adapter's observers are told.
		initSections();
		super.notifyDataSetChanged();
	}

	@Override
	public Object getItem(int section, int position) {
		return userList.get(getPosition(section, position));
	}

	@Override
	public long getItemId(int section, int position) {
		// Returns the row index within its section, so ids are not unique across the list.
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
	 * Sums the counts of every earlier section: with counts {2, 1}, section 1 row 0 maps to flat
	 * index 2.
	 */
	private int getPosition(int section, int position) {
		int p = 0;
		for (int i = 0; i < section; i++) {
			p += mCounts.get(i);
		}
		return p + position;
	}

	@Override
	public View getItemView(int section, int position, View view, ViewGroup parent) { // 绘制列表
		ViewHolder mHolder = null;
		SlidingItemView convertView;
		SnsUserModel userModel = userList.get(getPosition(section, position));
		if (view == null) {
			// The layout root must be a SlidingItemView; recycled views are cast the same way.
			convertView = (SlidingItemView) inflater.inflate(R.layout.item_address_listview, null);
			mHolder = new ViewHolder();
			mHolder.platformImageView = (ImageView) convertView.findViewById(R.id.platform_icon);
			mHolder.headImageView = (ImageView) convertView
					.findViewById(R.id.profile_img);
			mHolder.nameTextView = (TextView) convertView.findViewById(R.id.address_item_name);
			mHolder.profileViewGroup = (ViewGroup)convertView.findViewById(R.id.second_degree_friends_profile_layout);
			mHolder.descTextview = (TextView) convertView.findViewById(R.id.address_item_info);
			mHolder.deleteBtn = (ViewGroup) convertView.findViewById(R.id.main_aite_dialog_del);			
			mHolder.chatBtn = (ViewGroup) convertView.findViewById(R.id.main_aite_dialog_top);		
			
			convertView.setTag(mHolder);
		} else {
			convertView = (SlidingItemView) view;
			mHolder = (ViewHolder) convertView.getTag();
		}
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
		
		// Each anonymous listener copies snsUser into its own field when it is created, so a tap
		// reports the user bound at that moment even after snsUser moves on to another row.
		snsUser = userModel;
		mHolder.deleteBtn.setOnClickListener(new View.OnClickListener() { // 对应删除按钮
			SnsUserModel user = snsUser;
			
			@Override
			public void onClick(View v) {
				LogUtil.v(TAG , "clickUser " + user.userId);
				// The delete button sends what 10 and the chat button sends what 11, each carrying
				// the row's user in obj; handler must be set before either is tapped.
				Message msg = new Message();
				msg.what = 10;
				msg.obj = user;
				handler.sendMessage(msg);
			}
		});	
		
		mHolder.chatBtn.setOnClickListener(new View.OnClickListener() { // 对应随时聊天按钮
			SnsUserModel user = snsUser;
			
			@Override
			public void onClick(View v) {
				LogUtil.v(TAG , "clickUser " + user.userId);
				Message msg = new Message();
				msg.what = 11;
				msg.obj = user;
				handler.sendMessage(msg);
			}
		});
		
		mHolder.descTextview.setText(userModel.desc);
		
		final SlidingItemView view1 = convertView;
		convertView.setListener(new SlidingItemView.SlidingItemViewListener() {
			@Override
			public void onSlidingStateChanged(boolean isFold) { // 当左滑对应区域显示或隐藏时,会触发该函数
				if (slidingListener != null) {
					// showRect stays null when the row folds. When the row opens, the rectangle
					// covers the revealed strip on the right at the row's screen top, for example
					// left 520 and right 720 for width 720 and bottom width 200.
					RectF showRect = null;
					if (!isFold) {
						showRect = new RectF();
						int[] location = new int[2];
						view1.getLocationOnScreen(location);
						showRect.top = location[1];
						showRect.left = view1.getWidth()
								- view1.getBottomWidth();
						showRect.bottom = showRect.top + view1.getHeight();
						showRect.right = view1.getWidth();
					}
					slidingListener.onItemSlidingStateChanged(view1, showRect,
							isFold);
				}
			}

			@Override
			public void onBottomViewItemClick(View bottomView) { // 对应删除区域,用户点击时,会触发该函数
				// Both listeners receive flat userList indexes, not section-relative rows.
				if (listener != null) {
					listener.onItemBottomClick(view1, bottomView,
							getPosition(section, position));
				}
			}

			@Override
			public void onClicked() { // 条目被点击时,会触发该函数
				// A click on an unfolded row is not forwarded as an item click.
				if (view1.isFold()) {
					if (listener != null) {
						listener.onItemClick(view1, getPosition(section,
								position));
					}
				}
			}
		});
		// A recycled view may still be open from the row it showed before, so each bind folds it
		// again.
		convertView.setSlidingFold(); // 初始时将滑动设置为隐藏
		
		// Binding the final flat row resets isOption to false.
		int curPosition = getPosition(section, position);
		if(curPosition == userList.size() - 1){
			isOption = false;
		}
				
		return convertView;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_address_pinner, null);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.header);
		textView.setText(mSections.get(section));
		LogUtil.i(TAG, "section - index: " + mSections.get(section) + " - " + section);
		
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
		/** 用户简介 */
		public TextView descTextview;
		/** 删除好友按钮 */
		public ViewGroup deleteBtn;
		/** 随时聊天按钮 */
		public ViewGroup chatBtn;
    }
	
	
	/**
	 * Both listeners are optional; every callback checks for null before forwarding.
	 */
	private SlidingItemClickListener listener;
	private SlidingItemAdapterListener slidingListener;
	
	public void setOnSlidingListener(SlidingItemAdapterListener listener) {
		slidingListener = listener;
	}

	public void setOnItemClickListener(SlidingItemClickListener listener) {
		this.listener = listener;
	}
}
