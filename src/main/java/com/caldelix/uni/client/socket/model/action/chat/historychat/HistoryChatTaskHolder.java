/*
 * Marks a task as a history fetch: a new holder is typed "getUnreadMsg" and flagged single and
 * sync, while the Parcel constructor relies on the parent's restored state.
 */
package com.caldelix.uni.client.socket.model.action.chat.historychat;

import android.os.Parcel;

import com.caldelix.uni.client.socket.model.action.chat.ChatInitTaskHolder;

public class HistoryChatTaskHolder extends ChatInitTaskHolder {
    public static final String FLAG_TYPE = "getUnreadMsg";

    public HistoryChatTaskHolder() {
        this.setType(FLAG_TYPE);
        this.setSingleTask(true);
        this.setSyncTask(true);
    }

    public HistoryChatTaskHolder(Parcel in) {
        super(in);
    }
}
