/*
 * Signs the user in with the Facebook SDK Session and stores the token with the user's name and
 * id. onCreate clears any open session, sets up an active one (restored from saved state when
 * available) and starts a login. The SDK reports progress through SessionStatusCallback, which
 * fails on closed states and otherwise records the access token. For an open session, a Graph me
 * request fills in the name and id, saves the token and posts 6, while failures post -10.
 * handlerResult turns the message into the activity result and finishes.
 */
package com.caldelix.uni.oauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.caldelix.uni.util.AccessTokenKeeperTool;
import com.prinolix.utils.LogUtil;

public class OAuthFacebookActivity extends Activity {

	private String TAG = "OAuthFacebookActivity";
	private AccessTokenByType token;
	private Context mContext;

	/**
	 * One callback instance is used for opening, restoring and the onStart/onStop registration, so
	 * removeCallback removes the same object that addCallback added.
	 */
	private Session.StatusCallback statusCallback = new SessionStatusCallback();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		mContext = this;
		token = new AccessTokenByType();

		// Any active session is closed and its token cleared first, so a cached login is not
		// reused.
		onClickLogout();

		Session session = Session.getActiveSession();
		// A new active session is set up only when none exists. A session saved by
		// onSaveInstanceState is preferred, and one whose token was loaded from cache is opened at
		// once.
		if (session == null) {
			if (savedInstanceState != null) {
				session = Session.restoreSession(this, null, statusCallback,
						savedInstanceState);
			}
			if (session == null) {
				session = new Session(this);
			}
			Session.setActiveSession(session);
			if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
				session.openForRead(new Session.OpenRequest(this)
						.setCallback(statusCallback));
			}
		}

		init();

	}

	@Override
	public void onStart() {
		super.onStart();
		// Registered while visible and removed in onStop; both calls assume an active session,
		// which onCreate sets up.
		Session.getActiveSession().addCallback(statusCallback);
	}

	@Override
	public void onStop() {
		super.onStop();
		Session.getActiveSession().removeCallback(statusCallback);
	}

	// 接收处理结果
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.v(TAG, "requestCode :" + requestCode);
		LogUtil.v(TAG, "resultCode :" + resultCode);
		// The SDK's login activity reports back here, and forwarding the result lets the session
		// finish opening and fire the status callback.
		Session.getActiveSession().onActivityResult(this, requestCode,
				resultCode, data);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		LogUtil.v(TAG, "onSaveInstanceState");
		super.onSaveInstanceState(outState);
		Session session = Session.getActiveSession();
		// Kept in the bundle so onCreate can restore the session after the activity is recreated.
		Session.saveSession(session, outState);
	}

	private void init() {
		LogUtil.v(TAG, "init");
		Session session = Session.getActiveSession();
		// A session still open is closed before logging in, so login begins from a closed or newly
		// created session.
		if (session.isOpened()) {
			onClickLogout();
		}
		onClickLogin();
	}

	private void onClickLogin() {
		LogUtil.v(TAG, "onClickLogin");
		Session session = Session.getActiveSession();

		// A session neither open nor closed, such as one just created, is opened for read
		// directly. Otherwise, for example after a logout closed it, openActiveSession is called
		// with true so a new session can be made and the login UI shown.
		if (!session.isOpened() && !session.isClosed()) {
			LogUtil.v(TAG, "onClickLogin 1");
			session.openForRead(new Session.OpenRequest(this)
					.setCallback(statusCallback));
		} else {
			LogUtil.v(TAG, "onClickLogin 2");
			Session.openActiveSession(this, true, statusCallback);
		}
	}

	private void onClickLogout() {
		LogUtil.v(TAG, "onClickLogout");
		Session session = Session.getActiveSession();
		if (session != null) {

			if (!session.isClosed()) {
				session.closeAndClearTokenInformation();
			}
		}
	}

	private class SessionStatusCallback implements Session.StatusCallback {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			LogUtil.v(TAG, "SessionStatusCallback call");
			LogUtil.v(TAG, "SessionStatusCallback state : " + state.toString());
			if (exception != null) {
				LogUtil.v(TAG, "SessionStatusCallback exception : "
						+ exception.toString());
			}

			// States from a session that is no longer the active one are ignored.
			if (session != Session.getActiveSession()) {
				return;
			}

			// A compareTo result of 0 means the same enum constant. OPENING and CREATED wait for a
			// later state, and the two closed states fail with -10. Any other state records the
			// access token, type 6 with empty expiry and refresh token, before
			// onSessionStateChange decides.
			if (state.compareTo(SessionState.OPENING) == 0) {
				// still opening, wait for the next state

			} else if (state.compareTo(SessionState.CLOSED) == 0) {
				handlerResult.sendEmptyMessage(-10);

			} else if (state.compareTo(SessionState.CLOSED_LOGIN_FAILED) == 0) {
				handlerResult.sendEmptyMessage(-10);

			} else if (state.compareTo(SessionState.CREATED) == 0) {
				// not opened yet

			} else {
				LogUtil.v(TAG, "AccessToken received");
				token.setType(6);
				token.setAccessToken(session.getAccessToken());
				token.setExpiresTime("");
				token.setRefreshToken("");

				onSessionStateChange(session, state, exception);
			}
		}
	}

	private void onSessionStateChange(Session session, SessionState state,
			Exception exception) {
		LogUtil.v(TAG, "onSessionStateChange");
		// Only an open session leads to the Graph request; any other state reaching here fails
		// with -10.
		if (session != null && session.isOpened()) {
			LogUtil.v(TAG, "onSessionStateChange 1");

			makeMeRequest(session);

		} else {
			LogUtil.v(TAG, "onSessionStateChange 2");
			handlerResult.sendEmptyMessage(-10);
		}
	}

	private void makeMeRequest(final Session session) {
		LogUtil.v(TAG, "makeMeRequest");
		Request request = Request.newMeRequest(session,
				new Request.GraphUserCallback() {
					@Override
					public void onCompleted(GraphUser user, Response response) {
						LogUtil.v(TAG, "Request.GraphUserCallback()");
						// A reply for a session that is no longer active is dropped without
						// posting, leaving the outcome to the active session.
						if (session == Session.getActiveSession()) {
							if (user != null) {

								LogUtil.v(TAG, "user name : " + user.getName());
								LogUtil.v(TAG, "user id : " + user.getId());
								token.setName(user.getName());
								token.setUid(user.getId());
								// The token is saved before 6 is posted, so RESULT_OK follows only
								// once the name and id are stored.
								AccessTokenKeeperTool.keepAccessToken(mContext,
										token);
								handlerResult
										.sendEmptyMessage(6);
							} else {
								handlerResult.sendEmptyMessage(-10);
							}
						}
						response.getError();
					}
				});
		request.executeAsync();
	}

	/**
	 * Built on the main thread during construction, so messages run there. A -10 becomes result
	 * code -2, any other value such as 6 becomes RESULT_OK, and the activity then finishes.
	 */
	Handler handlerResult = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			LogUtil.v(TAG, "handle msg.what : " + msg.what);
			Intent intent = new Intent();
			switch (msg.what) {
			case -10:
				setResult(-2, intent);
				break;

			default:
				setResult(RESULT_OK, intent);
				break;
			}

			OAuthFacebookActivity.this.finish();
		}
	};

}
