/*
 * Lists the accounts read from my_sns_user whose stored token is marked invalid, and lets the user
 * re-authorize them one at a time. At creation, a background thread reads the accounts and tokens,
 * matches them, and posts the invalid list to the adapter on the main thread. Tapping an account
 * launches that platform's OAuth activity, using the platform type as the request code.
 * onActivityResult routes the result to updateToken, which reads the new token and sends it as an
 * update request whose task holder is registered with ClientTaskManager. consumeSync takes the
 * matching response; on success it consumes a token-invalid UI tag, removes the account from the
 * list and shows a toast. nowUid and mUpdateTokenUITaskHolder carry the state from the tap to the
 * response.
 */
package com.caldelix.uni.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.caldelix.uni.R;
import com.caldelix.uni.adapter.ReConnectedAccountsAdapter;
import com.caldelix.uni.client.ClientTaskManager;
import com.caldelix.uni.client.store.db.ConnectedContentProvider;
import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.client.store.db.model.TokenModel;
import com.caldelix.uni.client.store.db.table.SnsUserKey;
import com.caldelix.uni.client.store.db.table.SnsUserRSKey;
import com.caldelix.uni.client.task.changeUITag.ChangeUITagResponseHolder;
import com.caldelix.uni.client.task.changeUITag.ChangeUITagTaskHolder;
import com.caldelix.uni.client.task.updateTokenUI.UpdateTokenUIRequestHolder;
import com.caldelix.uni.client.task.updateTokenUI.UpdateTokenUIResponseHolder;
import com.caldelix.uni.client.task.updateTokenUI.UpdateTokenUITaskHolder;
import com.caldelix.uni.listener.PlatformClickListener;
import com.caldelix.uni.oauth.AccessTokenByType;
import com.caldelix.uni.oauth.OAuthFacebookActivity;
import com.caldelix.uni.oauth.OAuthGooglePlusActivity;
import com.caldelix.uni.oauth.OAuthLinkedinActivity;
import com.caldelix.uni.oauth.OAuthRenRenActivity;
import com.caldelix.uni.oauth.OAuthSinaActivity;
import com.caldelix.uni.oauth.OAuthSkyrockActivity;
import com.caldelix.uni.oauth.OAuthTencentActivity;
import com.caldelix.uni.oauth.OAuthTwitterActivity;
import com.caldelix.uni.oauth.OAuthVKActivity;
import com.caldelix.uni.oauth.OAuthXingActivity;
import com.caldelix.uni.service.ConnectedServiceManager;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.ui.ImitateListView;
import com.caldelix.uni.ui.PureInfoDialog;
import com.caldelix.uni.ui.TitleView;
import com.caldelix.uni.util.AccessTokenKeeperTool;
import com.caldelix.uni.util.FunctionUtil;
import com.caldelix.uni.utils.UtilsConstants;
import com.prinolix.utils.LogUtil;

