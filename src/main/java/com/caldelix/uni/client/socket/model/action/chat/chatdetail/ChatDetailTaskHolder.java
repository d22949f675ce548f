/*
 * Marks a task as type "getChatDetail" with the single-task and sync-task flags set; unlike
 * AuthorizeTaskHolder it extends ChatInitTaskHolder, whose Parcel constructor restores its state.
 */
package com.caldelix.uni.client.socket.model.action.chat.chatdetail;

import android.os.Parcel;

import com.caldelix.uni.client.socket.model.action.chat.ChatInitTaskHolder;

public class ChatDetailTaskHolder extends ChatInitTaskHolder {
    public static final String FLAG_TYPE = "getChatDetail";

    public ChatDetailTaskHolder(){
        setType(FLAG_TYPE);
        setSingleTask(true);
        setSyncTask(true);
    }

    public ChatDetailTaskHolder(Parcel in) {
        super(in);
    }
}
