/*
 * Sets up the task for querying specified user info: type queryDbByOtherId, single task, not sync,
 * and query type self.
 */
package com.caldelix.uni.client.socket.model.action.userinfo.specified;

import com.caldelix.uni.client.socket.model.action.userinfo.UserInfoTaskHolder;

public class UserInfoSpecifiedTaskHolder extends UserInfoTaskHolder {
    public static final String FLAG_TYPE="queryDbByOtherId";
    public static final String FALG_QUERY_TYPE="self";
    public UserInfoSpecifiedTaskHolder(){
        setType(FLAG_TYPE);
        setSingleTask(true);
        setSyncTask(false);
        setQueryType(FALG_QUERY_TYPE);
    }
}
