/*
 * Task holder for adding chat members, giving the "chat" action from ChatTaskHolder the type
 * "add", run as a single, synchronous task.
 */
package com.caldelix.uni.client.socket.model.action.chat.add;

import android.os.Parcel;

import com.caldelix.uni.client.socket.model.action.chat.ChatTaskHolder;

public class ChatAddMemberTaskHolder extends ChatTaskHolder {

    public static final String FLAG_TYPE = "add";

    public ChatAddMemberTaskHolder() {
        setType(FLAG_TYPE);
        setSingleTask(true);
        setSyncTask(true);
    }

    public ChatAddMemberTaskHolder(Parcel in) {
        super(in);
    }
}
