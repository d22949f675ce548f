package com.caldelix.uni.client.socket.model.action.account.autologin;

import com.caldelix.uni.client.socket.model.action.account.AccountTaskHolder;

/**
 * Signs this connection in with a stored token of the local account.
 */
public class AutoLoginTaskHolder extends AccountTaskHolder {

	public static final String FLAG_TYPE = "autoLogin";

	public AutoLoginTaskHolder() {
		setType(FLAG_TYPE);
		setSingleTask(true);
		setSyncTask(false);
	}
}
