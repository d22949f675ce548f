/*
 * Sets up the task for updating user info as a whole: type upsertAndReturn, not single, and not
 * sync. It shares its type and push strings with the specified update holder, but its query type
 * is friends.
 */
package com.caldelix.uni.client.socket.model.action.userinfo.updatewhole;

import com.caldelix.uni.client.socket.model.action.userinfo.UserInfoTaskHolder;

public class UpdateWholeInfosTaskHolder extends UserInfoTaskHolder {
    public static final String FLAG_TYPE="upsertAndReturn";
    public static final String FALG_QUERY_TYPE="friends";

    public static final String FLAG_SERVER_PUSH_HISTORY="otherUserInfo.history";
    public static final String FLAG_SERVER_PUSH="otherUserInfo.update";

    public UpdateWholeInfosTaskHolder(){
        setType(FLAG_TYPE);
        setSingleTask(false);

        setSyncTask(false);

    }
}
