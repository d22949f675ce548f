/*
 * Feeds a sectioned list of users found by search. Users added through addUsers are merged into
 * one list, sorted, and split so that users whose install flag in instals is non-zero come first.
 * notifyDataSetChanged reruns that sort and then rebuilds section titles and counts, so it must
 * run after any change to users and before the list is drawn. Local users are grouped under a
 * header of their sort key's first letter, all others under one non-local header. Rows map a
 * section and in-section position back to the flat users list, and a tap on a row's add button is
 * passed to the handler from setHandler.
 */
package com.caldelix.uni.ui.section;

import android.content.Context;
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
import com.prinolix.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class SearchSectionedAdapter1 extends SectionedBaseAdapter {
	private ArrayList<SnsUserModel> users = new ArrayList<SnsUserModel>();
	Context context;
	/**
	 * Section index to header text: local letters come first, then the non-local title.
	 */
	private SparseArray<String> mSections = new SparseArray<String>();
	/**
	 * Number of users in each section, keyed like mSections; get returns 0 for a section that is
	 * not present.
	 */
	private SparseIntArray mCounts = new SparseIntArray();
	private ImageLoader imagelodar;
    private ViewHolder holder;
    private SnsUserModel snsUser;
    private Handler handler; 
	private LayoutInflater inflater;
   /**
    * Index in users of the last local user after sort; -1 when there are none, which puts every
    * user in the non-local section.
    */
   private int localPosition = -1;
   private final String TAG = getClass().getSimpleName();
   /**
    * User id to install flag; sort and getItemView read and unbox an entry for every user, so a
    * user whose id has no entry throws a NullPointerException.
    */
   private HashMap<String, Integer> instals = new HashMap<String, Integer>();
   
	public SearchSectionedAdapter1(Context context) {
		imagelodar = new ImageLoader(context);
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public ArrayList<SnsUserModel> getUsers() {
		return users;
	}

	public HashMap<String, Integer> getInstals() {
		return instals;
	}



	public void setInstals(HashMap<String, Integer> instal) {
	}



	public Handler getHandler() {
		return handler;
	}



	public void setHandler(Handler handler) {
		this.handler = handler;
	}



	/**
	 * Walks the sorted users once and opens a new section whenever the title differs from the
	 * previous user's, so grouping relies on sort having put equal letters next to each other.
	 * Example: local sort keys "amy", "bob", "bill" plus two non-local users give sections 0 "A",
	 * 1 "B", 2 the non-local title, with counts 1, 2, 2.
	 */
	private void initSections() {
		mSections.clear();
		mCounts.clear();

		// local and non-local sections share one running section index
		int index = 0;
		int j = users.size();
		for (int i = 0; i < j; i++) {

			SnsUserModel user = users.get(i);
			// A null sort key is replaced in the model itself with "NULL", so a local user with no
			// key falls under "N".
			if(user.sort == null){
			user.setSort("NULL");
			}

			if (i <= localPosition)// 本地帐号
			{

				// Appending "#" keeps substring in range for a blank key, which then falls under
				// "#"; "  bob" gives "B", "3d" gives "#".
				String str = (user.sort.trim() + "#").substring(0, 1).toUpperCase();
				if(Character.isLetter(str.charAt(0))){
					//是字母
				}else{
					str = "#";
				}
				if (mSections.get(index) == null) {
					mSections.put(index, str);
					mCounts.put(index, 1);

				} else {

					if (mSections.get(index).equals(str)) {
						mCounts.put(index, mCounts.get(index) + 1);
					} else {
						index++;

						mSections.put(index, str);
						mCounts.put(index, 1);
					}

				}
			} else {
				// All non-local users get the same resource title, so once their section is opened
				// every later user is counted into it.
				if (mSections.get(index) == null) {
					mSections.put(index,
							context.getString(R.string.not_local_account));
					mCounts.put(index, 1);

				} else {

					if (mSections.get(index).equals(
							context.getString(R.string.not_local_account))) {
						mCounts.put(index, mCounts.get(index) + 1);
					} else {
						index++;

						mSections.put(index,
								context.getString(R.string.not_local_account));
						mCounts.put(index, 1);
					}

				}

			}

		}
	}

	/**
	 * Merges the batch's install flags before sorting, since sort reads a flag for every user;
	 * sections are not rebuilt here, so notifyDataSetChanged must follow.
	 */
	public void addUsers(ArrayList<SnsUserModel> users ,HashMap<String, Integer> instal) {
		if(this.users == null){
			this.users = new ArrayList<SnsUserModel>();
		}
		this.users.addAll(users);
		instals.putAll(instal);
		sort();
	}
	
	/**
	 * Appends without sorting or adding a flag; the user is placed and sectioned on the next
	 * notifyDataSetChanged, which needs an instals entry for its id.
	 */
	public void addUser(SnsUserModel user) {
		if(users == null){
			users = new ArrayList<SnsUserModel>();
		}
		this.users.add(user);

	}
	

	/**
	 * 排序
	 */
	private void sort() {

		// Uses SnsUserModel's natural ordering; the split below keeps that order inside each
		// group.
		Collections.sort(users);
		
		ArrayList<SnsUserModel> localUser = new ArrayList<SnsUserModel>();// 本地帐号列表
		ArrayList<SnsUserModel> snsUser = new ArrayList<SnsUserModel>();// 网络帐号列表

		int j = users.size();
		for (int i = 0; i < j; i++) {

			if (instals.get(users.get(i).userId).intValue() != 0){
				localUser.add(users.get(i));
			}
			else{
				snsUser.add(users.get(i));
			}


		}
		users.clear();
		users.addAll(localUser);
		// Index of the last local user; three local users give 2.
		localPosition = localUser.size() - 1;
		localUser.clear();
		users.addAll(snsUser);
		snsUser.clear();

	}

	@Override
	public void notifyDataSetChanged() {
		// Order matters: initSections reads the ordering and localPosition that sort has just set.
		sort();
		initSections();
		super.notifyDataSetChanged();
		
	}

	@Override
	public long getItemId(int section, int position) {
		// Returns the position inside the section, not the flat index, so ids repeat between
		// sections.
		return position;
	}

	@Override
	public int getCountForSection(int section) {
		return mCounts.get(section);

	}

	/**
	 * Flat index in users: the sizes of all earlier sections plus position; counts 1, 2, 2 with
	 * section 2, position 1 give 1 + 2 + 1 = 4.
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
        
         // Recycled rows carry the ViewHolder set as their tag below, which skips the findViewById
         // lookups.
         if(convertView !=null){         
         holder  = (ViewHolder) convertView.getTag() ;
		}            
         else{
		convertView = LayoutInflater.from(context).inflate(
				R.layout.item_second_degree_friend, null);
        
		holder = new ViewHolder();
		holder.platformImageView = (ImageView) convertView
				.findViewById(R.id.platform_icon);
		holder.headImageView = (ImageView) convertView
				.findViewById(R.id.profile_img);
		holder.nameTextView = (TextView) convertView
				.findViewById(R.id.address_item_name);
		holder.profileViewGroup = (ViewGroup) convertView
				.findViewById(R.id.second_degree_friends_profile_layout);
		holder.addBtn = (Button) convertView
				.findViewById(R.id.address_add_click);
		holder.addedBtn = (Button) convertView
				.findViewById(R.id.address_added_click);
		holder.titleText = (TextView) convertView
		.findViewById(R.id.list_title);


		convertView.setTag(holder);

        }


		SnsUserModel user = users.get(getPosition(section, position));

		// Rows without a usable user id are hidden but still take a slot in the list.
		if (user != null && user.userId != null && !user.userId.equalsIgnoreCase("")) {
			LogUtil.v(TAG,"position : " +position +"; uid : " +user.userId);
			convertView.setVisibility(View.VISIBLE);
			holder.nameTextView.setText(user.userName == null ? "null"
					: user.userName);
			// The add and added buttons show only for local users: trust 1 shows added, trust 0
			// shows add, any other trust shows neither.
			holder.addedBtn
					.setVisibility(instals.get(user.userId).intValue() != 0 && user.trust == 1  ? View.VISIBLE : View.GONE);
			holder.addBtn
					.setVisibility(instals.get(user.userId).intValue() != 0 && user.trust == 0  ? View.VISIBLE : View.GONE);

			holder.platformImageView.setVisibility(View.VISIBLE);
			// The platform is derived from the user id, then turned into the int code that picks
			// the icon.
			int platformInit = FunctionUtil.translatePlatformStrTypeToIntType(FunctionUtil.resolveIdToPlatformType(user.userId));
			FunctionUtil
					.setPlatformImageBtm(platformInit, holder.platformImageView);
			if (user.profile != null && !user.profile.trim().equals("")) // 头像
			{
				UserProfileModel profileModel = new UserProfileModel();
				profileModel.uid = user.userId;
				profileModel.url = user.profile;
				imagelodar.displayPointHeadImage(profileModel,
						holder.headImageView);

			} else {
				holder.headImageView.setImageResource(R.drawable.ceshi_2_profile);
			}
			
			
			// The listener copies snsUser into its own field when it is created, so each row's
			// button keeps the user bound at that time after the shared field moves on.
			snsUser = user;
			holder.addBtn.setOnClickListener(new View.OnClickListener() {
				SnsUserModel user = snsUser;
				@Override
				public void onClick(View arg0) {
					// Posts what 10 with the tapped user as obj; setHandler must have been called
					// before any tap.
					Message message = new Message();
					message.what = 10;
					message.obj = user;
					handler.sendMessage(message);

				}
			});
			
		

		} else {

			convertView.setVisibility(View.GONE);

		}

		return convertView;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {


		// A header view is inflated once and then reused; only its title text is refreshed.
		if (convertView == null) 
		{
			convertView = inflater
					.inflate(R.layout.item_address_pinner, null);

		}


		TextView txtHead = (TextView) convertView.findViewById(R.id.header);
		txtHead.setText((CharSequence) mSections.get(section));

		return convertView;
	}

	@Override
	public int getSectionCount() {
		// Counts the sections built by initSections, so it is 0 until notifyDataSetChanged has
		// run.
		return mSections.size();
	}

	@Override
	public Object getItem(int section, int position) {
		
		return users.get(getPosition(section, position));
	}

	static class ViewHolder {
		public TextView nameTextView;
		public ImageView headImageView;
		public Button addBtn;
		public Button addedBtn;
		public ImageView platformImageView;
		public ViewGroup profileViewGroup;
		public TextView titleText;
	}

}
