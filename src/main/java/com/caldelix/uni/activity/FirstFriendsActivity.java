/*
 * Shows a paged list of SNS users for the account passed in under CUR_ACCOUNT, and lets the user
 * add one of them. A click in the list arrives as a HANDLER_ADD_CLICK message carrying the user;
 * the activity then saves that user and sends a trust request while a tip dialog is shown. Each
 * request follows the same order: create a task holder, build its mark, register it with
 * ClientTaskManager, then send a request holder through ConnectedServiceManager. Responses return
 * through consumeSync, which matches them by holder type. A successful trust response updates the
 * list, closes the dialog after about a second, and sends the broadcast_address_change and
 * broadcast_choose_change broadcasts.
 */
package com.caldelix.uni.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.caldelix.uni.R;
import com.caldelix.uni.client.ClientTaskManager;
import com.caldelix.uni.client.socket.model.action.account.update.AccountUpdateResponseHolder;
import com.caldelix.uni.client.socket.model.action.account.update.AccountUpdateTaskHolder;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.client.store.db.task.query.userinfos.QueryUserInfoTaskHolder;
import com.caldelix.uni.client.store.db.task.query.userinfos.QueryUserInfosRequestHolder;
import com.caldelix.uni.client.store.db.task.query.userinfos.QueryUserInfosResponseHolder;
import com.caldelix.uni.client.task.polling.PollingTaskHolder;
import com.caldelix.uni.client.task.polling.PollingTaskResponseHolder;
import com.caldelix.uni.client.task.savesnsusers.SaveSnsUsersRequestHolder;
import com.caldelix.uni.client.task.savesnsusers.SaveSnsUsersResponseHolder;
import com.caldelix.uni.client.task.savesnsusers.SaveSnsUsersTaskHolder;
import com.caldelix.uni.client.task.trustop.TrustOpRequestHolder;
import com.caldelix.uni.client.task.trustop.TrustOpResponseHolder;
import com.caldelix.uni.client.task.trustop.TrustOpTaskHolder;
import com.caldelix.uni.service.ConnectedServiceManager;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;
import com.caldelix.uni.ui.FirstFriendsListView;
import com.caldelix.uni.ui.PureInfoDialog;
import com.caldelix.uni.ui.TitleView;
import com.prinolix.utils.LogUtil;
import com.caldelix.uni.utils.UtilsConstants;

import java.util.ArrayList;
import java.util.List;

