/*
 * Identifies the local-user query as type "query_local_user", marked single and not synchronous,
 * on top of the inherited "db" flag and "query" action.
 */
package com.caldelix.uni.client.store.db.task.query.localuser;

import com.caldelix.uni.client.store.db.task.query.QueryTaskHolder;

public class QueryLocalUserTaskHolder extends QueryTaskHolder {
    public static final String FLAG_TYPE = "query_local_user";

    public QueryLocalUserTaskHolder() {
        setType(FLAG_TYPE);
        setSingleTask(true);
        setSyncTask(false);
    }
}
