/*
 * Base task holder for update requests: the no-argument constructor sets action "update", while
 * the Parcel constructor leaves all state to SocketTaskHolder.
 */
package com.caldelix.uni.client.socket.model.action.update;

import android.os.Parcel;

import com.caldelix.uni.client.socket.SocketTaskHolder;

/**
 * up : 更新的入口
 */
public class UpdateTaskHolder extends SocketTaskHolder {

    public static final String FLAG_ACTION = "update";

    public UpdateTaskHolder(){
        setAction(FLAG_ACTION);
    }

    public UpdateTaskHolder(Parcel src){
        super(src);
    }

}
