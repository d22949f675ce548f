/*
 * Task descriptor for loading the user list: it tags the task with the action "getmysnsusers" and
 * marks it as a single task that is neither sync nor a service task. Restoring from a Parcel is
 * left to the superclass.
 */
package com.caldelix.uni.client.task.getmysnsusers;

import android.os.Parcel;

import com.caldelix.uni.client.task.ServiceTaskHolder;

public class GetMySnsUsersTaskHolder extends ServiceTaskHolder {
    public final String FLAG_ACTION = "getmysnsusers";

    public GetMySnsUsersTaskHolder() {
        super();
        setAction(FLAG_ACTION);
        setSingleTask(true);
        setSyncTask(false);
        setServiceTask(false);
    }

    public GetMySnsUsersTaskHolder(Parcel source) {
        super(source);
    }
}
