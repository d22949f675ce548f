/*
 * Shows the device address-book contacts linked to one account. A background thread polls every 2
 * seconds until a stored timestamp for that account is positive. It then reads two groups of
 * accounts from the local database into the shared accounts field and posts a message. The handler
 * passes that list to the adapter, hides the loading view and shows a hint when the list is empty.
 * isReload keeps a second load from starting while one is running, and updateAccounts requests a
 * reload.
 */
package com.caldelix.uni.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.caldelix.uni.R;
import com.caldelix.uni.adapter.NativeAccountListAdapter;
import com.caldelix.uni.cache.NativeDBHelper;
import com.caldelix.uni.model.ISSAccountModel;
import com.caldelix.uni.model.ISSMyAccountModel;

import java.util.List;

public class AddressBookNativeAccountsView extends MainCentreContainerBase implements android.view.View.OnClickListener, android.widget.AdapterView.OnItemClickListener{
	//UI dependent
	private final String TAG = "AddressBookNativeAccountsView";
	/**
	 * Message codes sent from TaskGetAccountsThread to the handler.
	 */
	private final int HANDLER_RESULT_OK = -1; 
	private final int HANDLER_RESULT_ERROR = -2;
	private LoadingView loadingView;
	private ViewGroup loadingContent;
	private TextView hintView;
	private ListView accountsList;
	private FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
	/**
	 * Set true before a TaskGetAccountsThread starts; the thread sets it back to false once it has
	 * posted its message.
	 */
	private boolean isReload = false;
	private Context mContext;
	private Context mAppContext;
	
	//NativeAccountListAdapter dependent
	private NativeAccountListAdapter adapter;
	
	//DB dependent
	private NativeDBHelper mNativeDBHelper;
	/**
	 * Written by the worker thread and read by the handler only after the worker posts
	 * HANDLER_RESULT_OK.
	 */
	private List<ISSAccountModel> accounts;
	
	//Objects
	private ISSMyAccountModel myAccount;
	
	//widget dependent
	private Handler handler = new Handler() {
		
		// The no-argument Handler binds to the Looper of the thread that creates this view, so
		// this code runs there and may touch the views.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			com.prinolix.utils.LogUtil.v(TAG, "handle msg.what : " + msg.what);
			switch (msg.what) {
			case HANDLER_RESULT_OK:
				adapter.setAccounts(accounts);
				adapter.notifyDataSetChanged();
				loadingView.hideView();
				if (adapter.getCount() == 0) {
					//暂时没有联系人
					hintView.setVisibility(View.VISIBLE);
				}
				else
				{
					hintView.setVisibility(View.GONE);
				}
				break;
			// On error the previously shown list is kept; only the loading view is hidden.
			case HANDLER_RESULT_ERROR:
				adapter.notifyDataSetChanged();
				loadingView.hideView();
				break;
			}
		}
		
	};
	
	public AddressBookNativeAccountsView(Context context, ISSMyAccountModel $myAccount) {
		super(context);
		myAccount = $myAccount;
		setupView();
	}
	

	@Override
	public void showView() {
		super.showView();
	}
	@Override
	public void hideView() {
		super.hideView();
	}

	
	
	private void setupView(){
		mContext = getContext();
		mAppContext = mContext.getApplicationContext();
		View v = LayoutInflater.from(mContext).inflate(R.layout.address_book_native_accounts_list, null);
		v.setLayoutParams(params);
		this.addView(v);
		//Loading animation
		loadingContent = (ViewGroup) v.findViewById(R.id.address_book_native_accounts_loading_progressBar_layout);
		loadingView = new LoadingView(mContext, loadingContent);
		loadingView.showView();
		// The loading view stays visible until the handler receives either result message.
		loadingView.doingStates(mContext.getString(R.string.address_book_loading));
		
		//List
		accountsList = (ListView) v.findViewById(R.id.address_book_native_accounts_listView);
		adapter = new NativeAccountListAdapter(mContext);
		accountsList.setAdapter(adapter);
		accountsList.setDivider(null);
		accountsList.setOnItemClickListener(this);
		
		
		hintView = (TextView) v.findViewById(R.id.address_book_native_accounts_hint);
		// setupView runs once per construction, so this starts the first load.
		if (!isReload) {
			isReload = true;
			new TaskGetAccountsThread(myAccount).start();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		com.prinolix.utils.LogUtil.v(TAG, "onItemClick position " + position);
		com.prinolix.utils.LogUtil.v(TAG, "onItemClick id " + id);
		Intent intent = new Intent(mContext, com.caldelix.uni.activity.ComplexConditionFriendInfoActivity.class);
		// Positions map straight to adapter indexes here, with no offset.
		ISSAccountModel account = adapter.getAccount(position);
		com.prinolix.utils.LogUtil.v(TAG, "sns_uid : " + account.getSvrId());
		//这是本地通讯录好友
		intent.putExtra("page_type", 1);
		
		intent.putExtra("account", com.caldelix.uni.util.FunctionUtil.accountIntoParcelable(account));
		mContext.startActivity(intent);
	}
	class TaskGetAccountsThread extends Thread {
		private ISSMyAccountModel myAccount;
		public TaskGetAccountsThread(ISSMyAccountModel $myAccount) {
			myAccount = $myAccount;
		}
		
		public void run() {
			try {
				// There is no timeout. Until the timestamp for this account is above 0, the thread
				// keeps sleeping 2000 ms per check and the loading view stays up.
				do {
					long timestamp = com.caldelix.uni.util.UserKeeper.readUpdateOneSnsFriendsTimestamp(mContext, myAccount.getSvrId());
					if (timestamp > 0) {
						break;
					}
					sleep(2000);
				} while (true);
				
				mNativeDBHelper = NativeDBHelper.GetInstance(mAppContext, "iss.db");
				// The flag-1 accounts come first and the flag-0 accounts are appended after them,
				// which sets the order the list shows.
				accounts = mNativeDBHelper.getOneSnsNativeISSAccount(myAccount.getSvrId(), 1);
				accounts.addAll(mNativeDBHelper.getOneSnsNativeISSAccount(myAccount.getSvrId(), 0)); 
				mNativeDBHelper = null;
				handler.sendEmptyMessage(HANDLER_RESULT_OK);
				isReload = false;
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(HANDLER_RESULT_ERROR);
				isReload = false;
			}
		}
	}
	
	/**
	 * Ignored while a load is running, so repeated calls start at most one thread at a time.
	 */
	public void updateAccounts() {
		if (!isReload) {
			isReload = true;
			new TaskGetAccountsThread(myAccount).start();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) 
	{
		// Redraws the current rows without reading the database again.
		adapter.notifyDataSetChanged();
	}
}
