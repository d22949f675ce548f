/*
 * Task holder for the "sendMsg" action. The no-argument constructor sets the type and marks the
 * task as single and synchronous. The Parcel constructor restores state through ChatTaskHolder.
 */
package com.caldelix.uni.client.socket.model.action.chat.sendmsg;

import android.os.Parcel;

import com.caldelix.uni.client.socket.model.action.chat.ChatTaskHolder;

/**
 * 发送消息Action任务
 */
public class SendMsgTaskHolder extends ChatTaskHolder {
    public static final String FLAG_TYPE = "sendMsg";

    public SendMsgTaskHolder() {
        setType(FLAG_TYPE);
        setSingleTask(true);
        setSyncTask(true);
    }

    public SendMsgTaskHolder(Parcel in) {
        super(in);
    }
}
