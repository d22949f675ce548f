/*
 * Lists social-network users in sections headed by the first letter of each user's sort key, and
 * lets the user tick accounts to choose. Rows come from userList in the order given. initSections
 * splits them into runs that share a heading, storing each run's title in mSections and its length
 * in mCounts. getPosition maps a (section, row) pair back to a flat index by summing the earlier
 * counts. The overridden notifyDataSetChanged rebuilds these runs before redrawing, so every
 * change to the list or selection goes through it. Clicks do not act directly but post Messages to
 * the Handler given through setHandler, which must be set before any row is tapped.
 */
package com.caldelix.uni.ui.section;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldelix.uni.R;
import com.caldelix.uni.cache.ImageLoader;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.model.UserProfileModel;
import com.caldelix.uni.util.FunctionUtil;

import java.util.ArrayList;
import java.util.List;

public class FriendsChooseSectionedAdapter extends SectionedBaseAdapter {
	
	Context context ;
	
	/**
	 * Held by reference from the constructor, so outside changes to the list show up at the next
	 * notifyDataSetChanged.
	 */
	private ArrayList<SnsUserModel> userList = new ArrayList<SnsUserModel>() ;
	
	private LayoutInflater inflater;
	
	/**
	 * Maps each section index to its heading text, while mCounts maps it to the number of rows in
	 * that section; both stay empty until the first notifyDataSetChanged, since the constructor
	 * does not build them.
	 */
	private SparseArray<String> mSections = new SparseArray<String>();

	private SparseIntArray mCounts = new SparseIntArray();
	
	private ImageLoader imagelodar;
	
	/**
	 * Last index covered by the lettered headings; initLocalPosition sets it from the list size.
	 */
	private int localPosition = -1;
	
	/** section位置*/
	private int curSection = 0 ;
	
	/**
	 * Together with curSection and curUser, holds the row being bound in getItemView so the
	 * listeners created there can copy it into their own fields; each later bind overwrites these
	 * values.
	 */
	private int curPosition = 0 ;
	
	/**
	 * Accounts chosen before this screen; their rows show a disabled button and get no click
	 * listeners.
	 */
	private List<SnsUserModel> choosedAccounts = new ArrayList<SnsUserModel>() ;
	
	/**
	 * Accounts ticked on this screen; the click listeners add and remove entries here, matching
	 * through contains and so by SnsUserModel.equals.
	 */
	private List<SnsUserModel> accountsChoosedList = new ArrayList<SnsUserModel>() ;
	
	private SnsUserModel curUser ;
	
	public FriendsChooseSectionedAdapter(Context mContext , ArrayList<SnsUserModel> users){
		this.imagelodar = new ImageLoader(mContext);
		this.userList = users ;
		context = mContext ;
		this.inflater = LayoutInflater.from(mContext);
	}

	public List<SnsUserModel> getChoosedAccounts() {
		return choosedAccounts;
	}

	/** 设置已经选择的 */
	public void setChoosedAccounts(List<SnsUserModel> choosedAccounts) {
		// Null keeps the current list; the given list is kept itself rather than copied, and no
		// redraw happens, so the change shows at the next notifyDataSetChanged.
		if(choosedAccounts != null) {
			this.choosedAccounts = choosedAccounts;
		}
	}

	public List<SnsUserModel> getAccountsChoosedList() {
		return accountsChoosedList;
	}
	
	/** 设置自己选择的 */
	public void setAccountsChoosedList(List<SnsUserModel> accountsChoosedList) {
		// Copies the entries into the adapter's own list instead of keeping the caller's, then
		// redraws; null leaves the selection untouched.
		if(accountsChoosedList != null) {
			this.accountsChoosedList.clear() ;
			this.accountsChoosedList.addAll(accountsChoosedList) ;
			notifyDataSetChanged() ;
		}
		
	}
	
	public void addAccountsChoosedList(SnsUserModel model) {
		// Duplicates are skipped, and a redraw happens only when the list really changes.
		if(!accountsChoosedList.contains(model)) {
			this.accountsChoosedList.add(model);
			notifyDataSetChanged() ;
		}
		
	}
	
	public void deleteAccountsChoosedList(SnsUserModel model) {
		if(accountsChoosedList.contains(model)) {
			this.accountsChoosedList.remove(model);
			notifyDataSetChanged() ;
		}
		
	}

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	private Handler handler;
	
