/*
 * Base task holder for chat requests, setting the "chat" action. Subclasses call this constructor
 * implicitly and then set their own type.
 */
package com.caldelix.uni.client.socket.model.action.chat;

import android.os.Parcel;

import com.caldelix.uni.client.socket.SocketTaskHolder;

public class ChatTaskHolder extends SocketTaskHolder {

    public static final String FLAG_ACTION = "chat";
    public static final String FLAG_SERVER_PUSH = "chatMsg.online";

    public ChatTaskHolder() {
        setAction(FLAG_ACTION);
    }

    public ChatTaskHolder(Parcel in) {
        super(in);
    }
}
