// Stand-in for the Facebook SDK 3.x Session (a sign-in service, not rebuilt): opening one shows the
// replacement server's sign-in page for platform "f" (stub.signin.SignInActivity) for result; the
// caller hands the result to onActivityResult, which opens the session with the token that server
// gave. Nothing is cached between sessions.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import stub.signin.SignInActivity;

public class Session {
	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class OpenRequest {
		private Activity activity;
		private StatusCallback callback;

		public OpenRequest(Activity activity) {
			this.activity = activity;
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}
	}

	/** Request code of the sign-in page */
	private static final int REQUEST_CODE = 0xfb;
	private static Session activeSession;

	private SessionState state = SessionState.CREATED;
	private List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private String accessToken;
	String uid;
	String name;

	public Session(Context context) {
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	/** No session is kept across instances, so there is none to restore. */
	public static Session restoreSession(Context context, Object cachingStrategy,
			StatusCallback callback, Bundle bundle) {
		return null;
	}

	public static void saveSession(Session session, Bundle bundle) {
	}

	public static Session openActiveSession(Activity activity, boolean allowLoginUI,
			StatusCallback callback) {
		Session session = new Session(activity);
		setActiveSession(session);
		session.openForRead(new OpenRequest(activity).setCallback(callback));
		return session;
	}

	public SessionState getState() {
		return state;
	}

	public boolean isOpened() {
		return state == SessionState.OPENED;
	}

	public boolean isClosed() {
		return state == SessionState.CLOSED || state == SessionState.CLOSED_LOGIN_FAILED;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void addCallback(StatusCallback callback) {
		if (!callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	public void removeCallback(StatusCallback callback) {
		callbacks.remove(callback);
	}

	public void openForRead(OpenRequest request) {
		if (request.callback != null) {
			addCallback(request.callback);
		}
		setState(SessionState.OPENING, null);
		request.activity.startActivityForResult(SignInActivity.intent(request.activity, "f"),
				REQUEST_CODE);
	}

	/** Takes the sign-in page's result; false when the result is not the page's. */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE || state != SessionState.OPENING) {
			return false;
		}
		if (resultCode == Activity.RESULT_OK) {
			accessToken = data.getStringExtra("access_token");
			uid = data.getStringExtra("uid");
			name = data.getStringExtra("name");
			setState(SessionState.OPENED, null);
		} else {
			setState(SessionState.CLOSED_LOGIN_FAILED,
					resultCode == Activity.RESULT_CANCELED ? new FacebookOperationCanceledException()
							: new FacebookException("sign-in failed"));
		}
		return true;
	}

	public void closeAndClearTokenInformation() {
		accessToken = null;
		setState(SessionState.CLOSED, null);
	}

	private void setState(SessionState state, Exception exception) {
		this.state = state;
		for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
			callback.call(this, state, exception);
		}
	}
}
