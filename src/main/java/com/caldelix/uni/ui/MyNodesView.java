/*
 * Lists new-user entries that come back through a request/response service, not through a direct
 * call. requestNewFriends registers this view as the ResultConsumer for a fresh
 * NewUserUITaskHolder and sends a request carrying lastCreateTime. consume later unregisters it,
 * builds ObjectFatherSonAccounts entries from the response's maps and appends them to the adapter.
 * Scrolling idle with the footer row in view asks for the next page, but only while no request is
 * pending and no short page has arrived. The LoadingPageView shows the loading, empty and error
 * states, and clicking its error retries the first request.
 */
package com.caldelix.uni.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.caldelix.uni.R;
import com.caldelix.uni.activity.ComplexConditionFriendInfoActivity;
import com.caldelix.uni.adapter.MyNodesAdapter;
import com.caldelix.uni.client.ClientTaskManager;
import com.caldelix.uni.client.store.db.model.NewUserRSModel;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.client.task.newuserui.NewUserUIRequestHolder;
import com.caldelix.uni.client.task.newuserui.NewUserUIResponseHolder;
import com.caldelix.uni.client.task.newuserui.NewUserUITaskHolder;
import com.caldelix.uni.object.ObjectFatherSonAccounts;
import com.caldelix.uni.service.ConnectedServiceManager;
import com.caldelix.uni.service.ResultConsumer;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.prinolix.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyNodesView extends MainCentreContainerBase implements View.OnClickListener, AdapterView.OnItemClickListener, ResultConsumer {
	private String TAG = "MyNodesView";
	private ListView myNodesListView;

	private OnloadListener mListener;
	private MyNodesAdapter mMyNodesAdapter;
	private Context mContext;
	private Handler handlerCallBack;
	private FooterView mFooterView;
	/**
	 * Non-null from requestNewFriends until consume handles the response. The scroll listener
	 * starts a request only while it is null.
	 */
	private NewUserUITaskHolder newUserHoler;
	private ArrayList<NewUserRSModel> newUsers;
	private List<ObjectFatherSonAccounts> userList;
	private LoadingPageView loadingView;
	/**
	 * Cleared once a response brings fewer than 20 users. After that, scrolling never requests
	 * again.
	 */
	private boolean refrushable = true;
	/**
	 * Paging cursor sent with each request. It is 0 for the first request and later the createTime
	 * of the last user in the latest non-empty response.
	 */
	private long lastCreateTime = 0L;
	public HashMap<String, SnsUserModel> routers;

	public interface OnloadListener {
		void onStart(int postion);

		void onEnd();

		void onLoading();
	}

	private FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LogUtil.v(TAG, "msg.what : " + msg.what);
			switch (msg.what) {
			}
		}
	};

	public MyNodesView(Context context, Handler handlerCallBack) {
		super(context);
		LogUtil.v(TAG, "create 1");
		mContext = context;
		this.handlerCallBack = handlerCallBack;
		setupView();
	}

	public MyNodesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LogUtil.v(TAG, "create 2");
		mContext = context;
		setupView();
	}

	@Override
	public void onClick(View v) {

	}

	LoadingPageView.LoadingViewListener loadingViewListener = new LoadingPageView.LoadingViewListener() {

		@Override
		public void onInitialized(LoadingPageView view) {

		}

		@Override
		public void onErrorClicked(View v) {
			// Retries as a first load, which shows the loading page and hides the footer again.
			loadingView.showLoading();
			loadingView.hideError();
			requestNewFriends(true);
		}

		@Override
		public void onAddContactsClick(View v) {

		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The footer is the last row, and its position equals the node count, so it must not index
		// into the nodes.
		if (view == mFooterView) {
			return;
		}
		// The list has no header, so position maps straight to the adapter's node index.
		ObjectFatherSonAccounts curUser = (ObjectFatherSonAccounts) mMyNodesAdapter.getNodes().get(position);
		Intent intent = new Intent(mContext, ComplexConditionFriendInfoActivity.class);
		intent.putExtra("param_uid", curUser.user.userId);
		mContext.startActivity(intent);
	}

	private void setupView() {
		View v = LayoutInflater.from(getContext()).inflate(R.layout.maincc_message_my_nodes, null);
		v.setLayoutParams(params);
		addView(v);
		userList = new ArrayList<ObjectFatherSonAccounts>();
		routers = new HashMap<String, SnsUserModel>();
		mMyNodesAdapter = new MyNodesAdapter(mContext);
		myNodesListView = (ListView) v.findViewById(R.id.maincc_message_my_nodes);
		myNodesListView.setDivider(null);
		myNodesListView.setOnItemClickListener(this);
		// The footer is added before setAdapter, which ListView required before API 19.
		mFooterView = (FooterView) LayoutInflater.from(getContext()).inflate(R.layout.view_list_footer, null);
		myNodesListView.addFooterView(mFooterView);
		mFooterView.idleLoad();
		// Looked up on this container, so the search also covers the layout added above.
		loadingView = (LoadingPageView) findViewById(R.id.loading_view);
		loadingView.setTitleListener(loadingViewListener);
		loadingView.showLoading();
		myNodesListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// The last visible position equals getCount() - 1 only when the footer row is
					// in view. A request also needs no earlier request to be pending.
					if (myNodesListView.getLastVisiblePosition() == myNodesListView.getCount() - 1 && refrushable) {
						if (newUserHoler == null) {
							mFooterView.loading();
							requestNewFriends(false);
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

		myNodesListView.setAdapter(mMyNodesAdapter);
		// Starts the initial load once the adapter is attached.
		requestNewFriends(true);
	}

	/**
	 * With init true, the full loading page shows and the footer is hidden. With false, the footer
	 * stays visible under the list. Registration comes before the send, so this view is already
	 * the consumer for newUserHoler when the request goes out.
	 */
	private void requestNewFriends(boolean init) {
		if (init) {
			loadingView.showLoading();
			mFooterView.setVisibility(GONE);
		} else {
			mFooterView.setVisibility(VISIBLE);
		}
		newUserHoler = new NewUserUITaskHolder();
		newUserHoler.buildMark();
		if (ClientTaskManager.register(this, newUserHoler)) {
			LogUtil.e(TAG, "db query new user register success");
		}
		NewUserUIRequestHolder newUserRequest = new NewUserUIRequestHolder();
		newUserRequest.isInit = init;
		newUserRequest.lastCreateTime = lastCreateTime;
		ConnectedServiceManager.send(this.getContext(), newUserHoler, newUserRequest, NewUserUITaskHolder.class);
	}

	@Override
	public void consume(ResponseHoldable holder) {
		// Other holder types are ignored.
		if (holder instanceof NewUserUIResponseHolder) {
			LogUtil.v(TAG, "response request new friend");
			// Clearing the holder lets the next idle scroll start a request.
			ClientTaskManager.unregister(this, newUserHoler);
			newUserHoler = null;
			NewUserUIResponseHolder newUserResp = (NewUserUIResponseHolder) holder;
			// Only response state 0x9001 is handled as success. Any other state hides loading and
			// shows the error page, which can retry.
			if (newUserResp.responseState == 0x9001) {
				newUsers = newUserResp.newUsers;
				// A null or empty user list shows the no-data page and hides the footer.
				if (newUsers == null || newUsers.isEmpty()) {
					loadingView.hideLoading();
					mFooterView.setVisibility(GONE);
					loadingView.showNodata();
					return;
				}
				LogUtil.v(TAG, "newUsers size" + newUsers.size());
				// For example, 20 users leave paging on, while 13 users clear refrushable and end
				// the footer's loading.
				if (newUsers.size() < 20) {
					refrushable = false;
					mFooterView.endLoad();
				}
				// Taken before filtering, so the cursor follows the raw response order, not the
				// entries that are kept.
				lastCreateTime = newUsers.get(newUsers.size() - 1).createTime;
				userList = new ArrayList<ObjectFatherSonAccounts>();
				for (int i = 0; i < newUsers.size(); i++) {
					NewUserRSModel newUser = newUsers.get(i);
					LogUtil.v(TAG, "consume newUserResp.mapExist " + newUserResp.mapExist);
					// Keeps only users whose uid maps to true in mapExist.
					if (newUserResp.mapExist.get(newUser.uid).booleanValue()) {
						ObjectFatherSonAccounts user = new ObjectFatherSonAccounts();
						user.createTime = newUser.createTime;
						user.path = newUser.path;
						user.type = newUser.type;
						// Scans mapUser's keys for the uid. When newUser.router is not blank, the
						// router profile is looked up in the same map by that value.
						for (String s : newUserResp.mapUser.keySet()) {
							if (newUser.uid != null && newUser.uid.equals(s)) {
								user.user = newUserResp.mapUser.get(s);
								if (newUser.router != null && !newUser.router.trim().equals("")) {
									
									user.router = newUserResp.mapUser.get(newUser.router);
								}
								break;
							}
						}
						LogUtil.v(TAG, "consume path " + newUser.path);
						userList.add(user);
					}
				}
				// Appends to the adapter, so earlier pages stay in the list.
				mMyNodesAdapter.addNodes(userList);
			} else {
				loadingView.hideLoading();
				loadingView.showError();
				return;
			}

			loadingView.hideLoading();
		}

	}
}
