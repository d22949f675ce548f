/*
 * Shows one linked social account, lets the user unlink it, and lets them re-authorize it when its
 * stored token is flagged invalid. The account arrives as a parcelable extra, and onCreate reads
 * it before setupView fills the header and checks the token table. Unlinking sends a message
 * through ConnectedServiceManager. Re-authorizing starts the platform's OAuth activity, and
 * onActivityResult reads the new token and sends it on. Each request keeps its task holder in a
 * field, so consumeSync can tell the two responses apart, and onDestroy unregisters both holders
 * and the application listener.
 */
package com.caldelix.uni.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.caldelix.uni.R;
import com.caldelix.uni.app.ApplicationListener;
import com.caldelix.uni.app.ConnectedApplication;
import com.caldelix.uni.client.ClientTaskManager;
import com.caldelix.uni.client.TaskRequestHolder;
import com.caldelix.uni.client.socket.model.action.account.unbind.UnbindReceiveResponseHolder;
import com.caldelix.uni.client.socket.model.action.account.unbind.UnbindSendModel;
import com.caldelix.uni.client.socket.model.action.account.unbind.UnbindTaskHolder;
import com.caldelix.uni.client.socket.send.SendTaskRequestHolder;
import com.caldelix.uni.client.store.db.ConnectedContentProvider;
import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.client.store.db.model.TokenModel;
import com.caldelix.uni.client.store.db.model.VersionModel;
import com.caldelix.uni.client.task.updateTokenUI.UpdateTokenUIRequestHolder;
import com.caldelix.uni.client.task.updateTokenUI.UpdateTokenUIResponseHolder;
import com.caldelix.uni.client.task.updateTokenUI.UpdateTokenUITaskHolder;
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
import com.caldelix.uni.ui.ConfirmUnbindDialog;
import com.caldelix.uni.ui.PureInfoDialog;
import com.caldelix.uni.ui.TitleView;
import com.caldelix.uni.util.AccessTokenKeeperTool;
import com.caldelix.uni.util.FunctionUtil;
import com.prinolix.utils.LogUtil;
import com.prinolix.utils.network.NetworkModel;

import java.util.HashMap;

public class UnBindLoginActivity extends FatherConsumeActivity implements View.OnClickListener {

	/**
	 * Key used twice: for the account extra this activity reads on start, and for the extra it
	 * puts in the RESULT_OK intent so the caller gets the same model back.
	 */
	public static final String FLAG_UNBIND_SNSUSERMODEL = "flag_unbind_snsusermodel";

	private final String TAG = "UnBindLoginActivity";

	private PureInfoDialog infoDialog;

	private TitleView titleView;

	private ImageView PlatformIcon;

	private TextView PlatformName;

	private TextView userName;

	private Button unBindBtn;

	private Button regetBtn;

	private Context mContext = null;

	private ViewGroup unBindLayOut;

	private ViewGroup reGetLayOut;

	private UnbindTaskHolder mUnbindTaskHolder;

	private SnsUserModel mSnsUserModel;

	/**
	 * Set to 0 or 1 by network changes and to 3 or 4 by socket changes; in this class it is only
	 * read for a log line in updateToken.
	 */
	private int networkState = 0;

	private UpdateTokenUITaskHolder mUpdateTokenUITaskHolder;

