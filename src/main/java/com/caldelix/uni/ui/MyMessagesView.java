/*
 * Shows the user's messages in a pull-to-refresh list and loads them a page at a time with the
 * MyMessageRefresh background task. Each load passes the saved pager to JsonAnalysis.getMyMessage.
 * A null pager fetches page one, which replaces the adapter's nodes, and any later page is
 * appended. isSingle stops a threshold load or refreshMessage from starting while a load is
 * running, and loadingMore stops paging after a short page. onRefresh resets both, cancels the
 * tracked task and signals the callback handler. OnOffChat removes the node at cutPoistion from
 * the adapter once its request succeeds.
 */
package com.caldelix.uni.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.caldelix.uni.R;
import com.caldelix.uni.adapter.MyMessageAdapter;
import com.caldelix.uni.http.JsonAnalysis;
import com.caldelix.uni.object.ObjectFatherSonAccounts;
import com.caldelix.uni.object.ObjectMyMessageResult;
import com.caldelix.uni.object.ObjectOnOffChatResult;
import com.caldelix.uni.object.ObjectPager;
import com.caldelix.uni.util.UserKeeper;
import com.prinolix.utils.LogUtil;

public class MyMessagesView extends MainCentreContainerBase implements CustomListView.ListActionListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, CustomListView.OnRefreshListener {

	private String TAG = "MyMessageView";

	private MyMessageAdapter mMymeaasgeAdapter;

