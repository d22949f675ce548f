/*
 * Marks a chat task as type "authorize" and sets the single-task and sync-task flags on
 * construction; the Parcel constructor restores state through ChatTaskHolder alone.
 */
package com.caldelix.uni.client.socket.model.action.chat.authorize;

import android.os.Parcel;

import com.caldelix.uni.client.socket.model.action.chat.ChatTaskHolder;

public class AuthorizeTaskHolder extends ChatTaskHolder {
    public static final String FLAG_TYPE = "authorize";

    public AuthorizeTaskHolder(){
        setType(FLAG_TYPE);
        setSingleTask(true);
        setSyncTask(true);
    }

    public AuthorizeTaskHolder(Parcel in) {
        super(in);
    }
}
