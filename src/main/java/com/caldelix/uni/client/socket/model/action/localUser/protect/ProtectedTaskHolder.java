/*
 * Sets up the task that queries protected local-user data by local id; the no-argument constructor
 * fixes its type and task flags, and the Parcel constructor leaves restoring to the parent.
 */
package com.caldelix.uni.client.socket.model.action.localUser.protect;

import android.os.Parcel;

import com.caldelix.uni.client.socket.model.action.localUser.LocalUserTaskHolder;

public class ProtectedTaskHolder extends LocalUserTaskHolder {

    public ProtectedTaskHolder(Parcel in) {
        super(in);
    }

    public final static String FLAG_TYPE = "queryDbProtectedBylocalId";


    public ProtectedTaskHolder(){
        super();
        setType(FLAG_TYPE);
        setSingleTask(true);
        setSyncTask(false);
    }
}
