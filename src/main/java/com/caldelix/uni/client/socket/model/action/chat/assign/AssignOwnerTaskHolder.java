/*
 * Task holder for assigning a chat owner, giving the "chat" action the type "assign", run as a
 * single, synchronous task.
 */
package com.caldelix.uni.client.socket.model.action.chat.assign;

import android.os.Parcel;

import com.caldelix.uni.client.socket.model.action.chat.ChatTaskHolder;

public class AssignOwnerTaskHolder extends ChatTaskHolder {

    public static final String FLAG_TYPE = "assign";

    public AssignOwnerTaskHolder() {
        setType(FLAG_TYPE);
        setSingleTask(true);
        setSyncTask(true);
    }

    public AssignOwnerTaskHolder(Parcel in) {
        super(in);
    }
}
