/*
 * Shows blacklisted accounts in a list and loads them on a background thread. ThreadTaskSaveOwner
 * fetches through JsonAnalysis.getBlackAccounts with the current pager and stores the result in
 * oFriendsResult. It then posts RESULT_OK or RESULT_ERROR to the handler, which hides the loading
 * view and, on success, fills or replaces the adapter's list. The first load starts from setupView
 * while pager is still null. Each item click shows the loading view and starts another load.
 */
package com.caldelix.uni.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.caldelix.uni.R;
import com.caldelix.uni.adapter.BlackAccountsAdapter;
import com.caldelix.uni.http.JsonAnalysis;
import com.caldelix.uni.model.ISSAccountModel;
import com.caldelix.uni.object.ObjectFriendsResult;
import com.caldelix.uni.object.ObjectPager;
import com.caldelix.uni.ui.LoadingView;
import com.prinolix.utils.LogUtil;

import java.util.ArrayList;

public class BlackListActivity extends FatherActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private final int RESULT_OK = 1;
	private final int RESULT_ERROR = 2;
	
	private final int HANDLER_REFRESH_VIEW = 3;
	
	private final String TAG = "DefaultAccountActivity";
	
	private Context mContext;
	
	/**
	 * Written by the loader thread before it posts, and read by the handler on RESULT_OK.
	 */
	private ObjectFriendsResult oFriendsResult = null;
	
	private BlackAccountsAdapter adapter;
	
	private Button backBtn;
	
	private LoadingView loading;
	
	/**
	 * Null until the first successful load. The handler uses this to tell the first load from
	 * later ones, and later requests pass the pager it created.
	 */
	private ObjectPager pager = null; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.black_account_list);
		setupView();
	}
	
	public void setupView() {
		backBtn = (Button) findViewById(R.id.black_account_back);
		backBtn.setOnClickListener(this);
		
		mContext = BlackListActivity.this;
		
		// an empty list to append the first page to
		adapter = new BlackAccountsAdapter(mContext, new ArrayList<ISSAccountModel>());
		ListView accountsList = (ListView) findViewById(R.id.black_account_accounts);
		accountsList.setAdapter(adapter);
		accountsList.setOnItemClickListener(this);
		
		RelativeLayout loadingContent = (RelativeLayout) findViewById(R.id.loadingContent);
		loading = new LoadingView(mContext, loadingContent);
		loading.setTextViewTxt(mContext.getString(R.string.defaule_account_loading));
		// Stays hidden until an item is clicked; the first page loads at once.
		loading.hideView();
		new ThreadTaskSaveOwner(0).start();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.black_account_back:
			BlackListActivity.this.finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		loading.showView();
		new ThreadTaskSaveOwner(position).start();
	}

    class ThreadTaskSaveOwner extends Thread {
    	
    	public ThreadTaskSaveOwner(int position) {
    	}

		@Override
		public void run() {
			try {
				// Reads pager when the thread runs, so a load started before the first success
				// still passes null.
				oFriendsResult = JsonAnalysis.getBlackAccounts(mContext, pager, null);
				if (oFriendsResult.getStatus() == 200) {
					handler.sendEmptyMessage(RESULT_OK);
				} else {
					handler.sendEmptyMessage(RESULT_ERROR);
				}
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(RESULT_ERROR);
			}
		}
    }
    
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
			LogUtil.v(TAG, "handle msg.what : " + msg.what);
			// The loading view is hidden for every message, so a failed load also clears it. Only
			// RESULT_OK changes the list.
			loading.hideView();
            switch (msg.what) {
            	case RESULT_OK:
            		// The first load appends the accounts to the adapter's empty list; a reload (from
            		// page 0 again) replaces its list.
            		if (pager == null) {
            			adapter.addAccounts_list(oFriendsResult.getAccounts());
            			pager = new ObjectPager();
            		} else {
            			adapter.setAccounts_list(oFriendsResult.getAccounts());
            			adapter.notifyDataSetChanged();
            		}
            		break;
            }
        }
    };
}
