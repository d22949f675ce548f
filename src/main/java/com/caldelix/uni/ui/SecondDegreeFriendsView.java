/*
 * Lists a user's second-degree contacts in a pinned-header list and pages them in from a service.
 * A first request (type 0) fetches the whole ID list. consume then stores it and requests details
 * for the first window of ids (type 1), appending each page of users to the adapter and advancing
 * offset. Scrolling to the last row asks for the next page while refrushable holds, and isRequest
 * keeps one paging request in flight. Tapping add in a row goes through handler to save the user
 * and send a trust request. A successful reply marks the row trusted and sends two broadcasts.
 */
package com.caldelix.uni.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.caldelix.uni.R;
import com.caldelix.uni.activity.ComplexConditionFriendInfoActivity;
import com.caldelix.uni.activity.SecondDegreeFriendsActivity;
import com.caldelix.uni.client.ClientTaskManager;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.client.store.db.model.SnsUserRSModel;
import com.caldelix.uni.client.task.indirectfriendsinfo.IndirectFriendsInfoRequestHolder;
import com.caldelix.uni.client.task.indirectfriendsinfo.IndirectFriendsInfoResponseHolder;
import com.caldelix.uni.client.task.indirectfriendsinfo.IndirectFriendsInfoTaskHolder;
import com.caldelix.uni.client.task.personinfo.PersonInfoTaskHolder;
import com.caldelix.uni.client.task.savesnsusers.SaveSnsUsersRequestHolder;
import com.caldelix.uni.client.task.savesnsusers.SaveSnsUsersTaskHolder;
import com.caldelix.uni.client.task.trustop.TrustOpRequestHolder;
import com.caldelix.uni.client.task.trustop.TrustOpResponseHolder;
import com.caldelix.uni.client.task.trustop.TrustOpTaskHolder;
import com.caldelix.uni.service.ConnectedServiceManager;
import com.caldelix.uni.service.ResultConsumer;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.ui.section.PinnedHeaderListView;
import com.caldelix.uni.ui.section.SearchSectionedAdapter1;
import com.prinolix.utils.LogUtil;
import com.caldelix.uni.utils.PathMap;
import com.caldelix.uni.utils.UtilsConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class SecondDegreeFriendsView extends RelativeLayout implements
		View.OnClickListener, AdapterView.OnItemClickListener, ResultConsumer {
	private final String TAG = this.getClass().getSimpleName();

	/** 人脉列表 */
	private PinnedHeaderListView mListView;
	/**
	 * Holds the rows on screen with its own user list; userList is a separate list kept by
	 * addUser, updateUser and deleteUsers.
	 */
	private SearchSectionedAdapter1 focusFriendsAccountsAdapter;
	/**
	 * Re-queried from uri in initView and closed in finish.
	 */
	private Cursor cursor;

	/** 人脉列表 */
	private ArrayList<SnsUserModel> userList = new ArrayList<SnsUserModel>();
	private ArrayList<SnsUserRSModel> snsRSUsers = new ArrayList<SnsUserRSModel>();

	private Context mContext;
	private RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
			LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

	/** 获取二度人脉的数据处理 */
	private IndirectFriendsInfoTaskHolder taskHolder;

	/**
	 * Message what value handled by handler; msg.obj must be the SnsUserModel to add.
	 */
	public static final int HANDLER_ADD_CLICK = 0x0A;
	/**
	 * Set to -1 and not changed anywhere in this class.
	 */
	private int localPosition = -1;
	/**
	 * True while more pages may come. It turns false once every id has been fetched or on an empty
	 * or failed reply, which stops scroll paging and changes how addUser and updateUser filter.
	 */
	private boolean refrushable = true;
	/**
	 * Tracks whether a load is underway; setListener replays it to a listener set late.
	 */
	private boolean isLoading = false;
	/**
	 * Keeps requestIndirectFriendsInfo to one outstanding request; it is cleared when an
	 * IndirectFriendsInfo reply for taskHolder arrives.
	 */
	private boolean isRequest = false;

	/** 处理列表中的添加点击 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HANDLER_ADD_CLICK:
				SnsUserModel user = (SnsUserModel) msg.obj;
				LogUtil.v(TAG, "handle msg.what : " + user.userId);
				// Saves the user locally first, then sends the trust request, each through its own
				// task holder.
				saveUsers(user);
				requestTrust(user);

				break;
			}
		}

	};

	public SecondDegreeFriendsView(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * This and the next constructor leave the view empty; setupView inflates the list and sets
	 * mContext.
	 */
	public SecondDegreeFriendsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SecondDegreeFriendsView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * uid fixes the content uri queried in initView and serves as the task mark and request uid
	 * for every paging request.
	 */
	public SecondDegreeFriendsView(Context context, String uid, PathMap pMap) {
		super(context);
		mContext = context;
		userId = uid;
		uri = Uri.parse("content://com.caldelix.uni.client/indirect/" + userId);
		setupView();

	}

	@Override
	public void onClick(View v) {
	}
	
	private SaveSnsUsersTaskHolder saveUsersHolder;
	private TrustOpTaskHolder trustHolder;
	/**
	 * Unregisters any earlier save holder so only the latest save is registered; the request
	 * carries a one-element list.
	 */
	private void saveUsers(SnsUserModel user){
		LogUtil.v(TAG, "execute saveChatUsers");
		if (saveUsersHolder != null) {
			ClientTaskManager.unregister(this, saveUsersHolder);
		}
		saveUsersHolder = new SaveSnsUsersTaskHolder();
		saveUsersHolder.buildMark();

		if (ClientTaskManager.register(this, saveUsersHolder)) {
			LogUtil.e(TAG, "db saveUsersHolder task register success");
		}
		
		SaveSnsUsersRequestHolder saveUsersRequest = new SaveSnsUsersRequestHolder();
		
		
		ArrayList<SnsUserModel> secondUsers = new ArrayList<SnsUserModel>();
		secondUsers.add(user);
		saveUsersRequest.users = secondUsers;

		ConnectedServiceManager.send(getContext(), saveUsersHolder,
				saveUsersRequest, null);
		
	}
	/**
	 * Casts mContext to SecondDegreeFriendsActivity, so this path needs that host. The dialog
	 * shown here is hidden one second after a successful trust reply.
	 */
	private void requestTrust(SnsUserModel user){
		((SecondDegreeFriendsActivity)mContext).showDialog();
		((SecondDegreeFriendsActivity)mContext).updateText(mContext.getString(R.string.first_friends_add_tip));
		
		// Each add creates a fresh trust holder, and consume unregisters the current one when a
		// TrustOpResponseHolder arrives.
		trustHolder = new TrustOpTaskHolder();
		trustHolder.buildMark();

		if (ClientTaskManager.register(this, trustHolder)) {
			LogUtil.e(TAG, "db query userinfo task register success");
		}
		TrustOpRequestHolder trustRequestHolder = new TrustOpRequestHolder();
		trustRequestHolder.addOtherId(user.userId);
		trustRequestHolder.type = 0;
		trustRequestHolder.setTaskHolder(trustHolder);
		ConnectedServiceManager.send(getContext(), trustHolder,
				trustRequestHolder,
				TrustOpRequestHolder.class
				);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget
	 * .AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parentView, View view, int position,
			long id) {
		LogUtil.v(TAG, "onItemClick position : " + position);
		// Skips positions past the adapter's rows, such as the footer row, whose position equals
		// the adapter count.
		if (focusFriendsAccountsAdapter.getCount() > position) {
			SnsUserModel account = (SnsUserModel) focusFriendsAccountsAdapter
					.getItem(position);

			Intent intent = new Intent(getContext(),
					ComplexConditionFriendInfoActivity.class);
			intent.putExtra("param_uid", account.userId);
			// param_is_local is false only when the adapter's install map stores 0 for this user
			// id.
			intent.putExtra(
					"param_is_local",
					((Integer) focusFriendsAccountsAdapter.getInstals().get(
							account.userId)) == 0 ? false : true);

			((Activity) getContext()).startActivityForResult(intent, 0);
		}
	}

	@Override
	protected void onFinishInflate() {

		super.onFinishInflate();

	}

	public interface OnloadListener{
		public void onStart(int count);
		/**
		 * 加载结束
		 */
		public void onEnd();

		/**
		 * 加载中
		 */
		public void onLoading();
	}
	private OnloadListener mListener;
	/**
	 * Immediately replays the current state, calling onLoading if a load is underway and onEnd
	 * otherwise. The listener must not be null; paging on scroll also needs a listener set.
	 */
	public void setListener(OnloadListener listener) {
		mListener = listener;

		if(isLoading){
			listener.onLoading();
		}else{
			listener.onEnd();
		}
	}
	/** 列表为空时的提示 */
	private LoadingPageView mEmptyView;
	private FooterView mFooterView;
	/**
	 * 初始化列表
	 */
	private void initView() {
		// 加载listview
		mListView = (PinnedHeaderListView) findViewById(R.id.second_degree_friends_listView);
		// Starts in its loading state and switches to the empty message only on the empty-ID
		// reply.
		mEmptyView = (LoadingPageView) findViewById(R.id.list_empty);
		mEmptyView.showLoading();
		mListView.setEmptyView(mEmptyView);
		mFooterView = (FooterView) LayoutInflater.from(getContext()).inflate(
				R.layout.view_list_footer, null);
		mListView.addFooterView(mFooterView);
		mFooterView.idleLoad();
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 向上滑动拉取二度人脉
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& mListView.getLastVisiblePosition() == mListView
								.getCount() - 1) {

					// onStart gets userList's size, which only addUser and updateUser grow.
					if (refrushable && mListener != null) {
						mFooterView.loading();
						mListener.onStart(userList.size());
						// While isRequest is set this call does nothing, so repeated idle events
						// at the bottom send only one request.
						requestIndirectFriendsInfo(1);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		mListView.setOnItemClickListener(this);
		// Closes a cursor from an earlier call before querying again.
		if (null != cursor && !cursor.isClosed()) {
			cursor.close();
		}
		cursor = getContext().getContentResolver().query(uri, null, null, null, null);
		focusFriendsAccountsAdapter = new SearchSectionedAdapter1(getContext());
		focusFriendsAccountsAdapter.setHandler(handler);
		mListView.setAdapter(focusFriendsAccountsAdapter);

	}

	/** 加载View */
	public void setupView() {
		// Resets mContext here because the inflation constructors do not set it.
		mContext = getContext();
		View v = LayoutInflater.from(mContext).inflate(
				R.layout.second_degree_friends_list, null);
		v.setLayoutParams(params);
		addView(v);
		initView();
		// Type 0 asks for the ID list; detail pages follow as type 1 from consume and from
		// scrolling.
		requestIndirectFriendsInfo(0);
	}

	/**
	 * 删除人脉头像
	 * 
	 * @param users
	 */
	public void deleteUsers(List<SnsUserModel> users) {
		// Removal matches with SnsUserModel.equals and affects only userList, not the adapter's
		// own list. The adapter is notified only if something was removed.
		boolean dataChanged = false;
		for (SnsUserModel user : users) {
			if (userList.contains(user)) {
				userList.remove(user);
				dataChanged = true;
			}

		}


		if (dataChanged) {
			focusFriendsAccountsAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 添加一度人脉头像及地址
	 * 
	 * @param user
	 */
	public void addUser(SnsUserModel user) {
		// compareTo greater than 0 means the new user sorts after the current last item.
		if (refrushable
				&& userList.size() > 0
				&& user.compareTo(userList.get(userList.size() - 1)) > 0) {
			// 上拉加载模式下，动态添加的话只加入比当前加载最后一个ID小的项
			return;
		}

		userList.add(user);
		// A full re-sort after each add keeps userList in compareTo order.
		Collections.sort(userList);

		focusFriendsAccountsAdapter.notifyDataSetChanged();
	}

	/**
	 * 更新人脉头像
	 * 
	 * @param user
	 */
	public void updateUser(SnsUserModel user) {
		// In paging mode only users already in the list are updated.
		if (refrushable && !userList.contains(user)) {
			return;
		}

		// 排序数据模式下,如果名称更改需要重新排发
		if (userList.contains(user)) {
			// indexOf relies on equals matching the new model to its stored copy. The list is
			// re-sorted only when userName differs.
			String name = userList.get(userList.indexOf(user)).userName;
			userList.set(userList.indexOf(user), user);
			if (!name.equals(user.userName)) {
				Collections.sort(userList);
			}
		} else {
			userList.add(user);
			Collections.sort(userList);
		}

		focusFriendsAccountsAdapter.notifyDataSetChanged();
	}

	public void setRefrushable(boolean refrushable) {
		this.refrushable = refrushable;
	}

	public boolean isRefrushable() {
		return refrushable;
	}

	/**
	 * Type 0 fetches the ID list, and type 1 fetches details for the next window of ids starting
	 * at offset. The offset sent to the service is the adapter's row count, not the offset field.
	 */
	private void requestIndirectFriendsInfo(int type){
		if(!isRequest){
			isRequest = true;
			isLoading = true;
			if(mListener!=null){
				mListener.onLoading();
			}
			LogUtil.v(TAG, "request exe");
			// Created and registered once, as a single task marked with userId, then reused for
			// every page so consume can match replies by equals.
			if (taskHolder == null) {
				taskHolder = new IndirectFriendsInfoTaskHolder();
				taskHolder.setSingleTask(true);
				taskHolder.setMark(userId);
				taskHolder.buildMark();

				if (ClientTaskManager.register(this, taskHolder)) {
					LogUtil.e(TAG, "db query userinfo task register success");
				}
			}
			IndirectFriendsInfoRequestHolder requestHolder = new IndirectFriendsInfoRequestHolder();
			requestHolder.setTaskHolder(taskHolder);
			requestHolder.uid = userId;
			requestHolder.setQueryType(type);
			requestHolder.setOffset(focusFriendsAccountsAdapter.getCount());
			if(type ==1){
				ArrayList<String> reIds = new ArrayList<String>();
				// For example, with a limit of 20 and 45 ids: offset 0 takes ids 0 to 19, offset
				// 20 takes 20 to 39, and offset 40 falls to the else branch and takes 40 to 44.
				if(offset>= ids.size()){
					// Every id has been fetched, so paging ends and the footer is removed.
					isLoading = false;
					refrushable = false;
					mListView.removeFooterView(mFooterView);
					if(mListener!=null){
						mListener.onEnd();
					}
				}else{
					if(offset+UtilsConstants.QUERY_SERVER_LIMIT < ids.size()){
						for(int i = offset; i < offset+UtilsConstants.QUERY_SERVER_LIMIT; i++){
							reIds.add(ids.get(i).userId);
						}
					}else{
						for(int i = offset; i < ids.size(); i++){
							reIds.add(ids.get(i).userId);
						}
					}
				}
				requestHolder.ids = reIds;
			}
			
			// isRequest stays true until consume receives an IndirectFriendsInfoResponseHolder for
			// taskHolder.
			ConnectedServiceManager.send(getContext(), taskHolder,
					requestHolder,
					PersonInfoTaskHolder.class);
		}
	}
	/**
	 * 获取二度人脉用户列表
	 */
	private void requestIndirectFirendsInfo() {
		isLoading = true;
		if(mListener!=null){
			mListener.onLoading();
		}
	}
	/**
	 * Index of the first id of the next page; only a successful detail reply in consume advances
	 * it.
	 */
	private int offset = 0;
	private int limit = UtilsConstants.QUERY_SERVER_LIMIT;
	/**
	 * Full ID list from the first reply, null until then; type 1 requests and detail replies read
	 * it.
	 */
	private ArrayList<SnsUserRSModel> ids = null;
	

	/**
	 * Paging replies are matched by holder equality with taskHolder; any other
	 * TrustOpResponseHolder goes to the else branch.
	 */
	@Override
	public void consume(ResponseHoldable holder) {
		if (holder.mTaskHolder.equals(taskHolder)) {
			if (holder instanceof IndirectFriendsInfoResponseHolder) {
				isRequest = false;
				IndirectFriendsInfoResponseHolder mModel = (IndirectFriendsInfoResponseHolder) holder;
				LogUtil.v(TAG,
						"consume state : "
								+ Integer.toHexString(mModel.responseState));
				switch (mModel.responseState) {
				// isRequest was cleared above, so this follow-up request is not ignored.
				case 36867:
					// 获取二度人脉id列表成功
					ids = mModel.snsRSUsers;
					requestIndirectFriendsInfo(1);
					break;
				case 36868:
					// 二度人脉为空
					isLoading = false;
					refrushable = false;
					mEmptyView.hideLoading();
					mEmptyView.showEmpty();
					if(mListener!=null){
						mListener.onEnd();
					}
					break;
				case 36870:
					// 按id获取用户信息成功
					if(offset+UtilsConstants.QUERY_SERVER_LIMIT < ids.size()){
						offset+=UtilsConstants.QUERY_SERVER_LIMIT;
						isLoading = false;
						if(mListener!=null){
							mListener.onEnd();
						}
					}else{
						offset = ids.size();
						isLoading = false;
						refrushable = false;
						mListView.removeFooterView(mFooterView);
						if(mListener!=null){
							mListener.onEnd();
						}
					}
					// Maps every id in ids, not only this page's ids, to its tempLocal value, and
					// passes the map to the adapter with the page's users.
					HashMap<String, Integer> eMap = new HashMap<String, Integer>();
					for(SnsUserRSModel id : ids){
						eMap.put(id.userId, id.tempLocal);
					}
					
					focusFriendsAccountsAdapter.addUsers(mModel.users, eMap);
					focusFriendsAccountsAdapter.notifyDataSetChanged();
					break;
				case 36871:
					// 按id获取用户信息为空
					isLoading = false;
					refrushable = false;
					mListView.removeFooterView(mFooterView);
					if(mListener!=null){
						mListener.onEnd();
					}
					break;
				case 36872:
					// 获取失败
					isLoading = false;
					refrushable = false;
					if(mListener!=null){
						mListener.onEnd();
					}
					break;
				}
				LogUtil.v(TAG, "consume PersonInfoResponseHolder callback state : "
						+ Integer.toHexString(mModel.responseState));
			}
		}else if(holder instanceof TrustOpResponseHolder){
			// Unregisters the latest trust holder whichever trust reply arrives.
			ClientTaskManager.unregister(this, trustHolder);
			TrustOpResponseHolder trustResponse = (TrustOpResponseHolder) holder;
			if(trustResponse.responseState == 36865){
				((SecondDegreeFriendsActivity)mContext).updateText(mContext.getString(R.string.first_friends_add_tip_sucess));
				// The delayed run already happens on handler's looper; runOnUiThread then moves
				// the hide onto the activity's main thread.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						 ((SecondDegreeFriendsActivity)mContext).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								((SecondDegreeFriendsActivity)mContext).hideDialog();
							}
						});
					}
				}, 1000);
				LogUtil.v(TAG, trustResponse.otherIds.size()+"");
				// Marks the first returned id as trusted in the adapter's rows.
				updateUser(trustResponse.otherIds);
				Intent intent = new Intent();
				// Broadcasts broadcast_address_change and then broadcast_choose_change so
				// registered receivers can refresh.
				intent.setAction("broadcast_address_change");
				getContext().sendBroadcast(intent);
				Intent chooseIntent = new Intent();
				chooseIntent.setAction("broadcast_choose_change");
				getContext().sendBroadcast(chooseIntent);
			}
		}
	}
	
	/**
	 * Only the first id is used, and every adapter row with that userId gets trust 1. The adapter
	 * is notified even when ids is null or empty.
	 */
	public void updateUser(ArrayList<String> ids){
		if(ids != null && !ids.isEmpty()){
			String userid = ids.get(0);
			for(int i=0;i<focusFriendsAccountsAdapter.getUsers().size();i++){
				if(((SnsUserModel) focusFriendsAccountsAdapter.getUsers().get(i)).userId.equals(userid)){
					((SnsUserModel) focusFriendsAccountsAdapter.getUsers().get(i)).trust =1;
				}
			}
		}
		focusFriendsAccountsAdapter.notifyDataSetChanged();
	}

	private String userId;
	private Uri uri;
	
	/**
	 * The owner calls this when done. It closes the cursor and unregisters the paging and save
	 * holders; trustHolder is unregistered only when its reply arrives.
	 */
	public void finish(){
		if(null!=cursor&&!cursor.isClosed()){
			cursor.close();
		}
		if(taskHolder!=null)
			ClientTaskManager.unregister(this, taskHolder);
		if(saveUsersHolder!=null)
			ClientTaskManager.unregister(this, saveUsersHolder);
	}

	/**
	 * Uses the same scan as updateUser(ArrayList) with a trust value from the caller. A null or
	 * empty userid skips the scan but still refreshes the list.
	 */
	public void reflashAddress(String userid, int isTrust) {
		if(userid != null && !userid.equals("")){
			for(int i=0;i<focusFriendsAccountsAdapter.getUsers().size();i++){
				if(((SnsUserModel) focusFriendsAccountsAdapter.getUsers().get(i)).userId.equals(userid)){
					((SnsUserModel) focusFriendsAccountsAdapter.getUsers().get(i)).trust = isTrust;
				}
			}
		}
		focusFriendsAccountsAdapter.notifyDataSetChanged();
	}

}
