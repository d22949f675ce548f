/*
 * Tags token-query tasks with the type "query_token" and marks them single and not synchronous.
 */
package com.caldelix.uni.client.store.db.task.query.token;

import com.caldelix.uni.client.store.db.task.query.QueryTaskHolder;

public class QueryTokenTaskHolder extends QueryTaskHolder {

	public QueryTokenTaskHolder() {
		setType(FLAG_TYPE);
		setSingleTask(true);
		setSyncTask(false);
	}

	public static final String FLAG_TYPE="query_token";
}
