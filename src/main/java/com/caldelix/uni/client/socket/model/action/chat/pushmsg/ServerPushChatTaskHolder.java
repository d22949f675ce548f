/*
 * Task holder for the "acceptMsgs.online" action. The no-argument constructor sets the type and
 * marks the task as single and synchronous. The Parcel constructor sets none of these itself and
 * restores its state through ChatTaskHolder.
 */
package com.caldelix.uni.client.socket.model.action.chat.pushmsg;

import android.os.Parcel;

import com.caldelix.uni.client.socket.model.action.chat.ChatTaskHolder;

/**
 * 服务器推送聊天Action任务
 */
public class ServerPushChatTaskHolder extends ChatTaskHolder {
    public static final String FLAG_TYPE = "acceptMsgs.online";

    public ServerPushChatTaskHolder() {
        setType(FLAG_TYPE);
        setSingleTask(true);
        setSyncTask(true);
    }

    public ServerPushChatTaskHolder(Parcel in) {
        super(in);
    }
}
