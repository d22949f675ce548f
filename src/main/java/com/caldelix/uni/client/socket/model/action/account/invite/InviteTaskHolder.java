package com.caldelix.uni.client.socket.model.action.account.invite;

import com.caldelix.uni.client.socket.model.action.account.AccountTaskHolder;

/**
 * Invites an SNS user to the app with a message; no reply is waited for.
 */
public class InviteTaskHolder extends AccountTaskHolder {

	public static final String FLAG_TYPE = "invite";

	public InviteTaskHolder() {
		setType(FLAG_TYPE);
		setSingleTask(false);
		setSyncTask(false);
	}
}