	/**
	 * Holds the last token read after a successful re-authorization.
	 */
	private AccessTokenByType token;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.unbind_login);
		mContext = this;

		// The extra is required: setupView dereferences mSnsUserModel right away, so starting
		// without it throws a NullPointerException.
		mSnsUserModel = getIntent().getParcelableExtra(
				UnBindLoginActivity.FLAG_UNBIND_SNSUSERMODEL);
		setupView();
		// Paired with the unregister in onDestroy so the listener does not outlive the activity.
		ConnectedApplication.register(mListener);
	}

	private void setupView() {
		// One dialog instance serves as the loading indicator for re-authorization; hideLoading,
		// socket state changes and the token response all cancel it.
		infoDialog = new PureInfoDialog(this, "", true);
		titleView = (TitleView) findViewById(R.id.title_view);
		PlatformIcon = (ImageView) findViewById(R.id.platform_icon);
		PlatformName = (TextView) findViewById(R.id.platform_name);
		userName = (TextView) findViewById(R.id.user_name);
		unBindBtn = (Button) findViewById(R.id.unbind_btn);
		regetBtn = (Button) findViewById(R.id.reget_btn);
		titleView.changeLeftBackground(getString(R.string.title_bar_back),
				R.drawable.return_btn);
		titleView.showLeft(true);
		unBindLayOut = (ViewGroup) findViewById(R.id.exit_btn_layout);
		reGetLayOut = (ViewGroup) findViewById(R.id.reget_btn_layout);
		titleView.setTitleListener(new TitleView.TitleViewListener() {

			@Override
			public void onRightButtonClicked(View view) {
			}

			@Override
			public void onLeftButtonClicked(View view) {
				finish();
			}

			@Override
			public void onInitialized(TitleView titleView) {
			}
		});

		regetBtn.setOnClickListener(this);
		unBindBtn.setOnClickListener(this);
		userName.setText(mSnsUserModel.userName);
		setInfoPlatform(FunctionUtil
				.translatePlatformStrTypeToIntType(mSnsUserModel.platform),
				PlatformIcon, PlatformName);
		// Runs last because it needs both mSnsUserModel and reGetLayOut to be set.
		refreshTokenStatusUI();
	}

	private void refreshTokenStatusUI() {
		Cursor cursor = ConnectedContentProvider.query(this,
				"serach/token");
		HashMap<String, TokenModel> map = ConnectedSqliteHelper.instance(this)
				.queryAllTokenToHashMap(cursor);
		// Uses the text after the first colon as the token-table key, so "p:42" becomes "42". If
		// there is no colon, indexOf gives -1 and the whole id is kept.
		String beforeParse = mSnsUserModel.userId.substring(
				mSnsUserModel.userId.indexOf(":") + 1,
				mSnsUserModel.userId.length());
		// The re-authorize row is shown only when a token exists for this key and is flagged
		// invalid; a missing or valid token hides it.
		if (map.containsKey(beforeParse)) {
			if (map.get(beforeParse).valid == TokenModel.FALG_INVALID) {
				reGetLayOut.setVisibility(View.VISIBLE);
			} else {
				reGetLayOut.setVisibility(View.GONE);
			}
		} else {
			reGetLayOut.setVisibility(View.GONE);
		}
	}

	/**
	 * Maps the platform number to an icon, a label and a colour. Cases 3 and 4 leave the title
	 * unchanged, case 4 also keeps the default text colour, and an unknown number leaves every
	 * view as the layout defines it.
	 */
	private void setInfoPlatform(int platform, ImageView icon, TextView name) {
		switch (platform) {
		case 1:
			icon.setBackgroundResource(R.drawable.login_sina);
			name.setText(getString(R.string.info_platform_s));
			titleView.setTitle(getString(R.string.info_platform_s));
			name.setTextColor(getResources().getColor(R.color.sina));
			break;
		case 2:
			icon.setBackgroundResource(R.drawable.login_qq);
			name.setText(getString(R.string.info_platform_q));
			titleView.setTitle(getString(R.string.info_platform_q));
			name.setTextColor(getResources().getColor(R.color.qq));
			break;
		case 3:
			icon.setBackgroundResource(R.drawable.info_renren);
			name.setText(getString(R.string.info_platform_r));
			name.setTextColor(Color.rgb(70, 95, 142));
			break;
		case 4:
			icon.setBackgroundResource(R.drawable.info_kaixin);
			name.setText(getString(R.string.info_platform_k));
			break;
		case 6:
			icon.setBackgroundResource(R.drawable.login_facebook);
			name.setText(getString(R.string.info_platform_f));
			titleView.setTitle(getString(R.string.info_platform_f));
			name.setTextColor(getResources().getColor(R.color.facebook));
			break;
		case 7:
			icon.setBackgroundResource(R.drawable.login_twitter);
			name.setText(getString(R.string.info_platform_t));
			titleView.setTitle(getString(R.string.info_platform_t));
			name.setTextColor(getResources().getColor(R.color.twitter));
			break;
		case 8:
			icon.setBackgroundResource(R.drawable.login_linkedin);
			name.setText(getString(R.string.info_platform_l));
			titleView.setTitle(getString(R.string.info_platform_l));
			name.setTextColor(getResources().getColor(R.color.linkedin));
			break;
		case 12:
			icon.setBackgroundResource(R.drawable.login_vk);
			name.setText(getString(R.string.info_platform_v));
			titleView.setTitle(getString(R.string.info_platform_v));
			name.setTextColor(getResources().getColor(R.color.vk));
			break;
		default:
			break;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.v(TAG, "onActivityResult requestCode : " + requestCode);
		LogUtil.v(TAG, "onActivityResult resultCode : " + resultCode);
		// The request codes equal the platform numbers that onClick passes to
		// startActivityForResult, so each case forwards its own code as the platform. Any other
		// code is ignored.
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
		default:
			break;
		}
	}

	private void updateToken(int resultCode, int platform) {
		LogUtil.v(TAG, "updateToken");
		// On success the stored token for that platform is read and sent. On cancel or failure the
		// only effect is dismissing the loading dialog.
		if (resultCode == RESULT_OK) {
			LogUtil.v(TAG, "networkState " + networkState);
			token = AccessTokenKeeperTool.readAccessToken(this, platform);
			updateToken(this, token);
		} else {
			hideLoading();
		}
	}

	/**
	 * Overload that does the sending. The new holder replaces the field before anything is sent,
	 * so consumeSync matches only the response to this latest request.
	 */
	private void updateToken(Context ctx, AccessTokenByType token) {
		LogUtil.v(TAG, "real updateToken");
		mUpdateTokenUITaskHolder = new UpdateTokenUITaskHolder();
		mUpdateTokenUITaskHolder.buildMark();
		ClientTaskManager.register(this, mUpdateTokenUITaskHolder);
		// 以Task请求为框架，
		UpdateTokenUIRequestHolder mTaskRequestHolder = new UpdateTokenUIRequestHolder();
		mTaskRequestHolder.setTaskHolder(mUpdateTokenUITaskHolder);

		// Sends the full userId, prefix included, unlike the stripped key used for the local token
		// lookup.
		mTaskRequestHolder.uid = mSnsUserModel.userId;
		// The token is dereferenced directly, so a null result from readAccessToken would throw
		// here.
		mTaskRequestHolder.tokenO = token.getOpenId();
		mTaskRequestHolder.tokenS = token.getTokenSecret();
		mTaskRequestHolder.tokenT = token.getAccessToken();
		ConnectedServiceManager.send(getApplicationContext(),
				mUpdateTokenUITaskHolder, mTaskRequestHolder,
				UpdateTokenUIRequestHolder.class);
	}

	private final ApplicationListener mListener = new ApplicationListener() {

		@Override
		public void onNetworkStateChanged(NetworkModel nNetworkModel) {
			if (nNetworkModel.enable) {
				networkState = 1;
			} else {
				networkState = 0;
			}
		}

		@Override
		public void onSocketConnectStateChanged(boolean connceted) {
			// A socket change overwrites the network value with 3 (disconnected) or 4 (connected).
			// Either way, a loading dialog that is showing gets dismissed.
			networkState = connceted ? 4 : 3;
			if (!connceted && infoDialog != null && infoDialog.isShowing()) {
				networkChanged();
			} else if (connceted && infoDialog != null && infoDialog.isShowing()) {
				infoDialog.cancel();
			}
		}

		@Override
		public void onSocketConnectting() {
		}

		@Override
		public boolean onForceLogout() {
			return false;
		}

		@Override
		public boolean onVersionUpdate(VersionModel nModel) {
			return false;
		}

		@Override
		public void onTokenInvalid() {
		}

		@Override
		public void onBinded(boolean result) {
		}
	};

	private void hideLoading() {
		if (infoDialog != null && infoDialog.isShowing()) {
			infoDialog.cancel();
		}
	}

	private void networkChanged() {
		if (infoDialog != null && infoDialog.isShowing()) {
			infoDialog.cancel();
		}
	}

	public void onClick(View v) {
		// Returns early when getEnable rejects the clicked view's hash code, so the click is
		// ignored.
		if (!getEnable(v.hashCode())) {
			return;
		}
		switch (v.getId()) {
		case R.id.unbind_btn:
			// Unlinking starts only from the dialog's confirm callback; cancelling does nothing.
			new ConfirmUnbindDialog(this,
					new ConfirmUnbindDialog.ConfirmUnbindDialogListener() {

						public void onConfirm() {
							unbind();
						}

						public void onCancel() {
						}
					}).show();
			break;
		case R.id.reget_btn:
			// Each handled platform shows the loading dialog, then starts its OAuth activity with
			// the platform number as the request code; onActivityResult relies on that code.
			// Unhandled platforms do nothing.
			int platform = FunctionUtil
					.translatePlatformStrTypeToIntType(mSnsUserModel.platform);
			switch (platform) {
			case 1:

				infoDialog.show();
				infoDialog.updateContent("", true);
				Intent intentS = new Intent(mContext, OAuthSinaActivity.class);
				startActivityForResult(intentS,
						1);
				break;
			case 2:
				infoDialog.show();
				infoDialog.updateContent("", true);
				Intent intentQ = new Intent(mContext, OAuthTencentActivity.class);
				startActivityForResult(intentQ,
						2);
				break;
			case 7:
				infoDialog.show();
				infoDialog.updateContent("", true);
				Intent intentT = new Intent(mContext,
						OAuthTwitterActivity.class);
				startActivityForResult(intentT,
						7);
				break;
			case 3:
				infoDialog.show();
				infoDialog.updateContent("", true);
				Intent intentR = new Intent(mContext,
						OAuthRenRenActivity.class);
				startActivityForResult(intentR,
						3);
				break;
			case 6:
				infoDialog.show();
				infoDialog.updateContent("", true);
				Intent intentF = new Intent(mContext,
						OAuthFacebookActivity.class);
				startActivityForResult(intentF,
						6);
				break;
			case 15:
				infoDialog.show();
				infoDialog.updateContent("", true);
				Intent intentG = new Intent(mContext,
						OAuthGooglePlusActivity.class);
				startActivityForResult(intentG,
						15);
				break;
			case 8:
				infoDialog.show();
				infoDialog.updateContent("", true);
				Intent intentL = new Intent(mContext,
						OAuthLinkedinActivity.class);
				startActivityForResult(intentL,
						8);
				break;
			case 12:
				infoDialog.show();
				infoDialog.updateContent("", true);
				Intent intentV = new Intent(mContext, OAuthVKActivity.class);
				startActivityForResult(intentV,
						12);
				break;
			case 13:
				infoDialog.show();
				infoDialog.updateContent("", true);
				Intent intentX = new Intent(mContext, OAuthXingActivity.class);
				startActivityForResult(intentX,
						13);
				break;
			case 9:
				infoDialog.show();
				infoDialog.updateContent("", true);
				Intent intentSky = new Intent(mContext,
						OAuthSkyrockActivity.class);
				startActivityForResult(intentSky,
						9);
				break;
			default:
				break;
			}
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// A holder is null if its request was never started, so only started tasks are
		// unregistered.
		if (mUnbindTaskHolder != null) {
			ClientTaskManager.unregister(this, mUnbindTaskHolder);
		}
		if (mUpdateTokenUITaskHolder != null) {
			ClientTaskManager.unregister(this, mUpdateTokenUITaskHolder);
		}
		ConnectedApplication.unregister(mListener);
		super.onDestroy();
	}

	/**
	 * Hides the unbind row and shows the title progress bar so the button cannot be pressed again
	 * while waiting; the error branch in consumeSync restores the row.
	 */
	private void unbind() {
		mUnbindTaskHolder = new UnbindTaskHolder();
		UnbindSendModel mSendModel = new UnbindSendModel(mUnbindTaskHolder,
				mSnsUserModel.userId);
		SendTaskRequestHolder mRequestHolder = new SendTaskRequestHolder();
		mRequestHolder.setMsg(mSendModel.build());
		mRequestHolder.setTaskHolder(mUnbindTaskHolder);
		ConnectedServiceManager.send(getApplicationContext(),
				mUnbindTaskHolder, mRequestHolder, TaskRequestHolder.class);
		ClientTaskManager.register(this, mUnbindTaskHolder);
		titleView.showProgressBar(true);
		unBindLayOut.setVisibility(View.GONE);
	}

	@Override
	protected void consumeAsync(ResponseHoldable holder) {
	}

	@Override
	protected boolean consumeSync(ResponseHoldable holder) {
		LogUtil.v(TAG, "consumeSync");

		// Matching uses equals against the current field, so a response for a holder that has
		// since been replaced is not handled here.
		if (holder.mTaskHolder.equals(mUnbindTaskHolder)) {
			if (holder instanceof UnbindReceiveResponseHolder) {
				UnbindReceiveResponseHolder mHolder = (UnbindReceiveResponseHolder) holder;
				// A null errorCode counts as success. The same account model goes back with
				// RESULT_OK so the caller can act on the removed account.
				if (mHolder.errorCode == null) {
					titleView.showProgressBar(false);
					Toast.makeText(
							this,
							getString(R.string.login_unbind_success),
							Toast.LENGTH_SHORT).show();
					Intent mIntent = new Intent();
					mIntent.putExtra(FLAG_UNBIND_SNSUSERMODEL, mSnsUserModel);
					setResult(RESULT_OK, mIntent);
					finish();
				} else {
					titleView.showProgressBar(false);
					unBindBtn.setVisibility(View.VISIBLE);
					unBindLayOut.setVisibility(View.VISIBLE);
					Toast.makeText(
							this,
							getString(R.string.login_unbind_failed) + " 原因："
									+ mHolder.errorMsg,
							Toast.LENGTH_SHORT).show();
					// Error code "202002" is compared case-insensitively. After the failure toast,
					// it still returns RESULT_OK with the model and finishes, just like success.
					if (mHolder.errorCode.equalsIgnoreCase("202002")) {
						Intent mIntent = new Intent();
						mIntent.putExtra(FLAG_UNBIND_SNSUSERMODEL, mSnsUserModel);
						setResult(RESULT_OK, mIntent);
						finish();
					}
				}
			}
			// Returns true for any response carrying this holder, even if it is not an
			// UnbindReceiveResponseHolder.
			return true;
		} else if (holder.mTaskHolder.equals(mUpdateTokenUITaskHolder)) {
			LogUtil.v(TAG, "mUpdateTokenUITaskHolder");
			if (holder instanceof UpdateTokenUIResponseHolder) {
				UpdateTokenUIResponseHolder mHolder = (UpdateTokenUIResponseHolder) holder;
				// Cancelled before the outcome is checked, so the loading dialog closes on both
				// success and failure.
				infoDialog.cancel();
				// Only a response with no errorCode and responseState FLAG_REQUEST_OK counts as a refreshed
				// token; anything else keeps the re-authorize row visible.
				if (mHolder.errorCode == null
						&& mHolder.responseState == UpdateTokenUIResponseHolder.FLAG_REQUEST_OK) {
					reGetLayOut.setVisibility(View.GONE);
					Toast.makeText(
							this,
							getString(R.string.token_update_success),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(
							this,
							getString(R.string.token_update_failed) + " ："
									+ mHolder.errorMsg,
							Toast.LENGTH_SHORT).show();
				}
			}
			return true;
		}
		// False tells the caller this activity did not consume the response.
		return false;
	}

}
