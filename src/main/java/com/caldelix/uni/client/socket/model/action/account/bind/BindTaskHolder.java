package com.caldelix.uni.client.socket.model.action.account.bind;

import com.caldelix.uni.client.socket.model.action.account.AccountTaskHolder;

/**
 * Binds an SNS account, by its sign-in token, to the local account and signs the connection in.
 */
public class BindTaskHolder extends AccountTaskHolder {

	public static final String FLAG_TYPE = "bind";

	public BindTaskHolder() {
		setType(FLAG_TYPE);
		setSingleTask(true);
		setSyncTask(false);
	}
}
