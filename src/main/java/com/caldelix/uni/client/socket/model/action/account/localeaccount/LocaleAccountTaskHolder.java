package com.caldelix.uni.client.socket.model.action.account.localeaccount;

import com.caldelix.uni.client.socket.model.action.account.AccountTaskHolder;

/**
 * Asks for the local account that holds an SNS id, with all the SNS ids of that account.
 * queryType/resultType go out as p2/p3 and come back in the reply header.
 */
public class LocaleAccountTaskHolder extends AccountTaskHolder {

	public static final String FLAG_TYPE = "queryDbByOtherId";
	public static String queryType = "localId";
	public static String resultType = "self";

	public LocaleAccountTaskHolder() {
		setType(FLAG_TYPE);
		setQueryType(queryType);
		setQueryType1(resultType);
		setSingleTask(true);
		setSyncTask(false);
	}
}
