/*
 * Lets the user choose which linked social account is the default ("master") one. On creation,
 * setupView builds the title bar, a hidden loading view and a progress dialog, then sends a
 * GetMySnsUsers request whose reply fills DefaultAccountAccountsAdapter. Tapping a non-master row
 * sends an UpdateMajorUI request carrying that row's userId. consume receives both reply types: a
 * successful change triggers a fresh user-list request and a success toast through the Handler.
 * Each request follows the same steps: build a new task holder, mark it, register it with
 * ClientTaskManager, then send it through ConnectedServiceManager.
 */
package com.caldelix.uni.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.caldelix.uni.R;
import com.caldelix.uni.adapter.DefaultAccountAccountsAdapter;
import com.caldelix.uni.cache.NativeDBHelper;
import com.caldelix.uni.client.ClientTaskManager;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.client.task.getmysnsusers.GetMySnsUsersRequestHolder;
import com.caldelix.uni.client.task.getmysnsusers.GetMySnsUsersResponseHolder;
import com.caldelix.uni.client.task.getmysnsusers.GetMySnsUsersTaskHolder;
import com.caldelix.uni.client.task.updatemajorui.UpdateMajorUIRequestHolder;
import com.caldelix.uni.client.task.updatemajorui.UpdateMajorUIResponseHolder;
import com.caldelix.uni.client.task.updatemajorui.UpdateMajorUITaskHolder;
import com.caldelix.uni.model.ISSMyAccountModel;
import com.caldelix.uni.object.ObjectChangeDefaultAccountResult;
import com.caldelix.uni.service.ConnectedServiceManager;
import com.caldelix.uni.service.ResultConsumer;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.ui.LoadingView;
import com.caldelix.uni.ui.PureInfoDialog;
import com.caldelix.uni.ui.TitleView;
import com.prinolix.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class DefaultAccountActivity extends FatherActivity implements
		OnClickListener, OnItemClickListener,ResultConsumer {
	
	private  List<ISSMyAccountModel> myAccounts;
	private  ArrayList<SnsUserModel> mSnsUserModels;
	private Context mContext;

	private NativeDBHelper mNativeDBHelper;
	/**
	 * Message codes read by handler: SAVE_OK and SAVE_ERROR report the outcome of a
	 * default-account change, and HANDLER_REFRESH_VIEW reattaches the adapter to the list.
	 */
	private final int SAVE_OK = 1;
	private final int SAVE_ERROR = 2;
	private final int HANDLER_REFRESH_VIEW = 3;
	private final String TAG = "DefaultAccountActivity";
	private LoadingView loading;
	private String defaultPlatform = "";
	private DefaultAccountAccountsAdapter adapter;
	private int DEFAULT_ACCOUNT_ACTIVITY = 0;
	private ListView accountsList;
	private Button backBtn;
	private ObjectChangeDefaultAccountResult oChangeDefaultAccountResult;	
    private TitleView mTitleView;
    private UpdateMajorUITaskHolder majorHolder;
    private GetMySnsUsersTaskHolder usersHolder;
    private PureInfoDialog infoDialog = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.default_account);
		setupView();

	}

	/**
	 * Wires up the views and then fires the first user-list request. The PureInfoDialog is built
	 * once here and reused for every change request, and the loading view starts out hidden.
	 */
	public void setupView() {
		adapter = new DefaultAccountAccountsAdapter(this);
		mContext = this;
		accountsList = (ListView) findViewById(R.id.default_account_accounts);
		accountsList.setDivider(null);
		accountsList.setOnItemClickListener(this);
		mSnsUserModels = getIntent().getParcelableArrayListExtra("flag_sns_user");
		mTitleView = (TitleView) findViewById(R.id.main_title_view);
		mTitleView.setTitleListener(mTitleViewListener);
		mTitleView.showLeft(true);
		mTitleView.changeLeftBackground(getString(R.string.main_tab_setting), R.drawable.return_btn);
		mTitleView.setTitle(getString(R.string.setting_defaule_account));
		// 初始化进度条
		RelativeLayout loadingContent = (RelativeLayout) findViewById(R.id.loadingContent);
		loading = new LoadingView(mContext, loadingContent);
		loading.setTextViewTxt(mContext.getString(R.string.defaule_account_loading));
		loading.hideView();
		infoDialog = new PureInfoDialog(this, "", true);
		// Sent last because the users reply writes into adapter and accountsList, which must
		// already be assigned by then.
		requestSnsusers();
	}
	/**
	 * Bound to the looper of the thread that builds the activity; every message first hides the
	 * loading view, whichever code it carries.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			loading.hideView();
			LogUtil.v(TAG, "handle msg.what : " + msg.what);
			switch (msg.what) {
				case SAVE_OK:
					// Closes the dialog opened by requestMajorInfo before the toast reports the
					// result.
					infoDialog.cancel();
					Toast.makeText( mContext,mContext.getString(R.string.defaule_account_choose_success),Toast.LENGTH_LONG).show();
					break;
				case SAVE_ERROR: {
					infoDialog.cancel();
					Toast.makeText( mContext,mContext.getString(R.string.defaule_account_choose_failed),Toast.LENGTH_LONG).show();
					break;
				}
				case HANDLER_REFRESH_VIEW:{
					accountsList.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					break;
				}
				default:
					break;
			}

		}
	};
	TitleView.TitleViewListener mTitleViewListener = new TitleView.TitleViewListener() {
		
		@Override
		public void onInitialized(TitleView view) {
			
		}
		
		@Override
		public void onRightButtonClicked(View v) {
			
			
		}
		
		@Override
		public void onLeftButtonClicked(View v) {
			// The left title button closes the screen; the right button does nothing on this
			// screen.
			finish();
			
		}
	};
	@Override
	public void onClick(View v) {
		// getEnable throttles by the view's hashCode, so a second tap on the same view within 1.5
		// seconds is ignored.
		if (getEnable(v.hashCode())) {
			switch (v.getId()) {
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// Rows map by position to the adapter's current list. Tapping the row already marked
		// master sends nothing, so only a switch to another account reaches the server.
		String uid = ((SnsUserModel) adapter.getAccounts_list().get(position)).userId;
		boolean master = ((SnsUserModel) adapter.getAccounts_list().get(position)).master;
		if (!master) {
			requestMajorInfo(uid);
		}
	}

	/**
	 * Shows the blocking dialog, then sends an UpdateMajorUI request for the given uid. A new
	 * holder replaces majorHolder on each call and is marked before registration; the send goes
	 * ahead whether or not register returns true.
	 */
	private void requestMajorInfo(String uid) {
		infoDialog.show();
		infoDialog.updateContent(mContext.getString(R.string.defaule_account_loading));
		LogUtil.v(TAG, "execute requestSessionInfo");
		majorHolder = new UpdateMajorUITaskHolder();
		majorHolder.buildMark();
		if (ClientTaskManager.register(this, majorHolder)) {
			LogUtil.e(TAG, "db query requestMajor task register success");
		}

		UpdateMajorUIRequestHolder updateMajorRequest = new UpdateMajorUIRequestHolder();
		updateMajorRequest.uid = uid;
		updateMajorRequest.setTaskHolder(majorHolder);
		ConnectedServiceManager.send(this, majorHolder, updateMajorRequest,UpdateMajorUITaskHolder.class);
	}
	
	/**
	 * Same holder, register and send sequence as requestMajorInfo, but the request carries no
	 * payload. It is called from setupView and again after each successful change, and it replaces
	 * usersHolder each time.
	 */
	private void requestSnsusers() {
		LogUtil.v(TAG, "execute requestSnsusers");
		usersHolder = new GetMySnsUsersTaskHolder();
		usersHolder.buildMark();
		if (ClientTaskManager.register(this, usersHolder)) {
			LogUtil.e(TAG, "db query requestUsers task register success");
		}

		GetMySnsUsersRequestHolder usersRequest = new GetMySnsUsersRequestHolder();
		usersRequest.setTaskHolder(usersHolder);
		ConnectedServiceManager.send(this, usersHolder, usersRequest,GetMySnsUsersTaskHolder.class);
	}
	
	
	class ThreadTaskSaveOwner extends Thread {

		private int position;

		public ThreadTaskSaveOwner(int position) {
			this.position = position;
		}

		@Override
		public void run() {
		}
	}
	/**
	 * Either response type may arrive here. Only a responseState of FLAG_REQUEST_OK takes the success
	 * branch. After a successful change, the list is re-requested before the success message is
	 * posted.
	 */
	@Override
	public void consume(ResponseHoldable holder) {
		if (holder instanceof UpdateMajorUIResponseHolder) {
			UpdateMajorUIResponseHolder mHolder = (UpdateMajorUIResponseHolder) holder;
			if (mHolder.responseState == UpdateMajorUIResponseHolder.FLAG_REQUEST_OK) {
				// Re-fetching the list moves the master mark onto the newly chosen row. The
				// SAVE_OK toast does not wait for that reply.
				requestSnsusers();
				handler.sendEmptyMessage(SAVE_OK);
			} else {
				handler.sendEmptyMessage(SAVE_ERROR);
			}
		}
		if (holder instanceof GetMySnsUsersResponseHolder) {
			GetMySnsUsersResponseHolder usersHolder = (GetMySnsUsersResponseHolder) holder;
			// A failed list reply leaves the current rows unchanged and shows no message.
			if (usersHolder.responseState == GetMySnsUsersResponseHolder.FLAG_REQUEST_OK) {
				adapter.setAccounts_list(usersHolder.users);
				accountsList.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		}
	}

}
