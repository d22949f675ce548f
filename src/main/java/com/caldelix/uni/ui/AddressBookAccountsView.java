/*
 * Shows a pull-to-refresh, paged list of one account's first-degree friends. On construction it
 * first loads the list from a cached JSON string for that account. If the cache is empty or holds
 * no accounts, it starts an AccountsRefresh task that fetches from the server. Each successful
 * fetch either replaces the adapter's list (when pager is null) or appends to it, keeps the
 * returned pager for the next page, and writes the merged list back to the cache. onRefresh resets
 * the pager. onReachThreshold fetches the next page only while isSignle, loadingMore and pager
 * allow it.
 */
package com.caldelix.uni.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.caldelix.uni.R;
import com.caldelix.uni.adapter.AddressBookAccountsAdapter;
import com.caldelix.uni.cache.NativeDBHelper;
import com.caldelix.uni.http.JsonAnalysis;
import com.caldelix.uni.manager.UIManager;
import com.caldelix.uni.model.ISSMyAccountModel;
import com.caldelix.uni.object.ObjectFriendsResult;
import com.caldelix.uni.object.ObjectPager;
import com.caldelix.uni.util.AddressBookCache;

public class AddressBookAccountsView extends MainCentreContainerBase implements android.view.View.OnClickListener, com.caldelix.uni.ui.CustomListView.ListActionListener, android.widget.AdapterView.OnItemClickListener, com.caldelix.uni.ui.CustomListView.OnRefreshListener
{
	private final String TAG = "MainCentreContainerAddressBook";

	/**
	 * The -1, -1 values are MATCH_PARENT for width and height, so the inflated layout fills this
	 * container.
	 */
	private android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(-1, -1);
	/**
	 * 数据结果
	 */
	private AddressBookAccountsAdapter addressBookAccountsAdapter = null;
	private Context mContext;
	private Context mAppContext;
	private NativeDBHelper mNativeDBHelper;
	private CustomListView accountListView;
	private ObjectFriendsResult oFriendsResult = null;
	private ISSMyAccountModel account;
	private ObjectPager pager = null;
	private UIManager um;
	
