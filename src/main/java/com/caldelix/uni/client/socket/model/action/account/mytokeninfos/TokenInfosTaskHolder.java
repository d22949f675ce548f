package com.caldelix.uni.client.socket.model.action.account.mytokeninfos;

import com.caldelix.uni.client.socket.model.action.account.AccountTaskHolder;

/**
 * Asks for the SNS accounts of this connection's local account, with their profiles and tokens.
 * Its reply goes to consumers inside the service.
 */
public class TokenInfosTaskHolder extends AccountTaskHolder {

	public static final String FLAG_TYPE = "initSelfInfo";
	public static final String FLAG_QUERY_TYPE = "self";

	public TokenInfosTaskHolder() {
		setType(FLAG_TYPE);
		setQueryType(FLAG_QUERY_TYPE);
		setSingleTask(true);
		setSyncTask(false);
		setServiceTask(true);
	}
}