	static class ViewHolder {
		public ImageView platformImageView;
		public Button checkTextView;
		public ViewGroup profileViewGroup;
		public ImageView headImageView;
		public TextView nameTextView;
		public Button rightClick;
		public TextView descTextView;
		public ViewGroup clickLayout ;
	}
	
	/**
	 * Steps localPosition once per user starting from -1, so it ends at size minus one, for
	 * example 4 for five users, or -1 for an empty list.
	 */
	private void initLocalPosition() {
		localPosition = -1;
		for (int i = 0; i < userList.size(); i++) {
			SnsUserModel user = userList.get(i);
			localPosition++;
		}
	}
	
	/**
	 * Builds headings from runs of consecutive users rather than grouping the whole list, so the
	 * list should already be ordered by sort key: sort keys apple, Bob, ben, 9x give A with 1 row,
	 * B with 2 and # with 1, while an unsorted list can repeat a heading.
	 */
	private void initSections() {
		initLocalPosition() ;
		mSections.clear();
		mCounts.clear();
		int index = 0;
		for (int i = 0, j = userList.size(); i < j; i++) {
			SnsUserModel user = userList.get(i);
			if(i<=localPosition){
				String letter = "#";
				// A null, empty or blank sort key, or one whose first character is not a letter,
				// falls under #.
				if (user.sort != null && !"".equals(user.sort.trim()))
					letter = user.sort.trim().substring(0, 1).toUpperCase();
				if (!Character.isLetter((letter.charAt(0)))) {
					letter = "#";
				}
				// An empty slot means this is the first user; a matching heading lengthens the
				// current run; any other heading opens the next section index.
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
			}else{
				if (mSections.get(index) == null) {
					mSections.put(index, context.getString(R.string.not_local_account));
					mCounts.put(index, 1);
				} else if (mSections.get(index).equals(context.getString(R.string.not_local_account))) {
					mCounts.put(index, mCounts.get(index) + 1);
				} else {
					index++;
					mSections.put(index, context.getString(R.string.not_local_account));
					mCounts.put(index, 1);
				}
			}
		}
	}
	
	/**
	 * Rebuilds the sections first, because the base adapter reads getSectionCount and
	 * getCountForSection while redrawing.
	 */
	@Override
	public void notifyDataSetChanged() {
		initSections() ;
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
		return mCounts.get(section);
	}

	/**
	 * Adds the row counts of all earlier sections to the position within the section: with counts
	 * 1, 2 and 1, section 2 row 0 maps to flat index 3.
	 */
	private int getPosition(int section, int position) {
		int p = 0;
		for (int i = 0; i < section; i++) {
			p += mCounts.get(i);
		}
		return p + position;
	}

