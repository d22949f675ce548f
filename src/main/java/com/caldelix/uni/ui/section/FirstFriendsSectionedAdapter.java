/*
 * Groups a list of social-network users into headed sections for a sectioned list and binds each
 * user row with its avatar, platform icon and add, added, invite or invited buttons.
 * notifyDataSetChanged rebuilds the section tables from userList before the base adapter
 * refreshes. getItem and getItemView map a (section, position) pair back to a flat list index
 * through the per-section counts. Users in the leading friend range are grouped under initial
 * letters and the rest under one not_local_account section. Button clicks go as Messages to the
 * Handler given to setHandler or start an invite activity for result, so the context must be an
 * Activity.
 */
package com.caldelix.uni.ui.section;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.caldelix.uni.activity.InviteDialogActivity;
import com.caldelix.uni.cache.ImageLoader;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.model.UserProfileModel;
import com.caldelix.uni.oauth.FacebookRequestActivity;
import com.caldelix.uni.object.ObjectInviteUser;
import com.caldelix.uni.util.Dates;
import com.caldelix.uni.util.FunctionUtil;
import com.caldelix.uni.util.InviteCache;

import java.util.ArrayList;
import java.util.Calendar;

public class FirstFriendsSectionedAdapter extends SectionedBaseAdapter  {
    private LayoutInflater inflater;
    /**
     * Backing list held by reference as passed to the constructor; changes the caller makes show
     * only after notifyDataSetChanged rebuilds the sections.
     */
    private ArrayList<SnsUserModel> userList = new ArrayList<SnsUserModel>();
    Context context;
    
    private Handler handler;
    public Integer selectItem;
    /**
     * Hand-off slot: getItemView stores the row's user here just before building listeners, whose
     * field initializers copy it at creation, so each listener keeps the user of the row it was
     * bound to.
     */
    private SnsUserModel snsUser;

    public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	private ImageLoader imagelodar;
    
    /**
     * Section index to header text, and section index to row count; both stay empty until the
     * first notifyDataSetChanged, so getSectionCount returns 0 before that.
     */
    private SparseArray<String> mSections = new SparseArray<String>();
    private SparseIntArray mCounts = new SparseIntArray();
    /**
     * Index of the last entry that initSections groups by letter: the count of friend==2 users
     * minus one, so -1 when there are none and every entry goes to the not_local_account section.
     */
    private int localPosition = -1;

    public FirstFriendsSectionedAdapter(Context mContext, ArrayList<SnsUserModel> objects) {
        imagelodar = new ImageLoader(mContext);
        this.userList = objects;
        this.context = mContext;
        inflater = LayoutInflater.from(context);
    }
    
    /**
     * Counts friend==2 users anywhere in the list, but initSections uses the count as a bound on
     * list position, so letter grouping covers the first N entries; sections match friend status
     * only when those users lead the list.
     */
    private void initLocalPosition() {
        localPosition = -1;
       //将好友列表显示在通讯录列表上面
       for(int i=0; i<userList.size(); i++){
    	   SnsUserModel user = userList.get(i);
    	   if(user.friend==2){
    		   localPosition++;
    	   }
       }
   }
   /**
    * Walks the list once, opening a new section each time the header label differs from the
    * previous entry's, so equal labels that are not adjacent give separate sections with repeated
    * headers. Example: sorts "adam", "alice", "bob" for three friends followed by two non-friends
    * give sections A, B and not_local_account with counts 2, 1 and 2.
    */
   private void initSections() {
   	initLocalPosition();
   	mSections.clear();
   	mCounts.clear();
       int currentSection = 0;
       int size = userList.size();
       for (int i = 0; i < size; i++) {
       	SnsUserModel user = userList.get(i);
       	// Replaces a null sort on the model itself so substring cannot fail. A blank sort goes
       	// under "#".
       	if(user.sort==null){
       		// A null sort therefore ends up under "N", the first letter of the replacement text.
       		user.setSort("NULL");
       	}
           if(i<=localPosition){
               // Takes the first character of the trimmed sort, upper-cased; a digit or symbol, as
               // in "3com", falls to "#" on the next check.
               String currentLetter = user.sort.trim().length() == 0 ? "#" : user.sort.trim().substring(0, 1).toUpperCase();
               if (!Character.isLetter(currentLetter.charAt(0))) 
               currentLetter = "#";

               // The null lookup only happens for the first entry after the tables are cleared,
               // since each later section is filled as soon as currentSection advances.
               if (mSections.get(currentSection) == null) {
               	mSections.put(currentSection, currentLetter);
               	mCounts.put(currentSection, 1);
               } else if (mSections.get(currentSection).equals(currentLetter)) {
               	mCounts.put(currentSection, mCounts.get(currentSection) + 1);
               } else {
                   currentSection++;
                   mSections.put(currentSection, currentLetter);
                   mCounts.put(currentSection, 1);
               }
           }else{
               // Entries past localPosition share one localized label, so they open a new section
               // only when the previous entry was grouped by letter.
               if (mSections.get(currentSection) == null) {
               	mSections.put(currentSection, context.getString(R.string.not_local_account));
               	mCounts.put(currentSection, 1);
               } else if (mSections.get(currentSection).equals(context.getString(R.string.not_local_account))) {
               	mCounts.put(currentSection, mCounts.get(currentSection) + 1);
               } else {
                   currentSection++;
                   mSections.put(currentSection, context.getString(R.string.not_local_account));
                   mCounts.put(currentSection, 1);
               }
           }
       }
}