	public UIManager getUm() {
		return um;
	}
	public void setUm(UIManager um) {
		this.um = um;
	}
	/**
	 * 是否继续加载
	 */
	private boolean loadingMore = true;
	/**
	 * Cleared in onPreExecute and set back at the end of onPostExecute, so onReachThreshold starts
	 * no second page load while one is running.
	 */
	private boolean isSignle = true;
	/**
	 * Holds the most recently started AccountsRefresh so that onRefresh can cancel it before
	 * starting over.
	 */
	private AccountsRefresh refreshTask;
	public AddressBookAccountsView(Context context)
	{
		super(context);
		setupView();
	}
	public AddressBookAccountsView(Context context, ISSMyAccountModel $account)
	{
		super(context);
		account = $account;
		setupView();
	}
	public AddressBookAccountsView(Context context, ISSMyAccountModel $account, AttributeSet attrs)
	{
		super(context, attrs);
		account = $account;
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
	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
		}
	}
	
	/**
	 * Fetches one page off the main thread, then updates the list on the main thread, reading and
	 * writing the outer fields oFriendsResult and pager.
	 */
	class  AccountsRefresh extends AsyncTask<String, Integer, String> 
    {
    	private ISSMyAccountModel myAccount;
    	
    	public AccountsRefresh(ISSMyAccountModel myAccount)
    	{
    		this.myAccount = myAccount;
    	}
		protected String doInBackground(String... value) 
		{
			String result = "OK";

			try
			{
				oFriendsResult = JsonAnalysis.getFirstDegreeFriends(mContext, pager, myAccount);
				
				// Any status other than 200, or any exception below, turns the result into
				// "ERROR", and onPostExecute then takes its failure branch.
				if(oFriendsResult.getStatus() == 200)
				{
					
					com.prinolix.utils.LogUtil.v(TAG, "AccountsRefresh doInBackground size " + oFriendsResult.getAccounts().size());
				}
				else
				{
					result = "ERROR";
				}
			}
			catch(Exception e)
			{
				result = "ERROR";
				e.printStackTrace();
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(String result)
		{
			com.prinolix.utils.LogUtil.v(TAG, "result : " + result);
			if((oFriendsResult != null) && (result.equals("OK")))
			{
				if(accountListView.isRefreshing())
				{
					accountListView.onRefreshComplete();
				}
				// A null pager means a first load or a refresh, so the list is replaced; otherwise
				// the new page is appended to what is shown.
				if(pager == null)
				{
					addressBookAccountsAdapter.setAccounts_list(oFriendsResult.getAccounts());
				}
				else
				{
					addressBookAccountsAdapter.addAccounts_list(oFriendsResult.getAccounts());
					com.prinolix.utils.LogUtil.d(TAG, "AccountsRefresh onPostExecute count" + oFriendsResult.getAccounts().size());
				}
				// A page with fewer than 10 accounts is treated as the last one. For example, 7
				// returned accounts set the footer to state 2 and clear loadingMore, so
				// onReachThreshold requests nothing more.
				if(oFriendsResult.getAccounts().size() < 10)
				{
					accountListView.loadMoreState(2);
					loadingMore = false;
				}
				else
				{
					accountListView.loadMoreState(1);
					
				}
				addressBookAccountsAdapter.notifyDataSetChanged();
				com.prinolix.utils.LogUtil.v(TAG, "AccountsRefresh onPostExecute count" + addressBookAccountsAdapter.getCount());
				// The returned pager is kept so that the next onReachThreshold call asks for the
				// following page.
				pager = oFriendsResult.getPager();
				ObjectFriendsResult $result = new ObjectFriendsResult();
				// $result now refers to oFriendsResult itself. Setting its accounts to the
				// adapter's full list means the cached JSON holds every page loaded so far, not
				// only the latest one.
				$result = oFriendsResult;
				$result.setAccounts(addressBookAccountsAdapter.getAccounts_list());
				String jsonStr = com.caldelix.uni.util.JsonUtil.generateObjectToString($result);
				com.prinolix.utils.LogUtil.v(TAG, "jsonStr" + jsonStr);
				com.caldelix.uni.util.AddressBookCache.setUidStr(mContext, jsonStr, myAccount.getSvrId());
			}
			else
			{
				if(accountListView.isRefreshing())
				{
					accountListView.onRefreshComplete();
				}
				// On failure, a list with fewer than 2 items shows the empty view; otherwise only
				// the load-more footer is set to state 2.
				if(addressBookAccountsAdapter.getCount() < 2)
				{
					accountListView.setEmptyView();
				}
				else
				{
					accountListView.loadMoreState(2);
				}
				
			}
			isSignle = true;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			isSignle = false;
			// Recorded here, when the task starts, so that onRefresh can cancel whichever task is
			// current.
			refreshTask = this;
		}

    }
	
	@Override
	public void onItemClick(AdapterView<?> parentView, View view, int position, long id) {
		com.prinolix.utils.LogUtil.v(TAG, "onItemClick position " + position);
		com.prinolix.utils.LogUtil.v(TAG, "onItemClick id " + id);

		// Positions 0 and count + 1 are the rows before and after the accounts and open nothing.
		// Other positions map to adapter index position - 1; for example, position 3 opens the
		// account at index 2.
		if(position != 0 && position != addressBookAccountsAdapter.getCount() + 1)
		{
			Intent intent = new Intent(getContext(), com.caldelix.uni.activity.ComplexConditionFriendInfoActivity.class);
			intent.putExtra("param_uid", addressBookAccountsAdapter.getAccount(position - 1).getSvrId());
			getContext().startActivity(intent);
		}
	}
	@Override
	public void onPullDown() {
		com.prinolix.utils.LogUtil.v(TAG, "onPullDown");
		
	}
	@Override
	public void onReachThreshold() {
		com.prinolix.utils.LogUtil.v(TAG, "onReachThreshold");
		// A pager exists only after a successful fetch or a cache read, so this never loads a
		// first page itself.
		if(isSignle && loadingMore && pager != null)
		{
			new AccountsRefresh(account).execute((String) null);;
		}
	}
	@Override
	public void onRefresh() {
		if(refreshTask != null)
		{
			// cancel(false) does not interrupt a running fetch, but AsyncTask then calls
			// onCancelled instead of onPostExecute for that task.
			refreshTask.cancel(false);
		}
		// Clearing the pager makes the new task's onPostExecute replace the list instead of
		// appending to it.
		pager = null;
		loadingMore = true;
		new AccountsRefresh(account).execute((String) null);
	}
	
	
	private void platformListClick() {
		pager = null;
		
		account.getPlatform().getType();
	
		accountListView= (CustomListView) findViewById(R.id.address_book_accounts_listView);
		addressBookAccountsAdapter = new AddressBookAccountsAdapter(mContext);
		accountListView.setDivider(null);
		accountListView.setAdapter(addressBookAccountsAdapter);
	
		accountListView.setOnItemClickListener(this);
		accountListView.setOnListActionListener(this);
		accountListView.setOnRefreshListener(this);
		// The cache is checked first: an empty string or a cached result with zero accounts both
		// lead to a network fetch with the refreshing state shown.
		String jsonStr = AddressBookCache.readUidStr(mContext, account.getSvrId());
		if("".equals(jsonStr))
		{

			accountListView.changeRefreshStates(2);
			accountListView.loadMoreState(2);
			new AccountsRefresh(account).execute((String) null);
		}
		else
		{
			ObjectFriendsResult oFriendsResultCache  = com.caldelix.uni.util.JsonUtil.jsonStrToObject(jsonStr);
			if(oFriendsResultCache.getAccounts().size() == 0)
			{

				accountListView.changeRefreshStates(2);
				accountListView.loadMoreState(2);
				new AccountsRefresh(account).execute((String) null);
			}
			else
			{
				addressBookAccountsAdapter.setAccounts_list(oFriendsResultCache.getAccounts());
				// A cached list shorter than 8 sets the footer to state 2 but leaves loadingMore
				// true.
				if(oFriendsResultCache.getAccounts().size() < 8)
				{
					accountListView.loadMoreState(2);
				}
				// The cached pager is restored so that scrolling continues from the last cached
				// page.
				pager = oFriendsResultCache.getPager();
			}
		}
		
	} 
	
	/**
	 * Runs from every constructor. platformListClick reads account, so account must be assigned
	 * before this call.
	 */
	private void setupView(){
		mContext = getContext();
		mAppContext = mContext.getApplicationContext();
		View v = LayoutInflater.from(mContext).inflate(R.layout.address_book_accounts_list, null);
		
		v.setLayoutParams(params);
		this.addView(v);
		
		mNativeDBHelper = NativeDBHelper.GetInstance(mAppContext, "iss.db");
		mNativeDBHelper = null;
	
		platformListClick();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) 
	{
		// Redraws the current rows without fetching again.
		addressBookAccountsAdapter.notifyDataSetChanged();
	}
	
}
