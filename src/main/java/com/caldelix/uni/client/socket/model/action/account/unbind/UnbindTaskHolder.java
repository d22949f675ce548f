package com.caldelix.uni.client.socket.model.action.account.unbind;

import com.caldelix.uni.client.socket.model.action.account.AccountTaskHolder;

/**
 * Takes an SNS id off the local account. The mark is that id, so each account's consumer gets
 * its own reply.
 */
public class UnbindTaskHolder extends AccountTaskHolder {

	public static final String FLAG_TYPE = "setting";
	public static String FLAG_QUERYTYPE1 = "unbind";

	public UnbindTaskHolder() {
		setType(FLAG_TYPE);
		setQueryType1(FLAG_QUERYTYPE1);
		setSingleTask(true);
		setSyncTask(false);
	}
}