public class FirstFriendsActivity extends FatherConsumeActivity implements
		FirstFriendsListView.OnloadListener {
	/**
	 * Holds this activity, set in onCreate; the trust response branch casts it back to Activity
	 * for runOnUiThread and uses it to send broadcasts.
	 */
	private Context context;
	
	/**
	 * One dialog is reused for every add; it is created in initView and only its text changes per
	 * request and on success.
	 */
	private PureInfoDialog infoDialog;
	private FirstFriendsListView friendList;
	/**
	 * Intent extra key for the current account's SnsUserModel; onCreate reads it, and initView
	 * needs its userId.
	 */
	public static final String CUR_ACCOUNT = "cur_account";
	/**
	 * USER_ID and IS_TRUST are the result extras read in onActivityResult.
	 */
	public static final String USER_ID = "user_id";
	public static final String IS_TRUST = "is_trust";

	private SnsUserModel snsUserModel;
	/**
	 * Stays -1 and is passed to every user list query, where it becomes the query holder's mark as
	 * the string "-1".
	 */
	private int index = -1;

	private final String tag = this.getClass().getSimpleName();
	private TitleView mTitleView;
	private ViewGroup rootView;
	private FrameLayout containerView;
	private MainAddressFragmentListener mListener;
	/**
	 * The trust and save holders are kept in fields so their response branches can unregister the
	 * same instances; a second add before a response replaces the stored holder.
	 */
	private TrustOpTaskHolder trustHolder;
	private SaveSnsUsersTaskHolder saveUsersHolder;
	/**
	 * Registered once in onCreate so polling and account update responses reach consumeSync for
	 * the activity's lifetime.
	 */
	private TaskHolder mPollingTaskHolder;
	private TaskHolder mAccountUpdateTaskHolder;
	/**
	 * Message code the list view must use for an add click, with the SnsUserModel in msg.obj.
	 */
	public static final int HANDLER_ADD_CLICK = 10;
	public static final int RESULT_ADD_CLICK = 10;
	/**
	 * Passed to FirstFriendsListView to receive add clicks, and also used to post the delayed
	 * dialog close.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HANDLER_ADD_CLICK: // 弹出Dialog
				// A null obj here would throw at user.userId.
				SnsUserModel user = (SnsUserModel) msg.obj;
				LogUtil.v(tag, "handle msg.what : " + user.userId);
				// The save request and the trust request are both sent at once; neither waits for
				// the other's response.
				saveUsers(user);
				requestTrust(user);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Wraps the single user in a one-element list and sends it to the save-users task; the
	 * SaveSnsUsersResponseHolder branch unregisters the holder.
	 */
	private void saveUsers(SnsUserModel user) {
		LogUtil.v(tag, "execute saveChatUsers");
		ArrayList<SnsUserModel> secondUsers = new ArrayList<SnsUserModel>();
		secondUsers.add(user);
		saveUsersHolder = new SaveSnsUsersTaskHolder();
		saveUsersHolder.buildMark();
		if (ClientTaskManager.register(this, saveUsersHolder)) {
			LogUtil.e(tag, "db saveUsersHolder task register success");
		}
		SaveSnsUsersRequestHolder saveUsersRequest = new SaveSnsUsersRequestHolder();
		saveUsersRequest.users = secondUsers;
		ConnectedServiceManager.send(this, saveUsersHolder, saveUsersRequest,
				null);
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LogUtil.e(tag, "onCreate");
		mPollingTaskHolder = new PollingTaskHolder();
		mAccountUpdateTaskHolder = new AccountUpdateTaskHolder();
		register(mPollingTaskHolder);
		register(mAccountUpdateTaskHolder);
		setContentView(R.layout.first_friends);
		context = this;
		// Null if the extra is missing, which makes initView fail at snsUserModel.userId.
		snsUserModel = getIntent().getParcelableExtra(CUR_ACCOUNT);
		initView();
	}

	private void initView() {
		mTitleView = (TitleView) this.findViewById(R.id.main_title_view);
		mTitleView.setTitleListener(mTitleViewListener);
		mTitleView.showLeft(true);
		mTitleView.changeLeftBackground(this.getString(R.string.title_bar_back),
				R.drawable.return_btn);
		mTitleView.setTitle(this.getString(R.string.add_address_txt));
		rootView = (ViewGroup) this.findViewById(R.id.fragment_address_layout);
		containerView = (FrameLayout) this
				.findViewById(R.id.main_address_container);
		mListener = mAdressFragmentListener;
		// The list gets the handler so its add clicks come back as HANDLER_ADD_CLICK messages.
		friendList = new FirstFriendsListView(this, handler);
		friendList.setUserId(snsUserModel.userId);
		friendList.setLoadingListener(this);
		containerView.addView(friendList);

		// The dialog is only built here; requestTrust is what shows it.
		if (null == infoDialog)
			infoDialog = new PureInfoDialog(this,
					this.getString(R.string.first_friends_add_tip), false,
					false);
		// The first page always starts at offset 0; later pages come through onStart.
		requestSnsUserList(index, 0);
	}

	/**
	 * 
	 * @param user
	 *            目标user;
	 */
	private void requestTrust(SnsUserModel user) {
		// Shows the tip dialog, then sends a trust request of type 0 for this single user id; the
		// TrustOpResponseHolder branch handles the result.
		infoDialog.show();
		if (null == infoDialog)
			infoDialog = new PureInfoDialog(this,
					this.getString(R.string.first_friends_add_tip), false,
					false);
		else {
			LogUtil.v(tag, "add tip :"
					+ this.getString(R.string.first_friends_add_tip));
			infoDialog
					.updateContent(this.getString(R.string.first_friends_add_tip));
		}

		trustHolder = new TrustOpTaskHolder();
		trustHolder.buildMark();
		if (ClientTaskManager.register(this, trustHolder)) {
			LogUtil.e(tag, "db query userinfo task register success");
		}
		TrustOpRequestHolder trustRequestHolder = new TrustOpRequestHolder();
		trustRequestHolder.addOtherId(user.userId);
		trustRequestHolder.type = 0;
		trustRequestHolder.setTaskHolder(trustHolder);
		ConnectedServiceManager.send(this, trustHolder, trustRequestHolder,
				TrustOpRequestHolder.class);// 发请求
	}

	/**
	 * Calls onLoading, then queries one page of users: up to QUERY_DB_LIMIT rows starting at
	 * offSet, marked with index. For example, offSet 0 gives the first page, and the list view
	 * supplies larger offsets for later pages.
	 */
	private void requestSnsUserList(int index, int offSet) {
		if (mListener != null) {
			mListener.onLoading();
		}
		QueryUserInfoTaskHolder mQueryUserInfoTaskHolder = new QueryUserInfoTaskHolder();
		mQueryUserInfoTaskHolder.setMark(index + "");
		mQueryUserInfoTaskHolder.buildMark();
		if (ClientTaskManager.register(this, mQueryUserInfoTaskHolder)) {
			LogUtil.e(tag, "db query userinfo task register success");
		}
		QueryUserInfosRequestHolder mQueryUserInfosRequestHolder = new QueryUserInfosRequestHolder();
		mQueryUserInfosRequestHolder.setLimit(UtilsConstants.QUERY_DB_LIMIT);
		mQueryUserInfosRequestHolder.setOffset(offSet);
		mQueryUserInfosRequestHolder.setSuperUserId(snsUserModel.platform);
		mQueryUserInfosRequestHolder
				.setTaskHolder(mQueryUserInfoTaskHolder);/* 发请求 */
		ConnectedServiceManager.send(this, mQueryUserInfoTaskHolder,
				mQueryUserInfosRequestHolder, QueryUserInfosRequestHolder.class);
	}

	/**
	 * Left empty: every response this activity handles is dealt with in consumeSync.
	 */
	@Override
	protected void consumeAsync(ResponseHoldable holder) {

	}

	/**
	 * Returns true for error-free user list and account update responses and for any polling
	 * response. Responses with an error code, and all save and trust responses, end with false.
	 */
	@Override
	protected boolean consumeSync(ResponseHoldable holder) {
		if (holder instanceof QueryUserInfosResponseHolder) {
			// With an error code set, the holder stays registered and the method returns false.
			if (holder.errorCode == null) {
				try {
					// Each page request registers its own holder, so the holder is released as
					// soon as its page arrives.
					unregister(holder.mTaskHolder);
					QueryUserInfosResponseHolder mResponseHolder = (QueryUserInfosResponseHolder) holder;
					LogUtil.v(tag, "mResponseHolder");
					if (null != mResponseHolder.userList )
						friendList.addUsers(mResponseHolder.userList,mResponseHolder.ended);
					if (mListener != null) {
						mListener.onLoadFinished();
					}
				} catch (Exception e) {
					// The exception is only printed, and the response still counts as handled.
					e.printStackTrace();
				}
				return true;
			}
		} else if (holder instanceof PollingTaskResponseHolder) { /* 轮训返回 */
			PollingTaskResponseHolder holder1 = (PollingTaskResponseHolder) holder;
			// Polling responses are consumed without any action.
			return true;
		} else if (holder instanceof AccountUpdateResponseHolder) {/* 更新用户本地信息 */
			if (holder.errorCode == null) {
				AccountUpdateResponseHolder mHolder = (AccountUpdateResponseHolder) holder;
				LogUtil.i(tag, "AccountUpdateResponseHolder");
				if (mHolder.snsUserModels != null
						&& !mHolder.snsUserModels.isEmpty()) {
					updateLocalUser(mHolder.snsUserModels);
				}
				return true;
			}
		} else if (holder instanceof SaveSnsUsersResponseHolder) {/* 保存用户到数据库 */
			LogUtil.v(tag, "respsonse saveSecondUsers");
			// Unregistered whatever the outcome; the method still returns false for this response.
			ClientTaskManager.unregister(this, saveUsersHolder);
		} else if (holder instanceof TrustOpResponseHolder) {
			// Unregistered before the error check, so a failed trust request does not leave the
			// holder registered.
			ClientTaskManager.unregister(this, trustHolder);// 注销
			if (holder.errorCode == null) {
				TrustOpResponseHolder trustResponse = (TrustOpResponseHolder) holder;
				if (trustResponse.responseState == TrustOpResponseHolder.FLAG_REQUEST_OK) {// 加关注成功
					// The success text and the delayed close run only while the dialog is open.
					// The Runnable posted to handler cancels the dialog about 1000 ms later.
					if (infoDialog.isShowing()) {
						infoDialog
								.updateContent(this
										.getString(R.string.first_friends_add_tip_sucess));
						handler.postDelayed(new Runnable() {

							@Override
							public void run() {
								((Activity) context).runOnUiThread(new Runnable() {

									@Override
									public void run() {
										infoDialog.cancel();
									}
								});
							}
						}, 1000);
					}
					LogUtil.v(tag, trustResponse.otherIds.size() + "");
					// The list is updated with the returned ids even if the dialog was already
					// closed.
					friendList.updateUser(trustResponse.otherIds);
					Intent intent = new Intent();
					intent.setAction("broadcast_address_change");
					context.sendBroadcast(intent);
					Intent intent11 = new Intent();
					intent11.setAction("broadcast_choose_change");
					context.sendBroadcast(intent11);
				}
			}
		}
		return false;
	}

	/**
	 * Applies each returned user to the list; an empty list is filtered out by the caller.
	 */
	private void updateLocalUser(List<SnsUserModel> snsUserModels) {
		LogUtil.i(tag, "updateLocalUser---" + snsUserModels.size());
		for (SnsUserModel snsUserModel : snsUserModels) {
			if (friendList != null) {
				friendList.updateLocalUser(snsUserModel);
			}
		}
	}

	/**
	 * Loading-state callbacks around user list queries. The default mAdressFragmentListener
	 * implements them all as no-ops.
	 */
	public interface MainAddressFragmentListener {
		public void onSearched();

		public void onLoading();

		public void onLoadFinished();
	}

	/**
	 * Replaces the default no-op listener used by requestSnsUserList and consumeSync.
	 */
	public void setMainAdressFragmentListener(MainAddressFragmentListener mListener) {
		this.mListener = mListener;
	}

	/**
	 * Both title buttons close the activity.
	 */
	TitleView.TitleViewListener mTitleViewListener = new TitleView.TitleViewListener() {
		@Override
		public void onRightButtonClicked(View sender) {
			FirstFriendsActivity.this.finish();
		}

		@Override
		public void onLeftButtonClicked(View sender) {
			FirstFriendsActivity.this.finish();
		}

		@Override
		public void onInitialized(TitleView sender) {

		}
	};

	/**
	 * Called by FirstFriendsListView when it needs more rows; loads the page that starts at the
	 * given offset.
	 */
	@Override
	public void onStart(int offSet) {
		LogUtil.v(tag, "onstart");
		requestSnsUserList(index, offSet);
	}

	private MainAddressFragmentListener mAdressFragmentListener = new MainAddressFragmentListener() {

		@Override
		public void onSearched() {
		}

		@Override
		public void onLoading() {

		}

		@Override
		public void onLoadFinished() {
		}

	};

	/**
	 * Only a RESULT_OK result with data refreshes a row; requestCode is not checked. IS_TRUST
	 * defaults to 1 when absent, so a result carrying only a user id is passed on with isTrust 1.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (data != null) {
			String userId = data.getStringExtra(USER_ID);
			int isTrust = data.getIntExtra(IS_TRUST, 1);
			switch (resultCode) {
			case Activity.RESULT_OK:
				LogUtil.v(tag, "ActivityResult");
				friendList.reflashAddress(userId, isTrust);
				break;

			default:
				break;
			}
		}

	}
}
