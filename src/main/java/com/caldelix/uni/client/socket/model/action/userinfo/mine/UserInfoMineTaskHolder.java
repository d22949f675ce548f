/*
 * Task settings for viewing the user's own details: the constructor sets type "queryDbByOtherId",
 * marks the task single and not synchronous, and sets query type "self" and mark "mineinfo".
 */
package com.caldelix.uni.client.socket.model.action.userinfo.mine;

import com.caldelix.uni.client.socket.model.action.userinfo.UserInfoTaskHolder;

/**
 * 查看自己详细的holder
 */
public class UserInfoMineTaskHolder extends UserInfoTaskHolder {

	/** 查看自己详情 */
	public static final String FLAG_TYPE = "queryDbByOtherId";
	public static final String FALG_QUERY_TYPE = "self";
	public static final String FALG_QUERY_MARK = "mineinfo";

	public UserInfoMineTaskHolder() {
		super();
		setType(FLAG_TYPE);
		setSingleTask(true);
		setSyncTask(false);
		setQueryType(FALG_QUERY_TYPE);
		setMark(FALG_QUERY_MARK);
	}
}
