package com.caldelix.uni.client.socket.model.action.account.update;

import com.caldelix.uni.client.socket.model.action.account.AccountTaskHolder;

/**
 * The task of the accountRs push (contacts who joined the app); screens register it to be told
 * of the contacts that changed.
 */
public class AccountUpdateTaskHolder extends AccountTaskHolder {

	public static final String FLAG_SERVER_PUSH = "accountRs.update";

	public AccountUpdateTaskHolder() {
		setType(FLAG_SERVER_PUSH);
		setSingleTask(false);
		setSyncTask(false);
	}
}