    @Override
    public void notifyDataSetChanged() {
        // Rebuilds sections before the base refresh so the counts read by getSectionCount and
        // getCountForSection match the current list.
        initSections();
        super.notifyDataSetChanged();
    }

    @Override
    public Object getItem(int section, int position) {
        return userList.get(getPosition(section, position));
    }

    @Override
    public long getItemId(int section, int position) {
        // Position within the section, so ids repeat across sections.
        return position;
    }

    @Override
    public int getSectionCount() {
        return mSections.size();
    }

    @Override
    public int getCountForSection(int section) {
        // SparseIntArray returns 0 for a section that was never filled.
        return mCounts.get(section);
    }
    
    /**
     * Converts a section-relative position to a userList index by adding the row counts of all
     * earlier sections. Example: counts 2, 1, 2 with section 2, position 1 give 2 + 1 + 1 = 4.
     */
    private int getPosition(int section, int position) {
        int idx = 0;
        for (int i = 0; i < section; i++) {
            idx += mCounts.get(i);
        }
        return idx+position;
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {

        SnsUserModel userModel = userList.get(getPosition(section, position));

        ViewHolder mHolder;
        // Inflates and caches child lookups in a ViewHolder only for a new row; recycled rows
        // reuse the holder from their tag.
        if (convertView == null) {
        	convertView = inflater.inflate(R.layout.item_first_friends_listview, null);

            mHolder = new ViewHolder();           
            mHolder.bg = (ViewGroup) convertView.findViewById(R.id.sliding_item_view_top);
            mHolder.platformImageView = (ImageView) convertView.findViewById(R.id.platform_icon);
            mHolder.headImageView = (ImageView) convertView.findViewById(R.id.profile_img);
        	mHolder.nameTextView = (TextView) convertView.findViewById(R.id.address_item_name);
        	mHolder.profileViewGroup = (ViewGroup) convertView.findViewById(R.id.second_degree_friends_profile_layout);
        	mHolder.inviteImageView = (Button) convertView.findViewById(R.id.address_item_invite_click);

            mHolder.descTextview = (TextView) convertView.findViewById(R.id.address_item_info);
            mHolder.addBtn = (Button) convertView.findViewById(R.id.address_add_click);
            mHolder.addedBtn = (Button) convertView.findViewById(R.id.address_added_click);
            mHolder.invitedBtn = (Button) convertView.findViewById(R.id.address_item_invited_click);

            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // Reset first because a recycled row may still carry the new_friend highlight of another
        // user.
        mHolder.bg.setBackgroundResource(R.drawable.list_bg);
        
        if(userModel.friend==2 && userModel.isNew==1){//是好友,而且未读取
	    	mHolder.bg.setBackgroundColor(context.getResources().getColor(R.color.new_friend));
        }
        
		mHolder.nameTextView.setText(userModel.userName == null ? "null" : userModel.userName);
		// Every button's visibility is set on each bind so a recycled row never keeps another
		// user's state: friends hide invite, then show added when trust is 1 or add when trust is
		// 0.
		mHolder.inviteImageView.setVisibility(userModel.friend==2 ?View.GONE : View.VISIBLE);
		mHolder.addedBtn.setVisibility(userModel.friend==2 && userModel.trust==1 ?View.VISIBLE : View.GONE);
		mHolder.platformImageView.setVisibility(View.VISIBLE);
		int platformInit = FunctionUtil.translatePlatformStrTypeToIntType(userModel.platform);
		FunctionUtil.setPlatformImageBtm(platformInit,mHolder.platformImageView);
        // A null or blank profile URL falls back to the bundled placeholder image instead of
        // calling the loader.
        if(userModel.profile != null &&  !userModel.profile.trim().equals("")){//profile != null
            UserProfileModel profileModel = new UserProfileModel();
            profileModel.uid = userModel.userId;
            profileModel.url = userModel.profile;
            imagelodar.displayPointHeadImage(profileModel, mHolder.headImageView);
        } else {
        	mHolder.headImageView.setImageResource(R.drawable.ceshi_2_profile);
        }
		//set add button
		if(userModel.friend==2 && userModel.trust==0){//仅仅对间接好可以添加
    		mHolder.addBtn.setVisibility(View.VISIBLE);}
		else {
	    		mHolder.addBtn.setVisibility(View.GONE);
	    	}
		//set invite button
		mHolder.invitedBtn.setVisibility(View.GONE);
		// A cached invite record for this user decides between invite and invited; with no record
		// a non-friend keeps the invite button.
		ObjectInviteUser inviteUser = InviteCache.readInviteUser(context,userModel.userId);	       
		if(inviteUser==null){
			if(userModel.friend==2){//是好友
			}else{
				mHolder.inviteImageView.setVisibility(View.VISIBLE);
			}
		}else{
			if(userModel.friend==2){//是好友
			}else{//非好友
				//过期
				long limtTime = Dates.getDateAfter(inviteUser.getCreateTime(),1,Calendar.DATE);						
				if(Calendar.getInstance().getTimeInMillis()<=limtTime){
					mHolder.inviteImageView.setVisibility(View.GONE);
					mHolder.invitedBtn.setVisibility(View.VISIBLE);
				}else{
					mHolder.inviteImageView.setVisibility(View.VISIBLE);
					mHolder.invitedBtn.setVisibility(View.GONE);
				}
			}
		}
		
		//set onClick listener
		this.snsUser = userModel;
		// Sends what 10 with the user as obj; the handler is null until setHandler is called, so
		// it must be set before the first click.
		mHolder.addBtn.setOnClickListener(new View.OnClickListener(){
			private SnsUserModel user = snsUser;
			@Override
			public void onClick(View arg0) {
	            Message msg = new Message();
	            msg.what = 10;
	            msg.obj = user;
	            handler.sendMessage(msg);				
			}
		});      	
		mHolder.inviteImageView.setOnClickListener(new View.OnClickListener(){
			private SnsUserModel user = snsUser;

			@Override
			public void onClick(View v) {
				// Platform type 6 opens FacebookRequestActivity and any other type
				// InviteDialogActivity; both get the user under "account" and start for result
				// with request code 0 through a cast of context to Activity.
				int platformType = FunctionUtil.translatePlatformStrTypeToIntType(user.platform);
				switch(platformType){
		            case 6:
		            	//FB邀请好友
		            	Intent intent1 = new Intent(context, FacebookRequestActivity.class);
		            	intent1.putExtra("account", user);
		                ((Activity)context).startActivityForResult(intent1, 0);
		            break;
		            default:
		            	//邀请好友
				        Intent intent = new Intent(context, InviteDialogActivity.class);
				        intent.putExtra("account", user);
				        ((Activity)context).startActivityForResult(intent, 0);
				}			
			}
		});
		//设置说明文字
		mHolder.descTextview.setText(userModel.desc);
        return convertView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        // Header views are reused as given, so only the header text changes per section.
        if (convertView == null) {
        	convertView = inflater.inflate(R.layout.item_address_pinner, null);
        }
        ((TextView) convertView.findViewById(R.id.header)).setText(mSections.get(section));
        return convertView;
    }
    
    /**
     * Caches the child views of one row so getItemView looks them up once per inflated view.
     */
    static class ViewHolder {
        //左侧滑动区域
        public ViewGroup bg;
        public ImageView platformImageView;//平台标识
    	public ImageView headImageView;//头像
    	public ViewGroup profileViewGroup;//二度人脉头像
    	public TextView nameTextView;//姓名
        //右侧区域
        public Button inviteImageView;  //按钮点击邀请
        public Button invitedBtn;  //已经邀请,不能再邀请
        public TextView descTextview;  //说明文字
        //右侧区域
        public Button addBtn;  //添加按钮
        public Button addedBtn;  //已经添加的提示按钮
    }
}
