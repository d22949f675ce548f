/*
 * Sets up a task of type "queryDbByOtherId" as a single, non-sync task with query type "list";
 * unlike the update holder, it does not call setServiceTask.
 */
package com.caldelix.uni.client.socket.model.action.routelist.whole;

import com.caldelix.uni.client.socket.model.action.routelist.RouteTaskHolder;

public class RouteListWholeTaskHolder extends RouteTaskHolder {
	public static final String FLAG_QUERY_TYPE = "list";
	
	public static final String FLAG_TYPE = "queryDbByOtherId";

	public RouteListWholeTaskHolder() {
		setType(FLAG_TYPE);
		setSingleTask(true);
		setSyncTask(false);
		setQueryType(FLAG_QUERY_TYPE);
	}
}
