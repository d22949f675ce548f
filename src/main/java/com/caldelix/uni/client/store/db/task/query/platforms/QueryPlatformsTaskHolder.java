/*
 * Identifies the platform-list query as type "query_platforms", marked single and not synchronous,
 * on top of the inherited "db" flag and "query" action.
 */
package com.caldelix.uni.client.store.db.task.query.platforms;

import com.caldelix.uni.client.store.db.task.query.QueryTaskHolder;

public class QueryPlatformsTaskHolder extends QueryTaskHolder {
    public static final String FLAG_TYPE = "query_platforms";

    public QueryPlatformsTaskHolder() {
        setType(FLAG_TYPE);
        setSingleTask(true);
        setSyncTask(false);
    }
}
