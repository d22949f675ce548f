/*
 * Task settings for the indirect-self query: it keeps type "indirectFriends", marks the task
 * single and not synchronous, and sets query type "self".
 */
package com.caldelix.uni.client.socket.model.action.userinfo.indirectself;

import com.caldelix.uni.client.socket.model.action.userinfo.UserInfoTaskHolder;

/**
 * 查看间接好友详细的holder
 */
public class IndirectSelfTaskHolder extends UserInfoTaskHolder {

	/** 查看间接好友详情 */
	public static final String FLAG_TYPE = "indirectFriends";
	public static final String FALG_QUERY_TYPE = "self";

	public IndirectSelfTaskHolder() {
		super();
		setType(FLAG_TYPE);
		setSingleTask(true);
		setSyncTask(false);
		setQueryType(FALG_QUERY_TYPE);
	}
}
