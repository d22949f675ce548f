/*
 * Lets the user filter locally stored accounts by name and open one in
 * ComplexConditionFriendInfoActivity. setupView starts TaskGetAccountsThread, which reads the
 * user's own accounts from the iss.db helper, collects their server ids and loads the accounts
 * that belong to them into the shared accounts field. Each later text change either restores that
 * full list or starts a TaskSearchThread that filters it. Both threads post their list to the
 * handler under the same code, and the adapter receives lists only in the handler, on the main
 * thread.
 */
package com.caldelix.uni.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.caldelix.uni.R;
import com.caldelix.uni.adapter.AccountSearchListAdapter;
import com.caldelix.uni.cache.NativeDBHelper;
import com.caldelix.uni.model.ISSAccountModel;
import com.caldelix.uni.model.ISSMyAccountModel;
import com.caldelix.uni.ui.LoadingView;
import com.caldelix.uni.util.FunctionUtil;
import com.prinolix.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class AccountSearchActivity extends FatherActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private final String TAG = "AccountSearchActivity";

	/**
	 * The only message code: full and filtered lists both arrive with it, and the handler treats
	 * them alike.
	 */
	private final int HANDLER_RESULT_OK = -1;

	private Button backBtn;
	private LoadingView loading;
	private Context mContext;
	private AccountSearchListAdapter adapter = null;
	private ListView accountsList;
	private List<ISSAccountModel> accounts = null;
	private EditText mEditText;
	private ViewGroup searchBtnContent;
	private NativeDBHelper mNativeDBHelper = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.account_search);
		setupView();
	}

	private void setupView() {
		mContext = this;
		backBtn = (Button) findViewById(R.id.account_search_btn);
		backBtn.setOnClickListener(this);
		mEditText = (EditText) findViewById(R.id.account_search_content);
		mEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				// accounts stays null until the loading thread has finished
				if (accounts != null && accounts.size() != 0) {
					String tempStr = FunctionUtil.replaceBlank(mEditText.getEditableText()
							.toString());
					// An empty query restores the full list only when the adapter is showing a
					// filtered one; if it already holds every account, nothing happens.
					if (adapter.getCount() != accounts.size()
							&& tempStr.equalsIgnoreCase("")) {
						adapter.setAccounts(accounts);
						adapter.notifyDataSetChanged();
					} else {
						// Each non-empty change starts its own thread, so typing three letters
						// quickly starts three separate searches.
						if (!tempStr.equalsIgnoreCase(""))
							new TaskSearchThread(tempStr).start();
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
		adapter = new AccountSearchListAdapter(mContext);
		accountsList = (ListView) findViewById(R.id.account_search_accounts);
		accountsList.setAdapter(adapter);
		accountsList.setOnItemClickListener(this);
		new TaskGetAccountsThread().start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Returning from any started screen only redraws the current list.
		adapter.notifyDataSetChanged();
	}

	public void onClick(View v) {
		if (getEnable(v.hashCode())) {
			switch (v.getId()) {
			case R.id.account_search_btn:
				finish();
				break;
			}
		}
	}

	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long id) {
		LogUtil.v(TAG, "onItemClick position " + position);
		LogUtil.v(TAG, "onItemClick id " + id);
		
		Intent intent = new Intent(this, ComplexConditionFriendInfoActivity.class);
		ISSAccountModel account = adapter.getAccount(position);
		LogUtil.v(TAG, "sns_uid : "+account.getSvrId());
		// page_type 1 and the parcelable copy of the account travel together with the id set
		// below.
		intent.putExtra("page_type", 1);
		intent.putExtra("account", FunctionUtil.accountIntoParcelable(account));
		// the profile screen reads the account's id from here
		intent.putExtra(ComplexConditionFriendInfoActivity.PARAM_UID, account.getSvrId());
		startActivity(intent);
	}

	class TaskSearchThread extends Thread {

		String key = "";

		public TaskSearchThread(String key) {
			this.key = key;
		}

		@Override
		public void run() {
			List<ISSAccountModel> searchList = new ArrayList<ISSAccountModel>();
			// Before the loading thread has stored the accounts, nothing is posted, so the adapter
			// keeps its current list.
			if (accounts != null) {
				for (ISSAccountModel account : accounts) {
					// This is a case-insensitive substring match on the name: the key "AN"
					// lowercases to "an" and matches a name such as "Banyan".
					if (account.getName().toLowerCase()
							.contains(key.toLowerCase()))
						searchList.add(account);
				}
				// The main thread hands the filtered list to the adapter and redraws it.
				handler.obtainMessage(HANDLER_RESULT_OK, searchList).sendToTarget();
			}
		}
	}

	class TaskGetAccountsThread extends Thread {

		@Override
		public void run() {
			// Runs off the main thread because it reads the local database.
			mNativeDBHelper = NativeDBHelper.GetInstance(mContext.getApplicationContext(), "iss.db");
			List<ISSMyAccountModel> myAccounts = mNativeDBHelper.getAllISSMyAccount();
			List<String> belongTos = new ArrayList<String>();
			// The server ids of the user's own accounts become the owner keys for the query below.
			for (ISSMyAccountModel myAccount : myAccounts) {
				belongTos.add(myAccount.getSvrId());
			}
			accounts = mNativeDBHelper.getAllNativeISSAccount(belongTos,1);
			// accounts is assigned here, on the worker thread, and afterTextChanged ignores input
			// until it is non-null and non-empty.
			LogUtil.v(TAG, "count : " + accounts.size());
			// The adapter gets the list on the main thread, in the handler.
			handler.obtainMessage(HANDLER_RESULT_OK, accounts).sendToTarget();
		}
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may touch the
	 * adapter.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			LogUtil.v(TAG, "handle msg.what : " + msg.what);

			switch (msg.what) {

			case HANDLER_RESULT_OK:
				// The cast is unchecked, and both senders put a List of ISSAccountModel in obj.
				adapter.setAccounts((List<ISSAccountModel>) msg.obj);
				adapter.notifyDataSetChanged();
				break;

			}
		}

	};

}
