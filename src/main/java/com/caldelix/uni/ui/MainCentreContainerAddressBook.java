/*
 * Shows a horizontal strip with one platform entry per stored account and, beneath it, the contact
 * view for the selected account. setupView reads every account from the local database, lights the
 * first platform and selects position 0; later taps on the strip reach platformListClick through
 * onItemClick. Account views are built lazily, cached by platform type in mAccountListViews, and
 * switched by visibility instead of being rebuilt. Activity results are forwarded to whichever
 * account view currently has focus.
 */
package com.caldelix.uni.ui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.caldelix.uni.R;
import com.caldelix.uni.activity.AccountSearchActivity;
import com.caldelix.uni.adapter.PlatformsAdapter;
import com.caldelix.uni.cache.NativeDBHelper;
import com.caldelix.uni.client.store.db.model.LocalUserModel;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.manager.UIManager;
import com.caldelix.uni.model.ISSMyAccountModel;
import com.caldelix.uni.model.ISSPlatformModel;
import com.prinolix.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MainCentreContainerAddressBook extends MainCentreContainerBase 
implements View.OnClickListener, CustomListView.ListActionListener, AdapterView.OnItemClickListener, CustomListView.OnRefreshListener {

	private final String TAG = "MainCentreContainerAddressBook";
	private EditText searchEditText;
	private RelativeLayout mFrameLayout;
	private HorizontalListAdjustToListView platformListView;
	
	// UIManager
	private UIManager um;
	
	private Context mContext;
	private Context mAppContext;
	// local Datas
	private List<ISSMyAccountModel> myAccounts;
	private List<ISSPlatformModel> myPlatforms;
	/**
	 * Views already built, keyed by platform type string; a later account with the same type
	 * reuses the view built for the first one.
	 */
	private HashMap<String, MainCentreContainerBase> mAccountListViews;
	private ISSMyAccountModel focusAccount;
	private AddressBookNativeAccountsView focusAccountListView;
	/**
	 * One shared params instance makes the inflated layout and every account view fill their
	 * parent.
	 */
	private FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	private PlatformsAdapter mPlatformsAdapter = null;
	
	private NativeDBHelper mNativeDBHelper;
	
	private LocalUserModel mLocalUserModel;

	public MainCentreContainerAddressBook(Context context, LocalUserModel mLocalUserModel) {
		super(context);
		this.mLocalUserModel = mLocalUserModel;
		setupView();
	}
	
	public MainCentreContainerAddressBook(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupView();
	}
	
	public UIManager getUm() {
		return um;
	}
	

	@Override
	public void hideView() {
		super.hideView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}
	@Override
	public void onItemClick(AdapterView<?> parentView, View view,
			int position, long id) {
		LogUtil.v(TAG, "onItemClick position " + position);
		LogUtil.v(TAG, "onItemClick id " + id);
		// The adapter id is passed on and used as an index into myAccounts.
		platformListClick(id);
	}
	
	@Override
	public void onPullDown() {
		LogUtil.v(TAG, "onPullDown");
	}

	@Override
	public void onReachThreshold() {
		
	}

	@Override
	public void onRefresh() {

	}

	public void setUm(UIManager um) {
		this.um = um;
	}

	private void setupView() {
		mAccountListViews = new HashMap<String, MainCentreContainerBase>();
		mContext = getContext();
		mAppContext = mContext.getApplicationContext();
		
		// Inflated with no parent, so the match-parent params have to be set here before addView.
		View v = LayoutInflater.from(mContext).inflate(R.layout.maincc_addressbook, null);
		v.setLayoutParams(params);
		addView(v);
		
		searchEditText = (EditText)findViewById(R.id.maincc_addressbook_search);
		searchEditText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on the search field opens AccountSearchActivity.
				Intent intent = new Intent(mContext, AccountSearchActivity.class);
				mContext.startActivity(intent);
			}
		});
		searchEditText.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				// Returning true marks the long press as handled, so no further long-press
				// handling runs on the search field.
				return true;
			}
		});
		
		mFrameLayout = (RelativeLayout)findViewById(R.id.maincc_addressbook_accounts);
		
		platformListView = (HorizontalListAdjustToListView) findViewById(R.id.maincc_addressbook_platforms);
		mPlatformsAdapter = new PlatformsAdapter(mContext);
		

		mNativeDBHelper = NativeDBHelper.GetInstance(mAppContext, "iss.db");
		myAccounts = mNativeDBHelper.getAllISSMyAccount();
		// The helper reference is dropped after this one read; the account list stays in
		// myAccounts.
		mNativeDBHelper = null;
		myPlatforms = new ArrayList<ISSPlatformModel>();
		ISSMyAccountModel account;
		ISSPlatformModel platform;
		for(int i = 0; i < myAccounts.size(); i++) {
			account = myAccounts.get(i);
			platform = account.getPlatform();
			// Every platform is reset and only index 0 is lit, e.g. three accounts give true,
			// false, false.
			platform.setLight(false);
			if(i == 0) {
				platform.setLight(true);
			}
			myPlatforms.add(platform);
			LogUtil.v(TAG, "MYaccounts[" + i + "] name:" + account.getSvrId());
		}
		mPlatformsAdapter.setPlaformList(myPlatforms);
			
		platformListView.setAdapter(mPlatformsAdapter);
		platformListView.setOnItemClickListener(this);
		
		// Opens on the first account; with no accounts this call only hides cached views.
		platformListClick(0);
	}
	
	private void platformListClick(long id) {
		// Every cached view is hidden first, so only the focused account's view ends up visible.
		Iterator<String> iter = mAccountListViews.keySet().iterator();
		while (iter.hasNext()) {
			Object key = iter.next();
			MainCentreContainerBase frameLayout = mAccountListViews.get(key);
			frameLayout.setVisibility(View.INVISIBLE);
		}
		if(myAccounts.size() != 0) {
			// id is cast to int and used directly as a list index, so it must lie between 0 and
			// size minus 1.
			focusAccount = myAccounts.get((int)id);
			String platformType = focusAccount.getPlatform().getType();
			// The strip's highlight is moved to the same index and redrawn.
			mPlatformsAdapter.changePlatformList((int)id);
			mPlatformsAdapter.notifyDataSetChanged();
			// The first visit to a platform type builds its view and adds it to the accounts
			// layout; later visits take it from the cache.
			if(!mAccountListViews.containsKey(platformType)) {
				LogUtil.v(TAG, "focusAccount UID : " + focusAccount.getSvrId());
				focusAccountListView = new AddressBookNativeAccountsView(mContext, focusAccount);
				focusAccountListView.setLayoutParams(params);
				mFrameLayout.addView(focusAccountListView);
				mAccountListViews.put(platformType, focusAccountListView);
			} else {
				focusAccountListView = (AddressBookNativeAccountsView)mAccountListViews.get(platformType);
			}
			focusAccountListView.setVisibility(VISIBLE);
		}
	}

	@Override
	public void showView() {
		super.showView();
	}


	public void updateList(ArrayList<SnsUserModel> userModels) {

	}

	public void onViewResult(int requestCode, int resultCode, Intent data) {
		// focusAccountListView is set only by platformListClick when at least one account exists,
		// so forwarding needs that to have happened.
		focusAccountListView.onActivityResult(requestCode, resultCode, data);
	}
}
