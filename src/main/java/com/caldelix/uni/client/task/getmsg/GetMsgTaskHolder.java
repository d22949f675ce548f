/*
 * Task descriptor for message loading: it tags the task with the action "getmsg" and marks it as a
 * single task that is neither sync nor a service task. The Parcel constructor leaves all state to
 * the superclass.
 */
package com.caldelix.uni.client.task.getmsg;

import android.os.Parcel;

import com.caldelix.uni.client.task.ServiceTaskHolder;

public class GetMsgTaskHolder extends ServiceTaskHolder {
    public final String FLAG_ACTION = "getmsg";

    public GetMsgTaskHolder() {
        super();
        setAction(FLAG_ACTION);
        setSingleTask(true);
        setSyncTask(false);
        setServiceTask(false);
    }

    public GetMsgTaskHolder(Parcel source) {
        super(source);
    }
}
