/*
 * Describes the task for the server-pushed "InvalidToken" action: the constructor sets that action
 * and marks the task single, asynchronous and not a service task.
 */
package com.caldelix.uni.client.socket.model.action.tokenvalid;

import android.os.Parcel;

import com.caldelix.uni.client.task.ServiceTaskHolder;

public class TokenValidTaskHolder extends ServiceTaskHolder {

    /**
     * Flag：服务端推送动作
     */
    public static final String FLAG_SERVER_PUSH = "InvalidToken";

    public TokenValidTaskHolder() {
        setAction(FLAG_SERVER_PUSH);
        this.setSingleTask(true);/*单一任务*/
        this.setSyncTask(false);/*异步任务*/
        this.setServiceTask(false);
    }

    public TokenValidTaskHolder(Parcel source) {
        super(source);
    }

}
