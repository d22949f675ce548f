/*
 * Socket task descriptor for server-pushed chat messages. The no-arg constructor gives it the push
 * type and marks it as a single, synchronous task.
 */
package com.caldelix.uni.client.socket.model.action.notification;

import android.os.Parcel;

import com.caldelix.uni.client.socket.SocketTaskHolder;

public class ServerPushNotiTaskHolder extends SocketTaskHolder {
    public static final String FLAG_TYPE = "chatMsg.push";
    /**
     * Holds the same string as FLAG_TYPE, so either constant matches a task of this type.
     */
    public static final String FLAG_SERVER_PUSH = "chatMsg.push";

    public ServerPushNotiTaskHolder() {
        super();
        setType(FLAG_TYPE);
        setSingleTask(true);
        setSyncTask(true);
    }

    public ServerPushNotiTaskHolder(Parcel in) {
        super(in);
    }

}
