/*
 * Shows one user's header (friend count, name, avatar, platform icon) above a list of that user's
 * indirect friends, read from a content-provider URI keyed by the user's id. Only the full
 * constructor builds the view: it stores the selection lists, builds the URI and calls setupView.
 * setupView adds the header, lets initView attach the footer and the cursor-backed adapter, then
 * requests the first page. Scrolling to the bottom while refrushable requests further pages.
 * consume turns each response into a cursor requery, an end-of-data footer or the empty view.
 * finish closes the cursor, unregisters the task and deletes the stored indirect rows.
 */
package com.caldelix.uni.ui;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldelix.uni.R;
import com.caldelix.uni.activity.FriendsChooseActivity;
import com.caldelix.uni.cache.ImageLoader;
import com.caldelix.uni.client.ClientTaskManager;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.client.store.db.model.SnsUserRSModel;
import com.caldelix.uni.client.task.getmysnsusers.GetMySnsUsersTaskHolder;
import com.caldelix.uni.client.task.indirectfriendsinfo.IndirectFriendsInfoRequestHolder;
import com.caldelix.uni.client.task.indirectfriendsinfo.IndirectFriendsInfoResponseHolder;
import com.caldelix.uni.client.task.indirectfriendsinfo.IndirectFriendsInfoTaskHolder;
import com.caldelix.uni.client.task.personinfo.PersonInfoTaskHolder;
import com.caldelix.uni.model.UserProfileModel;
import com.caldelix.uni.service.ConnectedServiceManager;
import com.caldelix.uni.service.ResultConsumer;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.ui.section.SecondDegreeChooseAdapter;
import com.caldelix.uni.util.FunctionUtil;
import com.prinolix.utils.LogUtil;
import com.caldelix.uni.utils.PathMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FriendsChooseSecondDegreeView extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener,ResultConsumer{
    private final String TAG =getClass().getSimpleName();
    private Context mContext;
    private ListView mListView;
    private SnsUserModel user;
    private IndirectFriendsInfoTaskHolder taskHolder;
    private GetMySnsUsersTaskHolder usersHolder;
    /**
     * Selection lists owned by the caller; they are handed to the adapter again on every refresh
     * so row state follows later changes.
     */
    private List<SnsUserModel> choosedMembers,mySnsUsers;
    private List<SnsUserModel>  accountsChoosedList;
    private boolean friend;
    private Cursor cursor;
    private LoadingPageView mEnptyView;
    private FooterView mFooterView;
    private SecondDegreeChooseAdapter focusFriendsAccountsAdapter;
    /**
     * Local copy edited by addUsers, deleteUsers, addUser and updateUser; its size is what the
     * scroll listener reports through onStart.
     */
    private ArrayList<SnsUserModel> userList = new ArrayList<SnsUserModel>();
    private ArrayList<SnsUserRSModel> snsRSUsers = new ArrayList<SnsUserRSModel>();
    private RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    private PathMap pMap = null;
    private ImageLoader imagelodar;
    private Handler handler;
    private FriendsChooseViewListener mListener;
    /**
     * Stays -1 within this class; addUsers passes it to the adapter.
     */
    private int localPosition = -1;
    private boolean isLoading = false;
    private ChooseFriend chooseFriend = new ChooseFriend();
    /**
     * True while more pages may exist; it gates scroll paging and decides whether addUser and
     * updateUser may insert users that were not loaded by paging.
     */
    private boolean refrushable = true;
    private Uri uri;
    
    public FriendsChooseSecondDegreeView(Context context) {
    	super(context);
    	mContext = context;
    }

    public FriendsChooseSecondDegreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FriendsChooseSecondDegreeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    /**
     * user must be non-null, since its userId builds the URI and setupView reads its fields;
     * handler receives the exit message from onClick.
     */
    public FriendsChooseSecondDegreeView(Context context,SnsUserModel user ,List<SnsUserModel> choosedMembers,
    		List<SnsUserModel> myUsers,final FriendsChooseViewListener listener, PathMap pMap, Handler handler,boolean friend) {
        super(context);
        this.friend = friend;
		mContext = context;
		this.user = user;
		this.choosedMembers = choosedMembers;
		this.handler = handler;
		mListener = listener;
		this.pMap = pMap;
		mySnsUsers = myUsers;
		// onClick only reacts to the exit image's id, so a click on this layout itself falls
		// through the switch with no effect.
		setOnClickListener(this);
		uri = Uri.parse("content://com.caldelix.uni.client/indirect/"+user.userId);
		setupView();
    }

	
	public List<SnsUserModel> getMySnsUsers() {
		return mySnsUsers;
	}

	public void setMySnsUsers(List<SnsUserModel> mySnsUsers) {
		this.mySnsUsers = mySnsUsers;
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

	@Override
	public void onClick(View v) {
		// Only posts EXIT_SECOND_CLICK; closing this view is left to whoever handles that message.
		switch(v.getId()){
			case R.id.friend_exit_click://取消按钮-对应配的图片------客户端----------------
				handler.sendEmptyMessage(FriendsChooseActivity.EXIT_SECOND_CLICK);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parentView, View view, int position, long id) {
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
	private void initView(){
		mListView = (ListView)findViewById(R.id.second_degree_friends_listView);
		mEnptyView =(LoadingPageView) findViewById(R.id.list_empty);
		// The list has no rows yet, so the empty view shows its loading state until the first
		// response arrives.
		mEnptyView.showLoading();
		mListView.setEmptyView(mEnptyView);
		mFooterView = (FooterView) LayoutInflater.from(getContext()).inflate(R.layout.view_list_footer, null);
		mListView.addFooterView(mFooterView);
		mFooterView.idleLoad();
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The footer counts as an item, so this fires when the footer comes into view; for
				// example, 20 rows plus the footer give a count of 21, and the last visible
				// position reaches 20.
				if(scrollState == OnScrollListener.SCROLL_STATE_IDLE && 
						mListView.getLastVisiblePosition() == mListView.getCount() -1 && refrushable
						&& mListener != null){
					mFooterView.loading();
					mListener.onStart(userList.size());
					// Type 1 asks for a following page; setupView sends type 0 for the first one.
					requestIndirectFriendsInfo(1);
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		mListView.setOnItemClickListener(this);
		// Closes any earlier cursor before a new query replaces the reference.
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		cursor = getContext().getContentResolver().query(uri, null, null, null, null);
		focusFriendsAccountsAdapter = new SecondDegreeChooseAdapter(getContext(),cursor, handler);
        mListView.setAdapter(focusFriendsAccountsAdapter);
	}
    public void setupView(){
		mContext = getContext();
		// v is added to this layout before initView runs, because initView finds the list and
		// empty view through this view's own findViewById.
		View v = LayoutInflater.from(mContext).inflate(R.layout.friend_choose_second_degree_list, null);
		v.setLayoutParams(params);
		imagelodar = new ImageLoader(mContext);
		chooseFriend.countTextview = (TextView)v.findViewById(R.id.friend_item_count);//对应的数字-------------客户端
		chooseFriend.nameTextView = (TextView)v.findViewById(R.id.friend_item_name);//名字-------------客户端
		chooseFriend.exitImageView = (ImageView)v.findViewById(R.id.friend_exit_click);//取消按钮-对应配的图片------客户端----------------
		chooseFriend.headImageView = (ImageView)v.findViewById(R.id.profile_img);//头像--------客户端
		chooseFriend.platformImageView = (ImageView)v.findViewById(R.id.platform_icon);
		// Count and suffix are concatenated, e.g. a friendCount of 12 followed by the
		// choose_friends_count string.
		chooseFriend.countTextview.setText(user.friendCount+mContext.getString(R.string.choose_friends_count));
		// A null or blank profile URL falls back to the bundled default avatar.
		if(user.profile != null && !user.profile.trim().equals("")){
			UserProfileModel profileModel = new UserProfileModel();
			profileModel.uid = user.userId;
			profileModel.url=user.profile;
			imagelodar.displayPointHeadImage(profileModel, chooseFriend.headImageView);
		}else{
			chooseFriend.headImageView.setImageResource(R.drawable.ceshi_2_profile);
		}
		int platformInit=FunctionUtil.translatePlatformStrTypeToIntType(user.platform);
		FunctionUtil.setPlatformImageBtm(platformInit,chooseFriend.platformImageView);
		chooseFriend.nameTextView.setText(user.userName);
		chooseFriend.exitImageView.setOnClickListener(this);
		addView(v);
		initView();
		// Must follow initView, because the request reads the adapter's count as its offset.
		requestIndirectFriendsInfo(0);
    }
   
    public void addUsers(ArrayList<SnsUserModel> users, boolean ended) {
    	// Refreshes the adapter's selection state; a null users list still triggers the redraw.
    	focusFriendsAccountsAdapter.setLocalPosition(localPosition);
		focusFriendsAccountsAdapter.setAccountsChoosedList(accountsChoosedList);
		focusFriendsAccountsAdapter.setChoosedMembers(choosedMembers);
		if(users != null){
			userList.addAll(users);
		}
		focusFriendsAccountsAdapter.notifyDataSetChanged();
    }
    public void deleteUsers(List<SnsUserModel> users){
    	boolean b = false;
    	// Removal depends on SnsUserModel.equals; the adapter is redrawn only when at least one
    	// user was actually removed.
    	for(SnsUserModel user : users){
	    	if(userList.contains(user)){
	    		userList.remove(user);
	    		b = true;
	    	}
    	}
    	if(b){
    		focusFriendsAccountsAdapter.notifyDataSetChanged();
    	}
    }
    public void addUser(SnsUserModel user){
    	// While paging continues, a user is inserted only if the list is empty or the user
    	// compares at or before the last loaded entry. One that belongs further down is left for a
    	// later page, which avoids a duplicate. After paging ends, every user is inserted.
    	if(!refrushable || userList.size() <= 0 || (user.compareTo(userList.get(userList.size()-1)) <= 0) ){
    		userList.add(user);
    		Collections.sort(userList);
    		focusFriendsAccountsAdapter.notifyDataSetChanged();
    	}
    }
    public void updateUser(SnsUserModel user){
    	// While paging continues, only users already present are replaced; once it has ended, an
    	// unknown user is added too.
    	if(!refrushable || userList.contains(user)){
    		if(userList.contains(user)){
    			String name = userList.get(userList.indexOf(user)).userName;
    			userList.set(userList.indexOf(user), user);
    			// The list is re-sorted only when the stored user's name differs from the new one;
    			// otherwise the entry keeps its position.
    			if(!name.equals(user.userName)){
    				Collections.sort(userList);
    			}
    		}else{
    			userList.add(user);
        		Collections.sort(userList);
    		}
    		focusFriendsAccountsAdapter.notifyDataSetChanged();
    	}
    }
    public void setRefrushable(boolean refrushable) {
		this.refrushable = refrushable;
	}
    public boolean isRefrushable() {
		return refrushable;
	}
    private void requestIndirectFriendsInfo(int type){
    	isLoading = true;
    	if(mListener != null){
    		mListener.onLoading();
    	}
    	LogUtil.v(TAG, "request exe");
    	// The task holder is created and registered once, marked with the user's id, so that
    	// consume receives every later response for this user.
    	if (taskHolder == null) {
			taskHolder = new IndirectFriendsInfoTaskHolder();
			taskHolder.setSingleTask(true);
			taskHolder.setMark(user.userId);
			taskHolder.buildMark();
			if (ClientTaskManager.register(this, taskHolder)) {
				LogUtil.e(TAG, "db query userinfo task register success");
			}
		}
		IndirectFriendsInfoRequestHolder requestHolder = new IndirectFriendsInfoRequestHolder();
		requestHolder.setTaskHolder(taskHolder);
		requestHolder.uid = user.userId;
		requestHolder.pathMap = pMap;
		requestHolder.setQueryType(type);
		// Friend level is 0 when the friend flag is set, otherwise 1.
		requestHolder.setFriendLevel(friend ? 0 : 1);
		
		// The offset is the adapter's current count, so each page starts after the rows already
		// shown.
		requestHolder.setOffset(focusFriendsAccountsAdapter.getCount());
		ConnectedServiceManager.send(getContext(), taskHolder, requestHolder,
				PersonInfoTaskHolder.class);
		
	}
	@Override
    public void consume(ResponseHoldable holder) {
    	// Responses for other task holders are ignored.
    	if (holder.mTaskHolder.equals(taskHolder)) {
			if (holder instanceof IndirectFriendsInfoResponseHolder) {
				IndirectFriendsInfoResponseHolder mModel = (IndirectFriendsInfoResponseHolder) holder;
				switch (mModel.responseState) {// 响应状态
					// No data: the loading spinner gives way to the empty state.
					case IndirectFriendsInfoResponseHolder.FLAG_RESPONSE_ROUTEL_LIST_NULL:
						mEnptyView.hideLoading();
						mEnptyView.showEmpty();
						isLoading = false;
						if(mListener != null){
							mListener.onEnd();
						}
					break;
					// New rows have been stored, so the cursor is queried again instead of the
					// list being appended to.
					case IndirectFriendsInfoResponseHolder.FLAG_RESPONSE_USERINFO_SUCCESS:
						isLoading = false;
						if(mListener != null){
							mListener.onEnd();
						}
						changeCursor();
					break;
					// End of data: clearing refrushable stops further scroll paging. The cursor is
					// not requeried in this case.
					case IndirectFriendsInfoResponseHolder.FLAG_RESPONSE_USERINFO_SUCCESS_OVER://没有更多的数据了
						isLoading = false;
						refrushable = false;
						mFooterView.endLoad();
						if(mListener != null){
							mListener.onEnd();
						}
					break;
					// Failure leaves refrushable unchanged, so scrolling to the footer again
					// retries the request.
					case IndirectFriendsInfoResponseHolder.FLAG_RESPONSE_USERINFO_FAILED:
						isLoading = false;
						if(mListener != null){
							mListener.onEnd();
						}
					break;
				}
				LogUtil.v(TAG, "consume PersonInfoResponseHolder callback state : "
						+ Integer.toHexString(mModel.responseState));
			}
		}
    }

    /**
     * Redraws with the current selection lists without querying the provider again.
     */
    public void reflashList(){
    	focusFriendsAccountsAdapter.setAccountsChoosedList(accountsChoosedList);
		focusFriendsAccountsAdapter.setChoosedMembers(choosedMembers);
		focusFriendsAccountsAdapter.notifyDataSetChanged();
    }
    
	/**
	 * Gives the adapter the latest selection and user lists, then swaps in a fresh query of the
	 * same URI.
	 */
	private void changeCursor(){
    	focusFriendsAccountsAdapter.setAccountsChoosedList(accountsChoosedList);
		focusFriendsAccountsAdapter.setChoosedMembers(choosedMembers);
		focusFriendsAccountsAdapter.setMyUsers(mySnsUsers);
		cursor = getContext().getContentResolver().query(uri, null, null, null, null);
		focusFriendsAccountsAdapter.changeCursor(cursor);
		focusFriendsAccountsAdapter.notifyDataSetChanged();
    }
	public void setListener(FriendsChooseViewListener listener){
		mListener = listener;
	}
	/**
	 * onLoading precedes every request and onEnd follows every handled response; onStart gets the
	 * local list size before a scroll-triggered page.
	 */
	public interface FriendsChooseViewListener{
		public void onStart(int position);
		public void onLoading();
		public void onEnd();
		public void onRemove();
	}

	public interface FriendsChooseViewRemoveListener 
	{
		public void onRemove();
	}
	/**
	 * Holds the header views looked up in setupView.
	 */
	public class ChooseFriend{
		public TextView countTextview;
		public TextView nameTextView;
		public ImageView exitImageView;
		public ImageView headImageView;
		public ImageView platformImageView;
	}
	/**
	 * Teardown for when the view is dismissed: it releases the cursor and the task registration,
	 * then asks the provider to delete its indirect rows.
	 */
	public void finish(){
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		if(taskHolder != null){
			ClientTaskManager.unregister(this, taskHolder);
		}
		getContext().getContentResolver().delete(Uri.parse("content://com.caldelix.uni.client/delete/indirect"),null, null);
	}
}
