package com.caldelix.uni.client.socket.model.action.account.select;

import com.caldelix.uni.client.socket.model.action.account.AccountTaskHolder;

/**
 * Keeps the chosen SNS ids on the local account; the ids offered but not chosen leave it.
 */
public class AccountSelectTaskHolder extends AccountTaskHolder {

	public static final String FLAG_TYPE = "setting";
	public static final String FLAG_QUERYTYPE1 = "select";

	public AccountSelectTaskHolder() {
		setType(FLAG_TYPE);
		setQueryType1(FLAG_QUERYTYPE1);
		setSingleTask(true);
		setSyncTask(false);
	}
}
