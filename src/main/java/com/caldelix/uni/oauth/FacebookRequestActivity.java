package com.caldelix.uni.oauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.caldelix.uni.R;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.util.InviteCache;
import com.facebook.FacebookException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.widget.WebDialog;

/**
 * Invites a Facebook friend (the "account" extra) with a Facebook app request, signing in to
 * Facebook first when no session is open. A sent request is recorded in InviteCache, as
 * InviteDialogActivity does for the other platforms, and gives RESULT_OK; anything else gives
 * RESULT_CANCELED.
 */
public class FacebookRequestActivity extends Activity {
	private Context mContext;
	private SnsUserModel account;

	private Session.StatusCallback statusCallback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			if (session.isOpened()) {
				sendRequest(session);
			} else if (session.isClosed()) {
				finishWith(RESULT_CANCELED);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		account = (SnsUserModel) getIntent().getParcelableExtra("account");
		Session session = Session.getActiveSession();
		if (session != null && session.isOpened()) {
			sendRequest(session);
		} else {
			Session.openActiveSession(this, true, statusCallback);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// the sign-in page's result opens the session
		Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
	}

	private void sendRequest(Session session) {
		Bundle params = new Bundle();
		params.putString("message", getString(R.string.dialog_invite_content));
		// the friend's Facebook uid, without the "f:" of the app's id
		params.putString("to", account.userId.substring(account.userId.indexOf(':') + 1));
		new WebDialog.RequestsDialogBuilder(this, session, params)
				.setOnCompleteListener(new WebDialog.OnCompleteListener() {
					@Override
					public void onComplete(Bundle values, FacebookException error) {
						if (error == null && values.getString("request") != null) {
							InviteCache.setInviteUser(mContext, "{uid:'" + account.userId
									+ "',createTime:" + System.currentTimeMillis() + "}",
									account.userId);
							sendBroadcast(new Intent("broadcast_address_change"));
							finishWith(RESULT_OK);
						} else {
							finishWith(RESULT_CANCELED);
						}
					}
				}).build().show();
	}

	private void finishWith(int resultCode) {
		setResult(resultCode, new Intent());
		finish();
	}
}
