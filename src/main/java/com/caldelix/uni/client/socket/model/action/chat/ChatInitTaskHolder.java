/*
 * Task holder whose only setting is the "chatInit" action; everything else comes from
 * SocketTaskHolder.
 */
package com.caldelix.uni.client.socket.model.action.chat;

import android.os.Parcel;

import com.caldelix.uni.client.socket.SocketTaskHolder;

public class ChatInitTaskHolder extends SocketTaskHolder {

    public static final String FLAG_ACTION = "chatInit";

    public ChatInitTaskHolder() {
        setAction(FLAG_ACTION);
    }

    public ChatInitTaskHolder(Parcel in) {
        super(in);
    }
}
