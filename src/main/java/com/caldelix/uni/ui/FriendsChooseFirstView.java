/*
 * Shows the paged first-degree friend accounts of one platform type in a CustomListView.
 * Construction inflates the layout and calls platformListClick, which binds a fresh adapter and
 * starts the first AsyncTask load with pager 0. The task stores the server result. onPostExecute
 * replaces the adapter's accounts when pager is 0 and appends them otherwise, then takes the next
 * pager from the response. Nearing the list end loads another page only while more may exist and
 * no task is running. Pull-to-refresh cancels the tracked task and restarts from page 0.
 */
package com.caldelix.uni.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.caldelix.uni.R;
import com.caldelix.uni.adapter.FriendsChooseFriendsAdapter;
import com.caldelix.uni.http.JsonAnalysis;
import com.caldelix.uni.object.ObjectChooseFriendsFirstDegreeResult;
import com.prinolix.utils.LogUtil;

public class FriendsChooseFirstView extends MainCentreContainerBase implements
		AdapterView.OnItemClickListener, CustomListView.ListActionListener ,CustomListView.OnRefreshListener{
	private CustomListView focusAccountsListView;
	private FriendsChooseFriendsAdapter focusAccountsAdapter;
	private Context mContext;
	private FrameLayout.LayoutParams params;
	private ObjectChooseFriendsFirstDegreeResult oChooseFriendsFirstDegreeResult;
	/**
	 * 0 means the first page; after each successful load it holds the pager value returned by the
	 * server.
	 */
	private int pager = 0;
	private final String TAG = "FriendsChooseFirstView";
	/**
	 * Stays true until a response brings fewer than 10 accounts; onRefresh sets it back to true.
	 */
	private boolean loadingMore = true;

	/**
	 * Set false in onPreExecute and true at the end of onPostExecute, so true means no load is in
	 * progress.
	 */
	private boolean isLoading = true;

	private FirstDegreeChooseAccountsRefresh refreshTask;

	private String focusPlatformType;

	private Handler handler;

	private View mView;

	public FriendsChooseFriendsAdapter getFocusAccountsAdapter() {
		return focusAccountsAdapter;
	}

	public void setFocusAccountsAdapter(
			FriendsChooseFriendsAdapter focusAccountsAdapter) {
		this.focusAccountsAdapter = focusAccountsAdapter;
	}

	/**
	 * This constructor leaves focusPlatformType and handler null when setupView starts the first
	 * load.
	 */
	public FriendsChooseFirstView(Context context) {
		super(context);

		params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		this.mContext = context;

		setupView();

	}

	public FriendsChooseFirstView(Context context, String focusPlatformType,
			Handler handler) {
		super(context);
		params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		this.mContext = context;
		// Both fields are set before setupView because setupView starts the load that reads
		// focusPlatformType and hands the handler to the adapter.
		this.focusPlatformType = focusPlatformType;
		this.handler = handler;
		setupView();

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		LogUtil.v(TAG, "onItemClick arg2 " + arg2);
		arg0.getId();
		// platformListClick ignores its argument; every click rebuilds the adapter and reloads
		// from page 0.
		platformListClick(arg2);
	}

	@Override
	public void onReachThreshold() {
		LogUtil.v(TAG, "" + loadingMore);
		LogUtil.v(TAG, "" + pager);

		// For example, after a first page of 10, loadingMore stays true and pager takes the
		// server's value, so a threshold hit loads more. After a page of 7, loadingMore is false
		// and no further load starts.
		if (loadingMore && pager != 0 && isLoading) {
			new FirstDegreeChooseAccountsRefresh().execute((String) null);
		}
	}

	@Override
	public void onRefresh() {
		if (refreshTask != null) {
			// cancel(false) does not interrupt a running request, but AsyncTask then skips
			// onPostExecute, so the stale response never reaches the adapter.
			refreshTask.cancel(false);
		}
		pager = 0;
		loadingMore = true;
		new FirstDegreeChooseAccountsRefresh().execute((String) null);
	}
	@Override
	public void onPullDown() {

	}

	class FirstDegreeChooseAccountsRefresh extends
			AsyncTask<String, Integer, String> {

		protected void onPreExecute() {
			super.onPreExecute();
			isLoading = false;
			refreshTask = this;
		}

		protected String doInBackground(String... param) {

			String response = "ERROR";
			try {
				// pager is read here on the background thread. The result goes into a field that
				// onPostExecute reads on the UI thread.
				oChooseFriendsFirstDegreeResult = JsonAnalysis
						.getFirstDegreeChooseFriends(mContext, pager,
								focusPlatformType);
				if (oChooseFriendsFirstDegreeResult.getStatus() == 200) {
					LogUtil.v(TAG,
							"FirstDegreeChooseRefresh doInBackground size "
									+ oChooseFriendsFirstDegreeResult
											.getAccounts().size());
					response = "OK";
				}
			} catch (Exception e) {
				e.printStackTrace();
				response = "ERROR";
			}
			return response;
		}

		protected void onPostExecute(String result) {

			// A leftover result from an earlier load can make the field non-null, so the "OK"
			// check is what decides success.
			if (oChooseFriendsFirstDegreeResult != null && result.equals("OK")) {

				if (focusAccountsListView.isRefreshing()) {
					focusAccountsListView.onRefreshComplete();
				}

				if (pager == 0) {

					focusAccountsAdapter
							.setAccounts_list(oChooseFriendsFirstDegreeResult
									.getAccounts());

				} else {

					focusAccountsAdapter
							.addAccounts_list(oChooseFriendsFirstDegreeResult
									.getAccounts());

				}

				LogUtil.v(TAG, ""
						+ oChooseFriendsFirstDegreeResult.getAccounts().size());

				// fewer than a full page means there is nothing more to load
				if (oChooseFriendsFirstDegreeResult.getAccounts().size() < 10) {
					// State 2 is also set on failure and when the list is first bound; state 1 is
					// set only after a full page of 10.
					focusAccountsListView.loadMoreState(2);
					loadingMore = false;
				} else {
					focusAccountsListView
							.loadMoreState(1);
				}

				focusAccountsAdapter.notifyDataSetChanged();

				LogUtil.v(TAG, "AccountsRefresh onPostExecute count"
						+ focusAccountsAdapter.getCount());

				// pager is updated after the replace-or-append check, so this response's own page
				// number decided that branch.
				pager = oChooseFriendsFirstDegreeResult.getPager();
			} else {
				if (focusAccountsListView.isRefreshing()) {
					focusAccountsListView.onRefreshComplete();
				}
				// With fewer than 2 accounts the empty view is shown; otherwise existing items
				// stay and the footer goes to state 2.
				if (focusAccountsAdapter.getCount() < 2) {
					focusAccountsListView.setEmptyView();
				} else {
					focusAccountsListView.loadMoreState(2);
				}
			}
			isLoading = true;
		}
	}

	private void platformListClick(int position) {
		pager = 0;
		focusAccountsListView = (CustomListView) findViewById(R.id.friend_choose_first_listView);
		focusAccountsAdapter = new FriendsChooseFriendsAdapter(mContext);
		focusAccountsListView.setAdapter(focusAccountsAdapter);
		focusAccountsListView.setDivider(null);
		focusAccountsAdapter.setHandler(handler);
		focusAccountsListView.setOnListActionListener(this);
		focusAccountsListView.setOnRefreshListener(this);
		// Refresh and load-more states are set before the first load starts.
		focusAccountsListView.changeRefreshStates(2);
		focusAccountsListView.loadMoreState(2);
		new FirstDegreeChooseAccountsRefresh().execute((String) null);

	}

	public void refreshList() {
		focusAccountsAdapter.notifyDataSetChanged();
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * The layout is added before platformListClick, because that method finds the list view inside
	 * it with findViewById.
	 */
	public void setupView() {
		mView = LayoutInflater.from(getContext()).inflate(
				R.layout.friend_choose_first_list, null);
		mView.setLayoutParams(params);
		addView(mView);
		platformListClick(0);
	}
}
