/*
 * Lets the user pick a new owner for a chat group from its member list and submits the change.
 * setupView reads the session id and the current owner from the intent, preselects that owner in
 * the adapter and calls requestSessionInfo. consume fills the list from the session info reply and
 * keeps that reply in sessionModel. Tapping a row moves the selection. The title bar's right
 * button calls requestAssignOwner, which needs sessionModel for the chat and user ids. Its reply
 * goes to handler, which closes the progress dialog, shows the result and, on success, returns the
 * chosen owner's id and name to the caller.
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
import android.widget.ListView;
import android.widget.Toast;

import com.caldelix.uni.R;
import com.caldelix.uni.adapter.AccountsChooseOwnerAdapter;
import com.caldelix.uni.client.ClientTaskManager;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.client.task.assignownerui.AssignOwnerUIRequestHolder;
import com.caldelix.uni.client.task.assignownerui.AssignOwnerUIResponseHolder;
import com.caldelix.uni.client.task.assignownerui.AssignOwnerUITaskHolder;
import com.caldelix.uni.client.task.getsessioninfo.GetSessionInfoRequestHolder;
import com.caldelix.uni.client.task.getsessioninfo.GetSessionInfoResponseHolder;
import com.caldelix.uni.client.task.getsessioninfo.GetSessionInfoTaskHolder;
import com.caldelix.uni.client.task.getsessions.GetSessionsRequestHolder;
import com.caldelix.uni.service.ConnectedServiceManager;
import com.caldelix.uni.service.ResultConsumer;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.ui.PureInfoDialog;
import com.caldelix.uni.ui.TitleView;
import com.prinolix.utils.LogUtil;

import java.util.List;

public class ChatGroupOwnerActivity extends FatherActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, ResultConsumer {
	/**
	 * Intent extra keys: the session to load members for, and the id of the current owner, used as
	 * the initial selection.
	 */
	public static final String PARAM_SESSION_ID = "session_id";
	public static final String PARAM_OWNER = "owner";

	private final int SAVE_OK = 1;;
	private final int SAVE_ERROR = 2;
	private final int HANDLER_REFRESH_VIEW = 3;
	private final String TAG = "ChatGroupOwnerActivity";

	private PureInfoDialog infoDialog;

	private ListView accountsList;
	private AccountsChooseOwnerAdapter adapter;

	private Context mContext;
	private String sessionId = "";
	/**
	 * Id of the selected member; starts as the intent's owner and follows each row tap through the
	 * adapter.
	 */
	private String owner = "";
	private TitleView mTitleView;
	
	private List<SnsUserModel> members;
	/**
	 * Latest session info reply; null until it arrives, and requestAssignOwner does nothing while
	 * it is null.
	 */
	private GetSessionInfoResponseHolder sessionModel;

	private GetSessionInfoTaskHolder getSessionHolder;
	private AssignOwnerUITaskHolder assignHolder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chat_group_owner);
		setupView();
	}

	public void setupView() {
		Intent intent = getIntent();
		sessionId = intent.getStringExtra(PARAM_SESSION_ID);
		owner = intent.getStringExtra(PARAM_OWNER);

		adapter = new AccountsChooseOwnerAdapter(this);
		adapter.setOwner(owner);

		mContext = this;
		accountsList = (ListView) findViewById(R.id.chat_group_owner_accounts);
		accountsList.setAdapter(adapter);
		accountsList.setDivider(null);
		infoDialog = new PureInfoDialog(ChatGroupOwnerActivity.this, "", true);

		mTitleView = (TitleView) findViewById(R.id.main_title_view);
		mTitleView.setTitleListener(mTitleViewListener);
		mTitleView.showLeft(true);
		mTitleView.changeLeftBackground(
				mContext.getString(R.string.title_bar_back),
				R.drawable.return_btn);
		mTitleView.showRight(true);
		mTitleView.changeRightBackground(R.drawable.save_btn);
		mTitleView.setTitle(mContext.getString(R.string.goup_info_change_owner));
		
		accountsList.setOnItemClickListener(this);

		requestSessionInfo();
	}

	/**
	 * 处理按钮点击事件
	 */
	public void onClick(View v) {

		if (getEnable(v.hashCode())) {
			switch (v.getId()) {

			default:
				break;
			}
		}
	}

	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// The adapter resolves the tapped position to a member, and owner is read back from it, so
		// the id sent on save is the adapter's choice rather than the raw position.
		adapter.setOwner(position);
		owner = adapter.getOwner();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Registers a new task holder with ClientTaskManager, then sends the session id tied to it;
	 * the reply arrives in consume as a GetSessionInfoResponseHolder.
	 */
	private void requestSessionInfo() {
		LogUtil.v(TAG, "execute requestSessionInfo");
		getSessionHolder = new GetSessionInfoTaskHolder();
		getSessionHolder.buildMark();
		if (ClientTaskManager.register(this, getSessionHolder)) {
			LogUtil.e(TAG, "db query requestSessionInfo task register success");
		}
		final GetSessionInfoRequestHolder getSessionRequest = new GetSessionInfoRequestHolder();
		getSessionRequest.sessionId = sessionId;
		getSessionRequest.setTaskHolder(getSessionHolder);
		ConnectedServiceManager.send(this, getSessionHolder,
				getSessionRequest, GetSessionInfoRequestHolder.class);
	}

	private void requestAssignOwner() {
		// Saving before the session info reply has arrived is ignored with no dialog or message,
		// since the request needs the chat id and the user's own id from that reply.
		if (sessionModel == null) {
			return;
		}
		infoDialog.show();
		infoDialog.updateContent(getString(R.string.defaule_account_loading));
		
		LogUtil.v(TAG, "execute requestAssignOwner");
		assignHolder = new AssignOwnerUITaskHolder();
		assignHolder.buildMark();
		if (ClientTaskManager.register(this, assignHolder)) {
			LogUtil.e(TAG,"db query requestAssignOwner task register success");
		}
		final AssignOwnerUIRequestHolder assignRequest = new AssignOwnerUIRequestHolder();
		// otherId is the selected owner; chatId and meId come from the loaded session info.
		assignRequest.otherId = owner;
		assignRequest.chatId = sessionModel.chat.chatId;
		assignRequest.meId = sessionModel.me.userId;
		assignRequest.setTaskHolder(assignHolder);
		ConnectedServiceManager.send(this, assignHolder, assignRequest, AssignOwnerUIRequestHolder.class);
	}

	/**
	 * Handler() binds to the looper of the thread that constructs the activity, so these UI
	 * updates run there. SAVE_OK closes the dialog, shows a toast, returns "owner" and
	 * "owner_name" and finishes. SAVE_ERROR closes the dialog and shows a toast but leaves the
	 * screen open. HANDLER_REFRESH_VIEW only redraws the list.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LogUtil.v(TAG, "handle msg.what : " + msg.what);
			switch (msg.what) {
			case SAVE_OK:
				if (infoDialog.isShowing()) {
					infoDialog.cancel();
				}
				Toast.makeText(
						mContext,
						mContext.getString(R.string.chat_group_owner_update_success),
						Toast.LENGTH_LONG).show();

				Intent intent = new Intent();
				intent.putExtra("owner", owner);
				intent.putExtra("owner_name", adapter.getOwnerName());

				setResult(RESULT_OK, intent);
				finish();
				break;
			case SAVE_ERROR:
				if (infoDialog.isShowing()) {
					infoDialog.cancel();
				}
				Toast.makeText(
						mContext,
						mContext.getString(R.string.chat_group_owner_update_failed),
						Toast.LENGTH_LONG).show();
				break;
			case HANDLER_REFRESH_VIEW:
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	TitleView.TitleViewListener mTitleViewListener = new TitleView.TitleViewListener() {

		@Override
		public void onInitialized(TitleView titleView) {

		}

		@Override
		public void onRightButtonClicked(View romanticTaskName) {
			requestAssignOwner();
		}

		@Override
		public void onLeftButtonClicked(View romanticTaskName) {
			finish();
		}
	};

	@Override
	public void consume(ResponseHoldable holder) {
		// Replies are routed by type alone, and each branch unregisters its task holder first. A
		// session info reply replaces the adapter's member list.
		if (holder instanceof GetSessionInfoResponseHolder) {
			ClientTaskManager.unregister(this, getSessionHolder);
			sessionModel = (GetSessionInfoResponseHolder) holder;
			members = sessionModel.members;
			adapter.setAccounts_list(members);
			adapter.notifyDataSetChanged();
		
		}  else if (holder instanceof AssignOwnerUIResponseHolder) {
			ClientTaskManager.unregister(this, this.assignHolder);
			LogUtil.v(TAG, "response assign owner");
			// This local name shadows the assignHolder field, which is why the unregister call
			// above uses this.assignHolder to reach the task holder.
			AssignOwnerUIResponseHolder assignHolder = (AssignOwnerUIResponseHolder)holder;
			
			// FLAG_REQUEST_OK is the only success state. Anything else posts SAVE_ERROR.
			if (assignHolder.responseState == AssignOwnerUIResponseHolder.FLAG_REQUEST_OK) {
				// The outcome is posted to handler instead of updating the UI here.
				handler.sendEmptyMessage(SAVE_OK);
			} else {
				handler.sendEmptyMessage(SAVE_ERROR);
			}
		}
	}

}
