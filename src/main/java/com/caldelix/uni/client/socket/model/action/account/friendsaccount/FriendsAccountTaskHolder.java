package com.caldelix.uni.client.socket.model.action.account.friendsaccount;

import com.caldelix.uni.client.socket.model.action.account.AccountTaskHolder;

/**
 * Asks for the local accounts of the own ids' friends, with their SNS ids. queryType/resultType
 * go out as p2/p3 and come back in the reply header.
 */
public class FriendsAccountTaskHolder extends AccountTaskHolder {

	public static final String FLAG_TYPE = "queryDbByOtherId";
	public static String queryType = "localId";
	public static String resultType = "friends";

	public FriendsAccountTaskHolder() {
		setType(FLAG_TYPE);
		setQueryType(queryType);
		setQueryType1(resultType);
		setSingleTask(true);
		setSyncTask(false);
	}
}
