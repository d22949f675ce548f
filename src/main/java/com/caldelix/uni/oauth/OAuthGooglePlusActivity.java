/*
 * Signs the user in with a Google+ PlusClient and trades a server authorization code for tokens,
 * which are then stored. onCreate builds the client, shows a progress dialog and connects. A
 * connection failure that has a resolution launches it, and a successful result reconnects. Once
 * connected, TaskGetCode runs on a worker thread to get the code, exchange it through JsonAnalysis
 * and save the token, or launches a consent screen whose approval runs it again. A saved token
 * posts 15, while failures, a cancelled resolution or a denied consent post -10, and the handler
 * then sets the result and finishes.
 */
package com.caldelix.uni.oauth;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.plus.PlusClient;
import com.caldelix.uni.http.JsonAnalysis;
import com.caldelix.uni.util.AccessTokenKeeperTool;
import com.prinolix.utils.LogUtil;

import java.io.IOException;

import org.json.JSONObject;

public class OAuthGooglePlusActivity extends Activity implements
		View.OnClickListener, GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener {
	private static final String TAG = "OAuthGooglePlusActivity";

	/**
	 * Request code for the connection-resolution activity, matched in onActivityResult.
	 */
	private static final int REQUEST_CODE_RESOLVE_ERR = 9000;

	/**
	 * Request code for the consent screen that TaskGetCode launches when the user must approve
	 * access.
	 */
	public static final int REQUEST_AUTHORIZATION = 101;

	private PlusClient mPlusClient;
	private ProgressDialog mConnectionProgressDialog;
	private ConnectionResult mConnectionResult;

	private Context mContext;

	private AccessTokenByType token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LogUtil.v(TAG, "onCreate");

		mContext = this;

		token = new AccessTokenByType();

		// The activity receives both connection and failure callbacks. The visible actions set
		// here match the request_visible_actions sent in TaskGetCode.
		mPlusClient = new PlusClient.Builder(this, this, this)
				.setActions("http://schemas.google.com/AddActivity",
						"http://schemas.google.com/BuyActivity")
				.setScopes(Scopes.PLUS_LOGIN)
				.build();

		mConnectionProgressDialog = new ProgressDialog(this);
		mConnectionProgressDialog.setMessage("Signing in...");
		// The dialog stays up until onDestroy, and onConnectionFailed tries a resolution only
		// while the dialog is showing.
		mConnectionProgressDialog.show();

		mPlusClient.connect();

	}

	protected void onStart() {
		super.onStart();
		// Activity visible to user
		LogUtil.v(TAG, "onStart");
	}

	protected void onStop() {
		super.onStop();
		// Activity no longer visible
		LogUtil.v(TAG, "onStop");
	}

	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the dialog from outliving its activity, and disconnect pairs with
		// the connect in onCreate.
		mConnectionProgressDialog.dismiss();
		mPlusClient.disconnect();
		LogUtil.v(TAG, "onDestroy");
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		LogUtil.v(TAG, "onConnectionFailed");
		// A failure with a resolution starts the resolution activity, whose result returns under
		// REQUEST_CODE_RESOLVE_ERR; if the intent cannot be sent, connect is tried again. A
		// failure without a resolution is only recorded, and nothing is posted.
		if (mConnectionProgressDialog.isShowing()) {
			LogUtil.v(TAG, "onConnectionFailed 1");
			if (result.hasResolution()) {
				LogUtil.v(TAG, "onConnectionFailed 2");
				try {
					result.startResolutionForResult(this,
							REQUEST_CODE_RESOLVE_ERR);
				} catch (IntentSender.SendIntentException e) {
					mPlusClient.connect();
				}
			}
		}
		LogUtil.v(TAG, "onConnectionFailed 3");
		mConnectionResult = result;
	}

	/**
	 * Handles the results of the connection resolution and of the
	 * authorization request.
	 */
	protected void onActivityResult(int requestCode, int responseCode,
			Intent intent) {
		LogUtil.v(TAG, "requestCode " + requestCode);
		LogUtil.v(TAG, "responseCode " + responseCode);

		// A resolved connection reconnects, an approved consent reruns the code fetch, and a
		// cancelled resolution or denied consent fails the activity. Other results are ignored.
		if (requestCode == REQUEST_CODE_RESOLVE_ERR
				&& responseCode == RESULT_OK) {
			mConnectionResult = null;
			mPlusClient.connect();
		} else if (requestCode == REQUEST_CODE_RESOLVE_ERR) {
			handler.sendEmptyMessage(-10);
		} else if (requestCode == REQUEST_AUTHORIZATION) {
			if (responseCode == RESULT_OK) {

				(new Thread(new TaskGetCode())).start();

			} else {
				handler.sendEmptyMessage(-10);
			}
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		// GoogleAuthUtil.getToken blocks on network I/O and must not run on the main thread, so
		// after the toast the code fetch starts on a new thread.
		String accountName = mPlusClient.getAccountName();
		Toast.makeText(this,
				accountName + " is connected.", Toast.LENGTH_LONG).show();

		(new Thread(new TaskGetCode())).start();
	}

	@Override
	public void onDisconnected() {
		Log.d(TAG, "disconnected");
	}

	@Override
	public void onClick(View view) {
	}

	class TaskGetCode implements Runnable {
		public void run() {
			Bundle appActivities = new Bundle();
			appActivities
					.putString("request_visible_actions",
							"http://schemas.google.com/AddActivity http://schemas.google.com/BuyActivity");
			// With the oauth2:server:client_id: prefix, getToken returns a one-time authorization
			// code for that server client instead of an access token; api_scope lists the scopes
			// the code covers.
			String scopes = "oauth2:server:client_id:YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com:api_scope:https://www.googleapis.com/auth/plus.login https://www.googleapis.com/auth/plus.me";

			LogUtil.v(TAG,
					"TaskGetCode run id "
							+ (mPlusClient.getCurrentPerson() != null ? mPlusClient
									.getCurrentPerson().getId() : null));

			try {
				String code = null;
				// When consent is still needed, this throws UserRecoverableAuthException instead
				// of returning a code.
				code = GoogleAuthUtil.getToken(mContext,
						mPlusClient.getAccountName(), // get email from
															// GMail/Google
						scopes, appActivities);

				LogUtil.v(TAG, "code received");

				// The reply is read as JSON with access_token, refresh_token and expires_in. A
				// missing key throws JSONException, which falls to the last catch and posts -10.
				String responseToken = JsonAnalysis.getGoogleToken(code);

				LogUtil.v(TAG, "responseToken received");

				JSONObject json = new JSONObject(responseToken);

				token.setAccessToken(json.getString("access_token"));
				token.setRefreshToken(json.getString("refresh_token"));
				token.setExpiresTime(json.getString("expires_in"));
				token.setType(15);
				// Saving and posting 15 come only after every field is set, so an exception at any
				// earlier step saves nothing.
				token.setUid(mPlusClient.getCurrentPerson().getId());
				AccessTokenKeeperTool.keepAccessToken(mContext, token);
				handler.sendEmptyMessage(15);
			} catch (IOException transientEx) {
				// Error contacting the Google Servers.
				transientEx.printStackTrace();
				handler.sendEmptyMessage(-10);
			} catch (UserRecoverableAuthException e) {
				// Recoverable exception: ask the user for consent
				startActivityForResult(e.getIntent(), REQUEST_AUTHORIZATION);
				// No message is posted here, so the activity stays open until the consent result
				// reaches onActivityResult.
				e.printStackTrace();
			} catch (GoogleAuthException authEx) {
				// Failure. The call is not expected to ever succeed so err
				// appropriately.
				authEx.printStackTrace();
				handler.sendEmptyMessage(-10);

			} catch (Exception e) {
				// Any other failure also reports -10, and the activity finishes.
				e.printStackTrace();
				handler.sendEmptyMessage(-10);
			}
		}
	};

	/**
	 * Created on the main thread with the activity, so messages run there. A -10 becomes result
	 * code -2, any other value such as 15 becomes RESULT_OK, and the activity finishes.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			Intent intent = new Intent();
			LogUtil.v(TAG, "handle msg.what : " + msg.what);
			switch (msg.what) {
			case -10:
				setResult(-2, intent);
				break;

			default:
				setResult(RESULT_OK, intent);
				break;
			}

			OAuthGooglePlusActivity.this.finish();
		}
	};

}
