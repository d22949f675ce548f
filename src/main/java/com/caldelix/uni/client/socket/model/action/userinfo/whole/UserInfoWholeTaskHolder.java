/*
 * Preconfigures a user-info task holder with type "queryDbByOtherId" and query type "friends", as
 * a single, non-sync task.
 */
package com.caldelix.uni.client.socket.model.action.userinfo.whole;

import com.caldelix.uni.client.socket.model.action.userinfo.UserInfoTaskHolder;

public class UserInfoWholeTaskHolder extends UserInfoTaskHolder
{

	public static final String	FLAG_TYPE				= "queryDbByOtherId";

	public static final String	FALG_QUERY_TYPE			= "friends";

	public UserInfoWholeTaskHolder()
	{
		super();
		this.setType(FLAG_TYPE);
		this.setSingleTask(true);
		this.setSyncTask(false);
		this.setQueryType(FALG_QUERY_TYPE);
	}
}
