/*
 * Task holder for the "remove" action. The no-argument constructor sets the type and marks the
 * task as single and synchronous. The Parcel constructor leaves restoring to ChatTaskHolder.
 */
package com.caldelix.uni.client.socket.model.action.chat.remove;

import android.os.Parcel;

import com.caldelix.uni.client.socket.model.action.chat.ChatTaskHolder;

/**
 * 移除聊天成员Action任务
 */
public class ChatRemoveMemberTaskHolder extends ChatTaskHolder {
    public static final String FLAG_TYPE = "remove";

    public ChatRemoveMemberTaskHolder() {
        setType(FLAG_TYPE);
        setSingleTask(true);
        setSyncTask(true);
    }

    public ChatRemoveMemberTaskHolder(Parcel in) {
        super(in);
    }
}