	/**
	 * Makes the inflated layout fill this container.
	 */
	private FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT);

	/**
	 * A null pager makes the next load fetch page one and replace the list. Each successful load
	 * saves its result's pager here, so the next load continues from it.
	 */
	private  ObjectPager pager = null;
	private ObjectMyMessageResult oMyMessageResult;
	private ObjectOnOffChatResult oOnOffChatResult;
	private CustomListView myMessageListView;
	/**
	 * Cleared once a page comes back with fewer than 10 nodes. After that, onReachThreshold no
	 * longer loads until page one is loaded again.
	 */
	private boolean loadingMore = true;
	/**
	 * Cleared in MyMessageRefresh.onPreExecute and set again at the end of its onPostExecute.
	 * onReachThreshold and refreshMessage skip loading while it is false.
	 */
	private boolean isSingle = true;
	private Context mContext;
	private Handler handlerCallBack;
	/**
	 * Adapter index that dialog records and that OnOffChat removes after a successful request.
	 */
	private int cutPoistion=0;
	/**
	 * The most recently started MyMessageRefresh, set in its onPreExecute so onRefresh can cancel
	 * it.
	 */
	private MyMessageRefresh refreshTask;
 

	public MyMessagesView(Context context, Handler handlerCallBack) {
		super(context);
		LogUtil.v(TAG, "create 1");
		mContext = context;
		this.handlerCallBack = handlerCallBack;
		setupView();
	}

	public MyMessagesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LogUtil.v(TAG, "create 2");
		mContext = context;
		setupView();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onPullDown() {

	}

	@Override
	public void onReachThreshold() {

		// A threshold load needs all three: no short page seen yet, at least one page already
		// loaded (a non-null pager), and no load running.
		if (loadingMore && pager != null && isSingle) {
			new MyMessageRefresh().execute((String) null);
		}

	}

	@Override
	public void onRefresh() {
		// A cancelled AsyncTask gets onCancelled instead of onPostExecute, so the old task's
		// result is never applied over the new page one.
		if (refreshTask != null) {
			refreshTask.cancel(false);
		}
		pager = null;
		loadingMore = true;
		UserKeeper.keepTagRouteLog(mContext, 0L);
		// Sends message 1 to the handler given to the two-argument constructor.
		handlerCallBack.sendEmptyMessage(1);
		new MyMessageRefresh().execute((String) null);
	}

	private void setupView() {
		View v = LayoutInflater.from(getContext()).inflate(
				R.layout.maincc_message_my_message, null);
		v.setLayoutParams(params);
		addView(v);
		mMymeaasgeAdapter = new MyMessageAdapter(mContext);

		myMessageListView = (CustomListView) v
				.findViewById(R.id.my_message_listView);
		myMessageListView.setDivider(null);
		myMessageListView.setAdapter(mMymeaasgeAdapter);
		myMessageListView.setOnListActionListener(this);
		myMessageListView.setOnItemClickListener(this);
		myMessageListView.setOnRefreshListener(this);
		myMessageListView.setOnItemLongClickListener(this);

		myMessageListView.changeRefreshStates(2);
		myMessageListView.loadMoreState(2);
		// Starts the first load with a null pager, so page one fills the empty adapter.
		new MyMessageRefresh().execute((String) null);

	}

	class MyMessageRefresh extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			String iState = "";
			try {
				// The result goes into a field so that onPostExecute, on the UI thread, can read
				// it.
				oMyMessageResult = JsonAnalysis
						.getMyMessage(mContext, pager);

				// Only status 200 counts as success. Any other status, or any exception, returns
				// "ERROR".
				if (oMyMessageResult.getStatus() == 200) {
					iState = "OK";
					LogUtil.v(TAG,
							"oOptionSnsResult doInBackground size "
									+ oMyMessageResult.getNodes().size());

				} else
					iState = "ERROR";

			} catch (Exception e) {
				e.printStackTrace();
				iState = "ERROR";
			}

			return iState;
		}

		@Override
		protected void onPostExecute(String result) {

			// On failure the adapter keeps its nodes. A count below 2 shows the no-data view, and
			// anything else goes to load-more state 2.
			if (oMyMessageResult == null || !result.equals("OK")) {
				if (myMessageListView.isRefreshing()) {
					myMessageListView.onRefreshComplete();
				}
				if (mMymeaasgeAdapter.getCount() < 2) {
					myMessageListView.setNoDatasView();
				} else {
					myMessageListView
							.loadMoreState(2);
				}
			} else {
				if (myMessageListView.isRefreshing()) {
					myMessageListView.onRefreshComplete();
				}

				// The pager still holds the value used for this request, so null here means page
				// one was fetched and replaces the list.
				if (pager == null) {
					mMymeaasgeAdapter.setNodes(oMyMessageResult.getNodes());
				} else {
					mMymeaasgeAdapter.addNodes(oMyMessageResult.getNodes());
				}

				// A page of fewer than 10 nodes is taken as the last one. For example, 7 nodes
				// clear loadingMore and stop threshold loads, while 10 nodes set load-more state 1
				// so the next threshold fetches again.
				if (oMyMessageResult.getNodes().size() < 10) {
					if(mMymeaasgeAdapter.getCount()<2){
						myMessageListView.setNoDatasView();
					}else{
						myMessageListView.loadMoreState(2);
					}
					loadingMore = false;
				} else {
					myMessageListView.loadMoreState(1);
				}
				mMymeaasgeAdapter.notifyDataSetChanged();
				LogUtil.v(TAG,"AccountsRefresh onPostExecute count"+ mMymeaasgeAdapter.getCount());
				// Saved only after the nodes are applied, because the null check above must still
				// see the pager used for this request.
				pager = oMyMessageResult.getPager();
			}
			// Runs after success and after failure, so a failed load does not block later loads.
			isSingle = true;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			isSingle = false;
			refreshTask = this;
		}

	}

	/**
	 * Sends params[0] and params[1] with true to JsonAnalysis.onOffChat. On status 200 it removes
	 * the node at cutPoistion, and on failure it leaves the list unchanged.
	 */
	class OnOffChat extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			String iState = "";
			try {
				oOnOffChatResult = JsonAnalysis.onOffChat(mContext,params[0], params[1],true);

				if (oOnOffChatResult.getStatus()==200) {
					iState = "OK";
				} else
					iState = "ERROR";

			} catch (Exception e) {
				e.printStackTrace();
				iState = "ERROR";
			}

			return iState;

		}

		@Override
		protected void onPostExecute(String result) {

			if (oOnOffChatResult == null || !result.equals("OK")) {

			} else {
				mMymeaasgeAdapter.getNodes().remove(cutPoistion);
				mMymeaasgeAdapter.notifyDataSetChanged();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {

		if (position != 0) {
			mMymeaasgeAdapter.getCount();
		}
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}

	/**
	 * Shows a two-button dialog for the node at position. The negative button saves position in
	 * cutPoistion, and the positive button only dismisses.
	 */
	protected void dialog(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage("确认切断路由吗？");
		builder.setTitle("提示");
		builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ObjectFatherSonAccounts obj= (ObjectFatherSonAccounts) mMymeaasgeAdapter.getNodes().get(position);
				cutPoistion=position;
			    dialog.dismiss();		    
			}
		});

		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	public void refreshMessage(long messageCount) {
		// Reloads from page one only when messageCount is positive and no load is running. For
		// example, a count of 0 or a load in progress does nothing.
		if(messageCount>0&&isSingle){
		myMessageListView.changeRefreshStates(2);
		myMessageListView.loadMoreState(2);
		pager = null;
		loadingMore = true;
		new MyMessageRefresh().execute((String) null);
		}
	}

}
