/*
 * Hosts a horizontal strip of platforms and, under it, one friend list per platform, all kept in
 * one FrameLayout. setupView inflates the layout and binds an empty platform adapter. It then
 * shows the parent activity's loading view and starts a thread that fetches the platforms. On
 * success the UI thread fills the adapter and selects position 0; on failure it shows error text,
 * waits two seconds and finishes the activity. Selecting a platform hides every cached list and
 * shows the FriendsChooseFirstView kept for that platform type, creating and caching it on first
 * use.
 */
package com.caldelix.uni.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.devsmart.android.ui.HorizontalListView;
import com.caldelix.uni.R;
import com.caldelix.uni.activity.FriendsChooseBaseActivity;
import com.caldelix.uni.adapter.PlatformsAdapter;
import com.caldelix.uni.http.JsonAnalysis;
import com.caldelix.uni.model.ISSPlatformModel;
import com.caldelix.uni.object.ObjectOptionSnsResult;
import com.prinolix.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class FriendsChooseFirstDegreeView extends FrameLayout implements
		AdapterView.OnItemClickListener, CustomListView.ListActionListener {
	private FrameLayout mFrameLayout;
	private HorizontalListView platformsList;
	private PlatformsAdapter mPlatformsAdapter;
	private FriendsChooseFirstView focusAccountsListView;
	private Context mContext;

	private ObjectOptionSnsResult oOptionSnsResult;
	private int pager = 0;
	private final String TAG = "FriendsChooseFirstDegreeView";
	private String focusPlatformType;
	private Handler handler;
	private FrameLayout.LayoutParams params;
	private View mView;
	private FriendsChooseBaseActivity parentActivity;
	public FriendsChooseFirstView getFocusAccountsListView() {
		return focusAccountsListView;
	}

	public void setFocusAccountsListView(
			FriendsChooseFirstView focusAccountsListView) {
		this.focusAccountsListView = focusAccountsListView;
	}

	
	public FriendsChooseFirstDegreeView(Context context) {
		super(context);
		params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		this.mContext = context;
		// The cast needs the context to be a FriendsChooseBaseActivity, or construction throws
		// ClassCastException; the loading, error and finish calls all go through this reference.
		parentActivity = (FriendsChooseBaseActivity) context;
	}
	
	/**
	 * Maps platform type to the list view already added to mFrameLayout. It is only created in
	 * setupView, so platformListClick depends on setupView having run.
	 */
	private HashMap<String, MainCentreContainerBase> mAccountListViews;

	private void initAccounts() {
		mFrameLayout = (FrameLayout) mView.findViewById(R.id.friend_choose_list);
	}

	private void initPlatforms() {
		platformsList = (HorizontalListView) mView
				.findViewById(R.id.friend_choose_platforms);
		mPlatformsAdapter = new PlatformsAdapter(mContext);
		// The adapter starts with an empty list, so the strip can render before the background
		// fetch returns.
		List<ISSPlatformModel> pList = new ArrayList<ISSPlatformModel>();
		mPlatformsAdapter.setPlaformList(pList);
		platformsList.setAdapter(mPlatformsAdapter);
		platformsList.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		LogUtil.v("FriendsChooseFirstDegreeView", "onItemClick arg2 " + arg2);
		arg0.getId();
		platformListClick(arg2);
	}

	@Override
	public void onReachThreshold() {

	}

	@Override
	public void onPullDown() {

	}

	/**
	 * When a platform type is chosen a second time, its cached view is reused, so its loaded pages
	 * survive switching between platforms.
	 */
	private void platformListClick(int position) {
		Iterator<String> iter = mAccountListViews.keySet().iterator();

		// hide every list before showing the one for the chosen platform
		while (iter.hasNext()) {

			Object key = iter.next();

			((View) (mAccountListViews.get(key))).setVisibility(View.INVISIBLE);

		}

		if (mPlatformsAdapter.getCount() != 0) {

			// This class only ever assigns 0 to pager, so the refresh thread always takes its
			// replace branch.
			pager = 0;

			ISSPlatformModel pModule = mPlatformsAdapter.getPlatform(position);

			focusPlatformType = pModule.getType();

			mPlatformsAdapter.changePlatformList(position);

			mPlatformsAdapter.notifyDataSetChanged();

			// Only the first selection of a type builds a list, which starts its own first-page
			// load in its constructor.
			if (!mAccountListViews.containsKey(focusPlatformType)) {

				// The handler is whatever setHandler stored at click time, so setHandler must run
				// before platforms load for new lists to get it.
				focusAccountsListView = new FriendsChooseFirstView(mContext,
						focusPlatformType, handler);

				focusAccountsListView.setLayoutParams(params);

				focusAccountsListView.setHandler(handler);

				// The view is both added to the frame and cached, so later clicks only toggle
				// visibility instead of adding duplicates.
				mFrameLayout.addView(focusAccountsListView);

				mAccountListViews.put(focusPlatformType, focusAccountsListView);

			} else {

				focusAccountsListView = (FriendsChooseFirstView) (mAccountListViews
						.get(focusPlatformType));

			}

			focusAccountsListView.setVisibility(View.VISIBLE);

		}

	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * The map is created before anything can trigger platformListClick. initPlatforms and
	 * initAccounts must follow addView, since both look up views inside mView.
	 */
	public void setupView() {
		mAccountListViews = new HashMap<String, MainCentreContainerBase>();

		mView = LayoutInflater.from(getContext()).inflate(
				R.layout.friend_choose_first_degree, null);
		

		mView.setLayoutParams(params);
		
		addView(mView);

		initPlatforms();
		initAccounts();
		parentActivity.showLoadingView();
		// The network call runs on this thread so the UI thread is not blocked; all view changes
		// below are posted back with runOnUiThread.
		new FirstDegreeChoosePlatformsRefresh().start();
	}

	class FirstDegreeChoosePlatformsRefresh extends Thread {
		@Override
		public void run() {

			try {
				oOptionSnsResult = JsonAnalysis.getFirstDegreeChoosePlatforms(mContext);
				// Only status 200 counts as success; any other status takes the same
				// error-then-finish path as an exception.
				if (oOptionSnsResult.getStatus() == 200) {

					LogUtil.v("FriendsChooseFirstDegreeView",
							"oOptionSnsResult doInBackground size "
									+ oOptionSnsResult.getPlatforms().size());

					((Activity) mContext).runOnUiThread(new Runnable() {

						@Override
						public void run() {

							if (pager == 0) {
								mPlatformsAdapter
										.setPlaformList(oOptionSnsResult
												.getPlatforms());
							} else {
								mPlatformsAdapter
										.addPlaformList(oOptionSnsResult
												.getPlatforms());
							}
							// Selects position 0 in the adapter and redraws it.
							// platformListClick(0) then shows that platform's list. With zero
							// platforms no list is shown, but the loading view is still hidden.
							mPlatformsAdapter.changePlatformList(0);
							mPlatformsAdapter.notifyDataSetChanged();
							
							LogUtil.v("FriendsChooseFirstDegreeView",
									"AccountsRefresh onPostExecute count"
											+ mPlatformsAdapter.getCount());

							if (mPlatformsAdapter.getCount() != 0) {

								platformListClick(0);

							}
							parentActivity.hideLoadingView();
						}
					});

				} else {
					((Activity) mContext).runOnUiThread(new Runnable() {

						public void run() {
							parentActivity.setErrorText(mContext.getString(R.string.my_info_loading_error));
						}
					});
					try {
						// Sleeping on the worker thread keeps the error text visible for two
						// seconds without blocking the UI, then the activity closes.
						sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					((Activity)mContext).runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							finishActivity();
						}
					});
					return;
				}
			} catch (Exception e) {

				// Any exception from the fetch or the status check ends the same way: error text,
				// a two-second wait, then finish.
				e.printStackTrace();
				e.printStackTrace();
				((Activity) mContext).runOnUiThread(new Runnable() {

					public void run() {

						parentActivity.setErrorText(mContext.getString(R.string.my_info_loading_error));
					}
				});

				try {
					sleep(2000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				((Activity)mContext).runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						finishActivity();
					}
				});
			}
		}
	}
	
	private void finishActivity(){
		parentActivity.finish();
	}
}
