/*
 * Binds rows of a cursor over users and their relation data into a list for choosing members.
 * newView inflates a row and stores its holder as the tag, and bindView rebuilds an SnsUserModel
 * from the current cursor row and fills the name, platform icon, avatar and check button. Rows
 * with a local id are selectable: the check is on when the id is in accountsChoosedList, and
 * members already in choosedMembers stay on with no click handler. A tap on any other selectable
 * row posts the user to the handler given at construction. Rows without a local id show their
 * description and a disabled check.
 */
package com.caldelix.uni.ui.section;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.CursorAdapter;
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
import com.caldelix.uni.client.store.db.table.SnsUserKey;
import com.caldelix.uni.client.store.db.table.SnsUserRSKey;
import com.caldelix.uni.holder.SecondDegreeFriendsAccountViewHolder;
import com.caldelix.uni.model.UserProfileModel;
import com.caldelix.uni.util.FunctionUtil;

import java.util.List;
import java.util.Map;

public class SecondDegreeChooseAdapter extends CursorAdapter{
	Context mContext;
	private SparseIntArray mCounts = new SparseIntArray();
	private List<SnsUserModel> myUsers;			//该集合中元素是当前用户的所有身份的关系人
	private List<SnsUserModel> choosedMembers;		//群组列表中选中的成员
	private List<SnsUserModel> accountsChoosedList;	// 搜索的列表中选中的成员

