/*
 * A new holder is typed "create" and flagged single and sync, while the Parcel constructor takes
 * those values from the parent's parceled state.
 */
package com.caldelix.uni.client.socket.model.action.chat.create;

import android.os.Parcel;

import com.caldelix.uni.client.socket.model.action.chat.ChatTaskHolder;

public class CreateChatTaskHolder extends ChatTaskHolder {
    public static final String FLAG_TYPE = "create";

    public CreateChatTaskHolder() {
        this.setType(FLAG_TYPE);
        this.setSingleTask(true);
        this.setSyncTask(true);
    }

    public CreateChatTaskHolder(Parcel in) {
        super(in);
    }
}
