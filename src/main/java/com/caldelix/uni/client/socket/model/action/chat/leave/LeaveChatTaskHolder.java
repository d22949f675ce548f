/*
 * Marks a task as leaving a chat: a new holder is typed "leave" and flagged single and sync, while
 * the Parcel constructor takes its state from the parent.
 */
package com.caldelix.uni.client.socket.model.action.chat.leave;

import android.os.Parcel;

import com.caldelix.uni.client.socket.model.action.chat.ChatTaskHolder;

public class LeaveChatTaskHolder extends ChatTaskHolder {
    public static final String FLAG_TYPE = "leave";

    public LeaveChatTaskHolder() {
        this.setType(FLAG_TYPE);
        this.setSingleTask(true);
        this.setSyncTask(true);
    }

    public LeaveChatTaskHolder(Parcel in) {
        super(in);
    }
}
