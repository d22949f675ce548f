/*
 * Sets up the upsertAndReturn task for local info with query type friends, marking it a service
 * task that is neither single nor sync; it also names the two server push types, localInfo.update
 * and localInfo.history.
 */
package com.caldelix.uni.client.socket.model.action.localUser.updatelocalinfo;

import com.caldelix.uni.client.socket.model.action.userinfo.UserInfoTaskHolder;

public class LocalInfoUpdateTaskHolder extends UserInfoTaskHolder {

    public final static String FLAG_TYPE = "upsertAndReturn";

    public final static String FALG_QUERY_TYPE = "friends";

    public final static String FLAG_SERVER_PUSH = "localInfo.update";
    public final static String FLAG_SERVER_PUSH_HISTORY = "localInfo.history";

    public LocalInfoUpdateTaskHolder() {
        super();
        setType(FLAG_TYPE);
        setQueryType(FALG_QUERY_TYPE);
        setServiceTask(true);
        setSingleTask(false);
        setSyncTask(false);
    }

}
