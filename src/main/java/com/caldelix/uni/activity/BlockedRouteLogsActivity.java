/*
 * Shows a paged list of entries returned by JsonAnalysis.blockedRouteLogs and lets the user reopen
 * a route from one entry. MyMessageRefresh loads a page in the background. With pager null it
 * replaces the adapter's nodes, otherwise it appends them, and then it stores the result's pager
 * for the next call. Pull-to-refresh resets pager to reload from the first page, and reaching the
 * list's threshold loads the next page only once the previous load has finished. A long press
 * opens a dialog whose negative button starts OnOffChat, which removes the entry from the adapter
 * when the server answers with status 200.
 */
package com.caldelix.uni.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;

import com.caldelix.uni.R;
import com.caldelix.uni.adapter.BlockedRouteLogsAdapter;
import com.caldelix.uni.http.JsonAnalysis;
import com.caldelix.uni.object.ObjectFatherSonAccounts;
import com.caldelix.uni.object.ObjectMyMessageResult;
import com.caldelix.uni.object.ObjectOnOffChatResult;
import com.caldelix.uni.object.ObjectPager;
import com.caldelix.uni.ui.CustomListView;
import com.prinolix.utils.LogUtil;

public class BlockedRouteLogsActivity extends FatherActivity implements CustomListView.ListActionListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, CustomListView.OnRefreshListener, View.OnClickListener {
	private String TAG= "BlockedRouteLogsActivity";
	private Context mContext;
	private ObjectMyMessageResult oMyMessageResult;
	private BlockedRouteLogsAdapter blockedRouteLogsAdapter;
	private CustomListView myMessageListView;
	private ObjectPager pager = null;
	/**
	 * Starts true. Set to false when a page comes back with fewer than 10 nodes, and to true when a full page comes back.
	 * onRefresh does not set it back.
	 */
	private boolean loadingMore = true;
	private ObjectOnOffChatResult oOnOffChatResult;
	private int cutPoistion = 0;
	/**
	 * Set by each MyMessageRefresh in onPreExecute, so it refers to the most recently started
	 * load.
	 */
	private MyMessageRefresh refreshTask;
	
	private Button backBtn;
	
	@Override
	public void onReachThreshold() {
		if (loadingMore) {
			// pager stays null until the first successful load. Loading more before then would
			// fetch the first page again and replace the list. A running load would fetch this page too.
			if (pager != null && refreshTask.getStatus() == AsyncTask.Status.FINISHED) {
				new MyMessageRefresh().execute();
			}
		}
	}