import java.util.ArrayList;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class ReconnectActivity extends FatherFragmentConsumeActivity {
	private final String TAG = "ReconnectActivity";
	private ReConnectedAccountsAdapter connectAdapter;
	private ImitateListView sessionsView;
	/**
	 * Account id of the last tapped row. It is sent with the update request and removed from the
	 * list on success, so a second tap before the response arrives replaces it.
	 */
	private String nowUid;
	/**
	 * Token last read back after a successful OAuth result.
	 */
	private AccessTokenByType token;
	private Context mContext;
	/**
	 * Holder for the latest update request; consumeSync only handles responses whose task holder
	 * equals this one.
	 */
	private UpdateTokenUITaskHolder mUpdateTokenUITaskHolder;
	private PureInfoDialog infoDialog;
	private TitleView mTitleView;
	/**
	 * Created with the activity on the main thread, so runnables posted from
	 * CheckTokenRefreshThread run there and may touch views.
	 */
	private Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.oauth_reconnect_layout);
		mContext = this;
		// Loading dialog shown while an OAuth flow and the following update request run;
		// hideLoading or consumeSync cancels it.
		infoDialog = new PureInfoDialog(this, "", true);
		mTitleView = (TitleView) findViewById(R.id.title_view);
		mTitleView.setTitle(getString(R.string.reconnect_title));
		mTitleView.showLeft(true);
		mTitleView.changeLeftBackground(getString(R.string.title_bar_back),
				R.drawable.return_btn);
		mTitleView.setTitleListener(new TitleView.TitleViewListener() {

			@Override
			public void onRightButtonClicked(View v) {
			}

			@Override
			public void onLeftButtonClicked(View v) {
				finish();
			}

			@Override
			public void onInitialized(TitleView mTitleView) {
			}

		});
		connectAdapter = new ReConnectedAccountsAdapter(mContext);
		connectAdapter.setHandler(handler);

		sessionsView = (ImitateListView) findViewById(R.id.login_account);
		sessionsView.setAdapter(connectAdapter);
		connectAdapter.setItemClickListener(new PlatformClickListener() {

			@Override
			public void ItemClick(String account) {
				nowUid = account;
				// The account id is mapped to a platform tag and then to its numeric type; types
				// without a case below start nothing and show no dialog.
				String tag = FunctionUtil.resolveIdToPlatformType(nowUid);

				int type = FunctionUtil.translatePlatformStrTypeToIntType(tag);
				// Start the OAuth flow of the account's platform; the platform id doubles as request code
				switch (type) {
				case 1:
					infoDialog.show();
					infoDialog.updateContent("", true);
					Intent i = new Intent(mContext, OAuthSinaActivity.class);
					startActivityForResult(i, 1);
					break;
				case 2:
					infoDialog.show();
					infoDialog.updateContent("", true);
					i = new Intent(mContext, OAuthTencentActivity.class);
					startActivityForResult(i, 2);
					break;
				case 3:
					infoDialog.show();
					infoDialog.updateContent("", true);
					i = new Intent(mContext, OAuthRenRenActivity.class);
					startActivityForResult(i, 3);
					break;
				case 6:
					infoDialog.show();
					infoDialog.updateContent("", true);
					i = new Intent(mContext, OAuthFacebookActivity.class);
					startActivityForResult(i, 6);
					break;
				case 7:
					infoDialog.show();
					infoDialog.updateContent("", true);
					i = new Intent(mContext, OAuthTwitterActivity.class);
					startActivityForResult(i, 7);
					break;
				case 8:
					infoDialog.show();
					infoDialog.updateContent("", true);
					i = new Intent(mContext, OAuthLinkedinActivity.class);
					startActivityForResult(i, 8);
					break;
				case 9:
					infoDialog.show();
					infoDialog.updateContent("", true);
					i = new Intent(mContext, OAuthSkyrockActivity.class);
					startActivityForResult(i, 9);
					break;
				case 12:
					infoDialog.show();
					infoDialog.updateContent("", true);
					i = new Intent(mContext, OAuthVKActivity.class);
					startActivityForResult(i, 12);
					break;
				case 13:
					infoDialog.show();
					infoDialog.updateContent("", true);
					i = new Intent(mContext, OAuthXingActivity.class);
					startActivityForResult(i, 13);
					break;
				case 15:
					infoDialog.show();
					infoDialog.updateContent("", true);
					i = new Intent(mContext, OAuthGooglePlusActivity.class);
					startActivityForResult(i, 15);
					break;
				}

			}
		});
		// The invalid-account list is loaded off the main thread, and the list view is filled only
		// once the thread posts its result.
		new CheckTokenRefreshThread().start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.v(TAG, "onActivityResult requestCode : " + requestCode);
		LogUtil.v(TAG, "onActivityResult resultCode : " + resultCode);
		// Each request code equals the platform type launched above and is passed through
		// unchanged; any other code is ignored.
		switch (requestCode) {
		case 1:
			updateToken(resultCode, 1);
			break;
		case 2:
			updateToken(resultCode, 2);
			break;
		case 3:
			updateToken(resultCode, 3);
			break;
		case 4:
			updateToken(resultCode, 4);
			break;
		case 5:
			updateToken(resultCode, 5);
			break;
		case 6:
			updateToken(resultCode, 6);
			break;
		case 7:
			updateToken(resultCode, 7);
			break;
		case 8:
			updateToken(resultCode, 8);
			break;
		case 9:
			updateToken(resultCode, 9);
			break;
		case 12:
			updateToken(resultCode, 12);
			break;
		case 13:
			updateToken(resultCode, 13);
			break;
		case 15:
			updateToken(resultCode, 15);
			break;
		}
	}

	private void updateToken(int resultCode, int type) {
		LogUtil.v(TAG, "updateToken");
		// Only RESULT_OK reads the saved token for that platform and sends it. Any other result,
		// such as backing out of the OAuth screen, just closes the loading dialog.
		if (resultCode == Activity.RESULT_OK) {
			token = AccessTokenKeeperTool.readAccessToken(this, type);
			updateToken(this, token);
		} else {
			hideLoading();
		}
	}

	private void updateToken(final Context ctx, AccessTokenByType token) {
		LogUtil.v(TAG, "real updateToken");
		// A fresh holder is built and stored for every update; consumeSync compares responses
		// against whichever holder was stored last.
		mUpdateTokenUITaskHolder = new UpdateTokenUITaskHolder();
		mUpdateTokenUITaskHolder.buildMark();
		// Registered with ClientTaskManager before the request goes out; the same holder object is
		// attached to the request below and later compared in consumeSync.
		ClientTaskManager.register(this, mUpdateTokenUITaskHolder);

		final UpdateTokenUIRequestHolder mTaskRequestHolder = new UpdateTokenUIRequestHolder();
		mTaskRequestHolder.setTaskHolder(mUpdateTokenUITaskHolder);
		// The request carries the tapped account id plus the open id, secret and access token read
		// from the OAuth result. The lines below dereference token, so this relies on
		// readAccessToken having returned one.
		mTaskRequestHolder.uid = nowUid;
		mTaskRequestHolder.tokenO = token.getOpenId();
		mTaskRequestHolder.tokenS = token.getTokenSecret();
		mTaskRequestHolder.tokenT = token.getAccessToken();

		ConnectedServiceManager.send(getApplicationContext(),
				mUpdateTokenUITaskHolder, mTaskRequestHolder,
				UpdateTokenUIRequestHolder.class);
	}

	/**
	 * Runs once from onCreate and touches views only through handler.post.
	 */
	private class CheckTokenRefreshThread extends Thread {
		@Override
		public void run() {
			super.run();
			// Reads every row of my_sns_user; a null or empty cursor leaves users empty, and the
			// cursor is closed in both non-null branches.
			Cursor snsUserCursor = ConnectedContentProvider.query(mContext,
					"my_sns_user");
			final ArrayList<SnsUserModel> users = new ArrayList<SnsUserModel>();
			if (snsUserCursor != null && snsUserCursor.getCount() != 0) {
				// Two column-index maps over the same cursor: one for the user fields, one for the
				// localId and master columns.
				Map<String, Integer> indexs1 = SnsUserKey
						.setupIndex(snsUserCursor);
				Map<String, Integer> indexs2 = SnsUserRSKey
						.setupIndex(snsUserCursor);
				while (snsUserCursor.moveToNext()) {
					SnsUserModel user = new SnsUserModel();
					user.setUserId(snsUserCursor.getString(indexs1
							.get(SnsUserKey.id)));
					user.setAddress(snsUserCursor.getString(indexs1
							.get(SnsUserKey.address)));
					user.setDesc(snsUserCursor.getString(indexs1
							.get(SnsUserKey.desc)));
					user.setProfile(snsUserCursor.getString(indexs1
							.get(SnsUserKey.profile)));
					// A stored 0 maps to true, both for gender here and for master below.
					user.setGender(snsUserCursor.getInt(indexs1
							.get(SnsUserKey.gender)) == 0);
					user.setPlatform(snsUserCursor.getString(indexs1
							.get(SnsUserKey.platform)));
					user.setSort(snsUserCursor.getString(indexs1
							.get(SnsUserKey.sort)));
					user.setSearch(snsUserCursor.getString(indexs1
							.get(SnsUserKey.search)));
					user.setUserName(snsUserCursor.getString(indexs1
							.get(SnsUserKey.userName)));
					user.setInit(snsUserCursor.getInt(indexs1
							.get(SnsUserKey.init)));
					user.setSelfInit(snsUserCursor.getInt(indexs1
							.get(SnsUserKey.selfInit)));

					user.setLocalId(snsUserCursor.getString(indexs2
							.get(SnsUserRSKey.localId)));
					user.setMaster(snsUserCursor.getInt(indexs2
							.get(SnsUserRSKey.master)) == 0);

					users.add(user);
				}
				snsUserCursor.close();
			} else if (snsUserCursor != null) {
				snsUserCursor.close();
			}

			// Every token row is loaded, valid or not; only those flagged FALG_INVALID take part
			// in the match below.
			Cursor c = ConnectedContentProvider.query(mContext,
					"serach/token");
			ArrayList<TokenModel> tokenList = ConnectedSqliteHelper.instance(
					mContext).queryAllToken(c);
			final ArrayList<SnsUserModel> invalidUsers = new ArrayList<SnsUserModel>();

			LogUtil.v(TAG, "users size " + users.size());
			LogUtil.v(TAG, "tokenList size " + tokenList.size());
			// Collect the accounts whose token has been marked invalid
			for (SnsUserModel user : users) {
				LogUtil.v(TAG, "user uid " + user.userId);
				for (TokenModel token : tokenList) {
					if (token.valid == TokenModel.FALG_INVALID) {
						LogUtil.v(TAG, "token uid " + token.userId);
						// The match is a substring test, not equality: a user id "ab123" matches a
						// token user id "123". The break keeps each user in invalidUsers at most
						// once, even if several invalid tokens match.
						if (user.userId.contains(token.userId)) {
							LogUtil.v(TAG, "invalid add user uid "
									+ user.userId);
							invalidUsers.add(user);
							break;
						}
					}
				}
			}
			LogUtil.v(TAG, "invalidUsers size " + invalidUsers.size());
			// Only invalidUsers is handed to the main thread; the full list is not needed after
			// this.
			users.clear();
			handler.post(new Runnable() {

				@Override
				public void run() {
					LogUtil.v(TAG, "invalidUsers size "
							+ invalidUsers.size());
					connectAdapter.setUsers(invalidUsers);
					// Existing child views are removed before the adapter is set again, rebuilding
					// the rows from invalidUsers.
					sessionsView.removeAllViews();
					sessionsView.setAdapter(connectAdapter);
				}
			});
		}

	}

	private void hideLoading() {
		// Cancels only a dialog that exists and is showing, so it can be called after any failed
		// OAuth result.
		if (infoDialog != null && infoDialog.isShowing()) {
			infoDialog.cancel();
		}
	}

	@Override
	protected void consumeAsync(ResponseHoldable holder) {
	}

	@Override
	protected boolean consumeSync(final ResponseHoldable holder) {
		boolean isHandled = false;
		// Returns true for any response tied to the current update holder, even one of another
		// type, and false for all others.
		if (holder.mTaskHolder.equals(mUpdateTokenUITaskHolder)) {
			LogUtil.v(TAG, "mUpdateTokenUITaskHolder");
			if (holder instanceof UpdateTokenUIResponseHolder) {
				UpdateTokenUIResponseHolder mHolder = (UpdateTokenUIResponseHolder) holder;
				// The loading dialog closes on both success and failure before the outcome is
				// shown.
				infoDialog.cancel();
				// Success needs both no error code and a response state of FLAG_REQUEST_OK. Anything else
				// shows the failure toast with the server's message after a full-width colon.
				if (mHolder.errorCode == null
						&& mHolder.responseState == UpdateTokenUIResponseHolder.FLAG_REQUEST_OK) {
					// Consumes a locally built UI_TAG_TOKEN_INVALID tag response through the task manager,
					// without any request being sent.
					ChangeUITagTaskHolder mChangeUITagTaskHolder = new ChangeUITagTaskHolder();
					mChangeUITagTaskHolder.buildMark();
					ChangeUITagResponseHolder mChangeUITagResponseHolder = new ChangeUITagResponseHolder();
					mChangeUITagResponseHolder
							.setTaskHolder(mChangeUITagTaskHolder);
					mChangeUITagResponseHolder
							.addType(UtilsConstants.UI_TAG_TOKEN_INVALID);
					ClientTaskManager.consume(mChangeUITagResponseHolder);

					// The re-authorized account leaves the list; the adapter is set again and
					// notified so the rows redraw.
					connectAdapter.removeUid(nowUid);
					sessionsView.setAdapter(connectAdapter);
					connectAdapter.notifyDataSetChanged();

					Toast.makeText(this,
							getString(R.string.token_update_success),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(
							this,
							getString(R.string.token_update_failed) + " \uff1a"
									+ mHolder.errorMsg, Toast.LENGTH_SHORT)
							.show();
				}
			}
			isHandled = true;
		}
		return isHandled;
	}

	@Override
	public void onBackPressed() {
		LogUtil.v(TAG, "onBackPressed");
		// Back simply finishes; no result is set for the caller.
		finish();
	}

}
