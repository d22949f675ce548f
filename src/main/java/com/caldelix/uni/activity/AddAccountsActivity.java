/*
 * Lists the user's linked social-network accounts and lets the user pick one to browse its
 * friends. setupView builds the adapter with this activity's handler and ends by calling
 * requestSnsusers. That method registers a GetMySnsUsersTaskHolder with ClientTaskManager and
 * sends it through ConnectedServiceManager. The answer comes back in consume, which builds a
 * per-platform tag map from UITagKeeper and only then attaches the adapter to the list. A
 * HANDLER_CHOOSE_FRIENDS_CLICK message carrying a SnsUserModel under CLICK_PLATFORM opens
 * FirstFriendsActivity, and the search button opens GlobalSearchActivity.
 */
package com.caldelix.uni.activity;

import android.content.Context;
import android.content.Intent;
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
import com.caldelix.uni.adapter.AddAccountsAdapter;
import com.caldelix.uni.client.ClientTaskManager;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.client.task.getmysnsusers.GetMySnsUsersRequestHolder;
import com.caldelix.uni.client.task.getmysnsusers.GetMySnsUsersResponseHolder;
import com.caldelix.uni.client.task.getmysnsusers.GetMySnsUsersTaskHolder;
import com.caldelix.uni.service.ConnectedServiceManager;
import com.caldelix.uni.service.ResultConsumer;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.ui.LoadingView;
import com.caldelix.uni.ui.PureInfoDialog;
import com.caldelix.uni.ui.TitleView;
import com.caldelix.uni.util.FunctionUtil;
import com.caldelix.uni.util.UITagKeeper;
import com.prinolix.utils.LogUtil;

import java.util.HashMap;

public class AddAccountsActivity extends FatherActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, ResultConsumer {

	private AddAccountsAdapter adapter;
	private ListView accountsList;
	private LoadingView loading;
	private Context mContext;
	private Button searchView;
	private TitleView mTitleView;
	private GetMySnsUsersTaskHolder usersHolder;
	private final int SAVE_OK = 1;
	private final int SAVE_ERROR = 2;

	private final String TAG = this.getClass().getName();

	/**
	 * Bundle key under which the handler expects the chosen SnsUserModel.
	 */
	public static final String CLICK_PLATFORM = "platform";

	private PureInfoDialog infoDialog = null;

	/**
	 * Message code that the handler answers by opening FirstFriendsActivity.
	 */
	public static final int HANDLER_CHOOSE_FRIENDS_CLICK = 3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_accounts);
		setupView();
	}

	public void setupView() {

		adapter = new AddAccountsAdapter(this);
		// The adapter receives the handler before any data, so a choice posted from it reaches
		// handleMessage below.
		adapter.setHandler(handler);

		mContext = this;
		accountsList = (ListView) findViewById(R.id.default_account_accounts);
		accountsList.setDivider(null);
		accountsList.setOnItemClickListener(this);

		getIntent();

		mTitleView = (TitleView) findViewById(R.id.main_title_view);
		mTitleView.setTitleListener(mTitleViewListener);
		mTitleView.showLeft(true);
		mTitleView.changeLeftBackground(getString(R.string.title_bar_back),
				R.drawable.return_btn);
		mTitleView.setTitle(getString(R.string.add_address_txt));

		RelativeLayout loadingContent = (RelativeLayout) findViewById(R.id.loadingContent);
		loading = new LoadingView(mContext, loadingContent);
		loading.setTextViewTxt(mContext
				.getString(R.string.defaule_account_loading));
		// Built and hidden at once, and the handler hides it again on every message.
		loading.hideView();

		infoDialog = new PureInfoDialog(this, "", true);

		searchView = (Button) findViewById(R.id.search_view_btn);
		searchView.setOnClickListener(this);
		
		// Called last, so the adapter, list and dialog already exist before any result can arrive
		// in consume.
		requestSnsusers();

	}

	public void onClick(View v) {
		if (getEnable(v.hashCode())) {
			switch (v.getId()) {
			case R.id.search_view_btn:
				Intent intent = new Intent(this, GlobalSearchActivity.class);
				startActivity(intent);
				this.overridePendingTransition(R.anim.top_open, 0);
				break;
			}
		}
	}

	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

	@Override
	public void consume(ResponseHoldable holder) {
		if (holder instanceof GetMySnsUsersResponseHolder) {
			GetMySnsUsersResponseHolder usersHolder = (GetMySnsUsersResponseHolder)holder;
			// Other response states are ignored, which leaves the list with no adapter and so
			// empty.
			if (usersHolder.responseState == GetMySnsUsersResponseHolder.FLAG_REQUEST_OK) {
				HashMap<String, Boolean> tagMap = new HashMap<String, Boolean>();
				// Keys are platform types resolved from user ids, and each value is read by that
				// same key, so two users on one platform just overwrite one entry with the same
				// value.
				for (SnsUserModel user : usersHolder.users) {
					tagMap.put(FunctionUtil.resolveIdToPlatformType(user.userId), UITagKeeper.readPlatformBtn(mContext,FunctionUtil.resolveIdToPlatformType(user.userId)));
				}
				adapter.setTagMap(tagMap);
				adapter.setAccounts_list(usersHolder.users);
				// The adapter is first attached here, once data exists.
				accountsList.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	private void requestSnsusers() {
		LogUtil.v(TAG, "execute requestSnsusers");
		usersHolder = new GetMySnsUsersTaskHolder();
		// buildMark is called before the holder is registered and sent.
		usersHolder.buildMark();
		// The result of registration is only logged, and the request below is sent either way.
		if(ClientTaskManager.register(this, usersHolder)){
			LogUtil.e(TAG, "db query requestUsers task register success");
		}
		GetMySnsUsersRequestHolder usersRequest = new GetMySnsUsersRequestHolder();
		usersRequest.setTaskHolder(usersHolder);
		ConnectedServiceManager.send(this, usersHolder, usersRequest,
				GetMySnsUsersTaskHolder.class);
	}

	TitleView.TitleViewListener mTitleViewListener = new TitleView.TitleViewListener() {

		@Override
		public void onRightButtonClicked(View v) {
		}

		@Override
		public void onLeftButtonClicked(View v) {
			finish();
		}

		@Override
		public void onInitialized(TitleView titleView) {
		}

	};

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			loading.hideView();

			LogUtil.v(TAG, "handle msg.what : " + msg.what);

			switch (msg.what) {

			case HANDLER_CHOOSE_FRIENDS_CLICK:
				Bundle bundle = msg.getData();
				final SnsUserModel user = (SnsUserModel) bundle
						.getParcelable(CLICK_PLATFORM);
				// Opens the friends screen for the chosen account, passed as the cur_account
				// extra.
				Intent intent = new Intent(AddAccountsActivity.this,
						FirstFriendsActivity.class);
				intent.putExtra("cur_account", user);
				mContext.startActivity(intent);
				break;

			}
		}
	};

}
