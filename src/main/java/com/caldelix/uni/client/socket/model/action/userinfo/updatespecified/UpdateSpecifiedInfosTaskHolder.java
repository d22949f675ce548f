/*
 * Sets up the task for updating specified user info: type upsertAndReturn, not single, service
 * task, and not sync. The send model reads the query type self directly; this constructor does not
 * set it.
 */
package com.caldelix.uni.client.socket.model.action.userinfo.updatespecified;

import com.caldelix.uni.client.socket.model.action.userinfo.UserInfoTaskHolder;

public class UpdateSpecifiedInfosTaskHolder extends UserInfoTaskHolder {
    public static final String FLAG_TYPE="upsertAndReturn";
    public static final String FALG_QUERY_TYPE="self";

    public static final String FLAG_SERVER_PUSH_HISTORY="otherUserInfo.history";
    public static final String FLAG_SERVER_PUSH="otherUserInfo.update";

    public UpdateSpecifiedInfosTaskHolder(){
        setType(FLAG_TYPE);
        setSingleTask(false);
        setServiceTask(true);
        setSyncTask(false);

    }
}