	@Override
	public void onPullDown() {
	
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.blocked_route_logs_list);
		setupView();
	}

	@Override
	public void onRefresh() {
		if (refreshTask != null) {
			// cancel(false) lets a running request finish, but AsyncTask then calls onCancelled
			// instead of onPostExecute, so an older page cannot be added to the list that is
			// rebuilt after pager is reset.
			refreshTask.cancel(false);
		}
		pager = null;
		new MyMessageRefresh().execute();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}
	
	private void setupView() {
		mContext = this;
		
		this.backBtn = (Button) this.findViewById(R.id.blocked_rout_back);
		
		backBtn.setOnClickListener(this);
		
		blockedRouteLogsAdapter = new BlockedRouteLogsAdapter(this);
		myMessageListView = (CustomListView) findViewById(R.id.blocked_route_logs_listView);
		myMessageListView.setDivider(null);
		myMessageListView.setAdapter(blockedRouteLogsAdapter);
		myMessageListView.setOnListActionListener(this);
		myMessageListView.setOnItemClickListener(this);
		myMessageListView.setOnRefreshListener(this);
		myMessageListView.setOnItemLongClickListener(this);
		// Both states start at 2, the same value loadMoreState gets once a page has fewer than 10
		// nodes.
		myMessageListView.changeRefreshStates(2);
		myMessageListView.loadMoreState(2);
		
		new MyMessageRefresh().execute();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The first and last rows are the list's header and footer
		if (position != 0 && position != (parent.getCount() - 1))
			dialog(position - 1);
		return true;
	}

	protected void dialog(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage("\u786e\u8ba4\u6253\u5f00\u8def\u7531\u5417\uff1f");
		builder.setTitle("\u63d0\u793a");
		builder.setNegativeButton("\u786e\u8ba4",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The negative button's handler records the chosen index in cutPoistion
						// and opens the route; OnOffChat then removes the node at that index.
						ObjectFatherSonAccounts oObjectFatherSonAccounts = (ObjectFatherSonAccounts) blockedRouteLogsAdapter
								.getNodes().get(position);
						cutPoistion = position;
						// Passes the entry's router userId first and its user userId second;
						// OnOffChat forwards them with false to JsonAnalysis.onOffChat.
						new OnOffChat().execute(oObjectFatherSonAccounts.router.userId,
								oObjectFatherSonAccounts.user.userId);
						dialog.dismiss();
					}
				});
		builder.setPositiveButton("\u53d6\u6d88",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	class MyMessageRefresh extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			String isOK = "ERROR";
			try {
				// Kept in a field so onPostExecute can read it on the UI thread. pager is null for
				// the first page; otherwise it holds the pager saved by the last successful load.
				oMyMessageResult = JsonAnalysis.blockedRouteLogs(mContext, pager);
				if (oMyMessageResult.getStatus() == 200) {
					isOK = "OK";
					LogUtil.v(TAG, "oOptionSnsResult doInBackground size "
							+ oMyMessageResult.getNodes().size());
				} else {
					isOK = "ERROR";
				}
			} catch (Exception e) {
				e.printStackTrace();
				isOK = "ERROR";
			}
			return isOK;
		}

		@Override
		protected void onPostExecute(String result) {
			if (oMyMessageResult != null && result.equals("OK")) {
				if (myMessageListView.isRefreshing()) {
					myMessageListView.onRefreshComplete();
				}
				if (pager == null) {
					blockedRouteLogsAdapter.setNodes(oMyMessageResult.getNodes());
				} else {
					blockedRouteLogsAdapter.addNodes(oMyMessageResult
							.getNodes());
				}
				// A page with fewer than 10 nodes is treated as the last one. For example, 7 nodes
				// sets loadingMore to false, so onReachThreshold starts no more loads until a full
				// page arrives.
				if (oMyMessageResult.getNodes().size() < 10) {
					myMessageListView.loadMoreState(2);
					loadingMore = false;
				} else {
					myMessageListView.loadMoreState(1);
					loadingMore = true;
				}
				blockedRouteLogsAdapter.notifyDataSetChanged();
				LogUtil.v(TAG, "AccountsRefresh onPostExecute count" + blockedRouteLogsAdapter.getCount());
				// Saved only after a successful load, so after a failed load the next load passes
				// the same pager again.
				pager = oMyMessageResult.getPager();
			} else {
				if (myMessageListView.isRefreshing()) {
					myMessageListView.onRefreshComplete();
				}
				// On failure, an adapter with fewer than 2 rows shows the list's empty view;
				// otherwise the rows already shown stay and the load-more state is set to 2.
				if (blockedRouteLogsAdapter.getCount() < 2) {
					myMessageListView.setEmptyView();
				} else {
					myMessageListView.loadMoreState(2);
				}
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			refreshTask = this;
		}
	}

	class OnOffChat extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			String isOK = "ERROR";
			try {
				oOnOffChatResult = JsonAnalysis.onOffChat(mContext, params[0],
						params[1], false);
				// Any status other than 200, or an exception, yields "ERROR", and onPostExecute
				// then leaves the list unchanged.
				isOK = oOnOffChatResult.getStatus() == 200 ? "OK" : "ERROR";
			} catch (Exception e) {
				e.printStackTrace();
				isOK = "ERROR";
			}
			return isOK;
		}

		@Override
		protected void onPostExecute(String result) {
			if (oOnOffChatResult != null && result.equals("OK")) {
				blockedRouteLogsAdapter.getNodes().remove(cutPoistion);
				blockedRouteLogsAdapter.notifyDataSetChanged();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.blocked_rout_back:
			this.finish();
			break;
		}
	}
}
