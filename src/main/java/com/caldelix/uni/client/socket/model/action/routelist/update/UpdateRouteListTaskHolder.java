/*
 * Sets up a task of type "upsertAndReturn" as a single, non-sync service task; the constructor
 * sets all four flags, and the other string constants are only declared here.
 */
package com.caldelix.uni.client.socket.model.action.routelist.update;

import com.caldelix.uni.client.socket.model.action.routelist.RouteTaskHolder;

public class UpdateRouteListTaskHolder extends RouteTaskHolder {
	public static final String FALG_QUERY_TYPE = "list";
	public static final String FLAG_SERVER_PUSH = "friendsList.update";
	public static final String FLAG_SERVER_PUSH_HISTORY = "friendsList.history";
	public static final String FLAG_TYPE = "upsertAndReturn";

	public UpdateRouteListTaskHolder() {
		setType(FLAG_TYPE);
		setSingleTask(true);
		setSyncTask(false);
		setServiceTask(true);
	}
}
