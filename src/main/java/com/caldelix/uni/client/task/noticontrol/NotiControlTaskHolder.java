/*
 * Task descriptor for the "noti_control" action, marked as neither a single, sync nor service
 * task.
 */
package com.caldelix.uni.client.task.noticontrol;

import android.os.Parcel;

import com.caldelix.uni.client.task.ServiceTaskHolder;

public class NotiControlTaskHolder extends ServiceTaskHolder {

    public final String FLAG_ACTION = "noti_control";

    public NotiControlTaskHolder() {
        super();
        setAction(FLAG_ACTION);
        setSingleTask(false);
        setSyncTask(false);
        setServiceTask(false);
    }

    /**
     * Unlike the no-arg constructor, this one does not call setAction or the flag setters. Its
     * state comes only from what ServiceTaskHolder reads from the parcel.
     */
    public NotiControlTaskHolder(Parcel dest) {
        super(dest);
    }

}
