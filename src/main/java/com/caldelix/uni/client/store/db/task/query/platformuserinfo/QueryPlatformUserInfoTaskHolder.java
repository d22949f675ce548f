/*
 * Identifies the platform user query as type "query_platform_userinfo", marked single and not
 * synchronous, on top of the inherited "db" flag and "query" action.
 */
package com.caldelix.uni.client.store.db.task.query.platformuserinfo;

import com.caldelix.uni.client.store.db.task.query.QueryTaskHolder;

public class QueryPlatformUserInfoTaskHolder extends QueryTaskHolder {
    public static final String FLAG_TYPE = "query_platform_userinfo";

    public QueryPlatformUserInfoTaskHolder() {
        setType(FLAG_TYPE);
        setSingleTask(true);
        setSyncTask(false);
    }
}