	@Override
	public View getItemView(int section, int position, View convertView,
			ViewGroup parent) {
		final SnsUserModel userModel = userList.get(getPosition(section, position));
		ViewHolder mHolder = null;
		// A new row is inflated and its child views cached in a ViewHolder tag; a recycled row
		// reuses that holder, so every view below must be reset on each bind.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.friend_choose_friend_item, null);
			mHolder = new ViewHolder();
			mHolder.platformImageView = (ImageView) convertView
					.findViewById(R.id.platform_icon);
			mHolder.headImageView = (ImageView) convertView
					.findViewById(R.id.profile_img);
			mHolder.nameTextView = (TextView) convertView
					.findViewById(R.id.friend_choose_friend_item_name);
			mHolder.profileViewGroup = (ViewGroup) convertView
					.findViewById(R.id.first_degree_friends_profile_layout);
			mHolder.checkTextView = (Button) convertView
					.findViewById(R.id.friend_choose_friend_item_add_btn);
			mHolder.rightClick = (Button) convertView
					.findViewById(R.id.friend_choose_friend_item_friends_btn);
			mHolder.descTextView = (TextView)convertView.findViewById(R.id.friend_choose_friend_item_info) ;
			mHolder.clickLayout = (ViewGroup) convertView.findViewById(R.id.friend_choose_friend_item_layout3) ;
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		mHolder.nameTextView.setText(userModel.userName == null ? "null"
				: userModel.userName);
		int platformInit = FunctionUtil
				.translatePlatformStrTypeToIntType(userModel.platform);
		FunctionUtil.setPlatformImageBtm(platformInit, mHolder.platformImageView);
		// A null, empty or whitespace-only profile URL shows the bundled placeholder; otherwise
		// ImageLoader loads the picture keyed by user id.
		if (userModel.profile == null || userModel.profile.equals("") || userModel.profile.trim().equals("")) {
			mHolder.headImageView.setImageResource(R.drawable.ceshi_2_profile);
		}else {
			UserProfileModel profileModel = new UserProfileModel();
			profileModel.uid = userModel.userId;
			profileModel.url = userModel.profile;
			imagelodar.displayPointHeadImage(profileModel, mHolder.headImageView);
		}
		// Stored so the anonymous listeners below can copy this row's user when they are created;
		// the field itself changes on the next bind.
		curUser = userModel ;
		curSection = section ;
		curPosition = position ;
		// Accounts chosen earlier are locked: their listeners are cleared so a recycled row does
		// not keep a listener from the user it showed before.
		if(choosedAccounts.contains(userModel)) {
			mHolder.checkTextView.setBackgroundResource(R.drawable.friend_choose_disabled);
			mHolder.checkTextView.setOnClickListener(null);
			mHolder.clickLayout.setOnClickListener(null) ;
		}else {
			if(accountsChoosedList.contains(userModel)) {
				mHolder.checkTextView.setBackgroundResource(R.drawable.friend_choose_on);
			}else {
				mHolder.checkTextView.setBackgroundResource(R.drawable.friend_choose_off);
			}
			final ViewHolder holder = mHolder ;
			// Toggles the user in accountsChoosedList and swaps the button image in place without
			// a full redraw, then posts message 1002 carrying the user under param_choose_user.
			mHolder.checkTextView.setOnClickListener(new View.OnClickListener() {
				private SnsUserModel user = curUser ;
				@Override
				public void onClick(View v) {
					if(accountsChoosedList.contains(user)) {
						holder.checkTextView.setBackgroundResource(R.drawable.friend_choose_off);
						System.err.println(accountsChoosedList.remove(user)+"----"+userModel.userName) ;
						System.err.println(accountsChoosedList.size());
					}
					else {
						holder.checkTextView.setBackgroundResource(R.drawable.friend_choose_on);
						System.err.println(accountsChoosedList.add(user)) ;
					}
					Message msg = handler.obtainMessage() ;
					Bundle data = new Bundle() ;
					data.putParcelable("param_choose_user", user) ;
					msg.setData(data) ;
					msg.what = 1002 ;
					
					handler.sendMessage(msg) ;
				}
			});
			//点击整行切换选择状态
			mHolder.clickLayout.setOnClickListener(new View.OnClickListener() {
				private SnsUserModel user = curUser ;
				@Override
				public void onClick(View v) {
					if(accountsChoosedList.contains(user)) {
						holder.checkTextView.setBackgroundResource(R.drawable.friend_choose_off);
						System.err.println(accountsChoosedList.remove(user)+"----"+user.userName) ;
						System.err.println(accountsChoosedList.size());
					}
					else {
						holder.checkTextView.setBackgroundResource(R.drawable.friend_choose_on);
						System.err.println(accountsChoosedList.add(user)) ;
					}
					Message msg = handler.obtainMessage() ;
					Bundle data = new Bundle() ;
					data.putParcelable("param_choose_user", user) ;
					msg.setData(data) ;
					msg.what = 1002 ;
					
					handler.sendMessage(msg) ;
				}
			});
		}
		mHolder.descTextView.setText("") ;
		// Copies section and row into final fields and turns them into a flat index only on click,
		// then posts message 1001 with the user's ids and the model itself.
		mHolder.rightClick.setOnClickListener(new View.OnClickListener() {
			/** Cache the current child position. */
			private final int position_value = curPosition;
			private final int section_value = curSection;
			
			@Override
			public void onClick(View v) {
				int pos = getPosition(section_value, position_value) ;
				SnsUserModel account = userList.get(pos);
				Message msg = handler.obtainMessage() ;
				Bundle data = new Bundle() ;
				data.putString("param_user_id",  account.userId) ;
				data.putString("param_local_id",  account.localId) ;
				data.putString("param_super_id",  account.superUserId) ;
				
				data.putParcelable("cur_user", account) ;
				msg.setData(data) ;
				msg.what = 1001 ;
				
				handler.sendMessage(msg) ;
				
				
			}
		});
		// Clears any whole-row listener left on a recycled view, so taps reach only the inner
		// views set above.
		convertView.setOnClickListener(null) ;
		return convertView;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		// Recycles the header view when one is given and fills it with the heading stored for this
		// section.
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.item_address_pinner, null);
		}
		((TextView) convertView.findViewById(R.id.header))
				.setText(mSections.get(section));
		return convertView;
	}

}
