/*
 * Tags friend-list queries with the type "query_user_infos" as single, non-synchronous tasks.
 */
package com.caldelix.uni.client.store.db.task.query.userinfos;

import com.caldelix.uni.client.store.db.task.query.QueryTaskHolder;

public class QueryUserInfoTaskHolder extends QueryTaskHolder {
	public QueryUserInfoTaskHolder() {
		setType(FLAG_TYPE);
		setSingleTask(true);
		setSyncTask(false);
	}
	public static final String FLAG_TYPE="query_user_infos";
}