	private SecondDegreeFriendsAccountViewHolder holder;
    private ImageLoader imagelodar;
	private final String TAG = getClass().getSimpleName();
	private int localPosition = 0;// 分界的local Position 
	private Handler handler;
	public SecondDegreeChooseAdapter(Context context, Cursor c,Handler handler) {
		// FLAG_REGISTER_CONTENT_OBSERVER makes the adapter listen for content changes on the
		// cursor.
		super(context, c, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
		mContext = context;
		imagelodar = new ImageLoader(mContext);
		this. handler = handler;
	}

	public List<SnsUserModel> getMyUsers() {
		return myUsers;
	}

	public void setMyUsers(List<SnsUserModel> myUsers) {
		this.myUsers = myUsers;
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

	/**
	 * Setting the search selection redraws at once so the check backgrounds follow it; the other
	 * setters do not redraw.
	 */
	public void setAccountsChoosedList(List<SnsUserModel> accountsChoosedList) {
		this.accountsChoosedList = accountsChoosedList;
		notifyDataSetChanged();
	}

	public int getLocalPosition() {
		return localPosition;
	}

	public void setLocalPosition(int localPosition) {
		this.localPosition = localPosition;
	}


	@Override
	public void notifyDataSetChanged() {
		
		super.notifyDataSetChanged();
	}
	

	/**
	 * Sums the counts of earlier sections and adds position; SparseIntArray gives 0 for any
	 * section without a count.
	 */
	private int getPosition(int section, int position) {
		int p = 0;
		for (int i = 0; i < section; i++) {
			p += mCounts.get(i);

		}
		p += position;

		return p;
	}

	/**
	 * Case-insensitive match of the id against the search selection; a null list counts as nothing
	 * chosen.
	 */
	public boolean containUid(String uid)
	{
		if(accountsChoosedList != null){
			for(int i =0; i <accountsChoosedList.size(); i++)
			{
				if(accountsChoosedList.get(i).userId.equalsIgnoreCase(uid))
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Exact, case-sensitive match against the group's chosen members; userId must be non-null
	 * since equals is called on it.
	 */
	public boolean isChoosed(String userId){
		if(choosedMembers!=null && !choosedMembers.isEmpty()){
			for(SnsUserModel user:choosedMembers){
				if(userId.equals(user.userId)){
					return true;
				}
			}
		}

		return false;
		}
	/**
	 * Same check as isChoosed, but against the current user's own identities.
	 */
	public boolean isMe(String userId){
		if(myUsers!=null && !myUsers.isEmpty()){
			for(SnsUserModel user:myUsers){
				if(userId.equals(user.userId)){
					return true;
				}
			}
		}

		return false;
		}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
		View convertView = LayoutInflater.from(mContext).inflate(
				R.layout.friend_choose_second_friend_item, null);
        
		holder = new SecondDegreeFriendsAccountViewHolder();
		holder.setPlatformImageView((ImageView) convertView
				.findViewById(R.id.platform_icon));
		holder.setHeadImageView((ImageView) convertView
				.findViewById(R.id.profile_img));
		holder.setNameView((TextView) convertView.findViewById(R.id.friend_choose_second_friend_item_name));
		holder.setCheckTextView((TextView) convertView
				.findViewById(R.id.friend_choose_second_friend_item_add_btn));
		holder.setProfileViewGroup((ViewGroup) convertView
				.findViewById(R.id.friend_choose_friend_item_account_icon_layout));
		holder.setSectionView((LinearLayout) convertView.findViewById(R.id.section));
		holder.setInfoView((TextView) convertView
				.findViewById(R.id.friend_choose_second_friend_item_info));
		convertView.setTag(holder);

		return convertView;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// Declared final so the click listener below can capture it.
		final SnsUserModel userModel = getSnsUserModelFromCursor(cursor);

		holder = (SecondDegreeFriendsAccountViewHolder) view.getTag();
		holder.getNameView().setText(userModel.userName == null ? "null": userModel.userName);
		int platformInit = FunctionUtil
				.translatePlatformStrTypeToIntType(userModel.platform);
		FunctionUtil.setPlatformImageBtm(platformInit,holder.getPlatformImageView());
		if (userModel.profile != null && !userModel.profile.trim().equals("")) // 头像
		{
			UserProfileModel profileModel = new UserProfileModel();
			profileModel.uid = userModel.userId;
			profileModel.url = userModel.profile;
			imagelodar.displayPointHeadImage(profileModel,holder.getHeadImageView());
                    
		} else {
			holder.getHeadImageView().
					setImageResource(R.drawable.ceshi_2_profile);
		}
		// A non-null local id marks the row as selectable.
		if (userModel.localId != null) {
			if(containUid(userModel.userId)){
				holder.getCheckTextView().setBackgroundResource(R.drawable.friend_choose_on);				
			}else{
				holder.getCheckTextView().setBackgroundResource(R.drawable.friend_choose_off);				
			}
			
		
				// Runs after the search-state background, so an already-chosen member is forced on
				// and loses its click listener even if absent from accountsChoosedList.
				if(isChoosed(userModel.userId)){
					holder.getCheckTextView().setOnClickListener(null);
					holder.getCheckTextView().setBackgroundResource(R.drawable.friend_choose_on);				
				}else
					holder.getCheckTextView().setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// obtainMessage takes a pooled message already targeted at this
							// handler; the user travels as a Parcelable under "param_choose_user"
							// with what 1003.
							Message message = handler.obtainMessage();
							Bundle bundle = new Bundle();
							bundle.putParcelable("param_choose_user", userModel);
							message.setData(bundle);
							message.what = 1003;
							handler.sendMessage(message);
						}
					});

			// Clears a description a recycled non-selectable row may have left.
			holder.getInfoView().setText("");
		} else {
			holder.getInfoView().setText(userModel.desc);
			holder.getCheckTextView().setBackgroundResource(R.drawable.friend_choose_disabled);				
			// A no-op listener replaces any listener left on a recycled selectable row, so taps
			// here do nothing.
			holder.getCheckTextView().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});
		}

	}
	
	
	
  /**
   * Reads one cursor row into a model; column indexes come from both the user and relation key
   * sets, so the cursor must carry columns of both, and the maps are rebuilt on each call.
   */
  private SnsUserModel getSnsUserModelFromCursor(Cursor cursor) {

	Map<String, Integer> indexsSnsUser = SnsUserKey
			.setupIndex(cursor);
	Map<String, Integer> indexsRs = SnsUserRSKey.setupIndex(cursor);
	SnsUserModel user = new SnsUserModel();
	user.setUserId(cursor.getString(indexsSnsUser
			.get(SnsUserKey.id)));
	user.setAddress(cursor.getString(indexsSnsUser
			.get(SnsUserKey.address)));
	user.setDesc(cursor.getString(indexsSnsUser
			.get(SnsUserKey.desc)));
	user.setProfile(cursor.getString(indexsSnsUser
			.get(SnsUserKey.profile)));
	// A stored gender of 0 maps to true, any other value to false.
	user.setGender(cursor.getInt(indexsSnsUser
			.get(SnsUserKey.gender)) == 0 ? true : false);
	user.setPlatform(cursor.getString(indexsSnsUser
			.get(SnsUserKey.platform)));
	user.setSort(cursor.getString(indexsSnsUser
			.get(SnsUserKey.sort)));
	user.setSearch(cursor.getString(indexsSnsUser
			.get(SnsUserKey.search)));
	user.setUserName(cursor.getString(indexsSnsUser
			.get(SnsUserKey.userName)));
	user.setInit(cursor.getInt(indexsSnsUser
			.get(SnsUserKey.init)));
	user.setLocalId(cursor.getString(indexsRs
			.get(SnsUserRSKey.localId)));

	return user;
	}


}
