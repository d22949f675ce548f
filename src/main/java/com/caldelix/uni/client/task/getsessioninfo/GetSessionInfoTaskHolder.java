/*
 * Describes the session-info task: the default constructor sets the action "getsessioninfo", marks
 * it single, turns sync off and marks it not a service task, while the parcel constructor relies
 * on the superclass to restore state.
 */
package com.caldelix.uni.client.task.getsessioninfo;

import android.os.Parcel;

import com.caldelix.uni.client.task.ServiceTaskHolder;

public class GetSessionInfoTaskHolder extends ServiceTaskHolder {

    public final String FLAG_ACTION = "getsessioninfo";

    public GetSessionInfoTaskHolder() {
        super();

        setAction(FLAG_ACTION);
        setSingleTask(true);
        setSyncTask(false);
        setServiceTask(false);
    }

    public GetSessionInfoTaskHolder(Parcel source) {
        super(source);
    }
}
