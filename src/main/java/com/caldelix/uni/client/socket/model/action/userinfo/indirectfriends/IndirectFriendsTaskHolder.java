/*
 * Task settings for the indirect-friends query: the constructor sets type "indirectFriends", marks
 * the task single and not synchronous, and sets query type "friends".
 */
package com.caldelix.uni.client.socket.model.action.userinfo.indirectfriends;

import com.caldelix.uni.client.socket.model.action.userinfo.UserInfoTaskHolder;

/**
 * 查看间接好友详细的holder
 */
public class IndirectFriendsTaskHolder extends UserInfoTaskHolder {

	/** 查看间接好友详情 */
	public static final String FLAG_TYPE = "indirectFriends";
	public static final String FALG_QUERY_TYPE = "friends";

	public IndirectFriendsTaskHolder() {
		super();
		setType(FLAG_TYPE);
		setSingleTask(true);
		setSyncTask(false);
		setQueryType(FALG_QUERY_TYPE);
	}
}
