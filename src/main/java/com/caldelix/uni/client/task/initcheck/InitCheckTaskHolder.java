/*
 * Task descriptor for the init-check action: it marks the task single, not sync and not a service
 * task, and the Parcel constructor restores its state through the base class.
 */
package com.caldelix.uni.client.task.initcheck;

import android.os.Parcel;

import com.caldelix.uni.client.task.ServiceTaskHolder;

public class InitCheckTaskHolder extends ServiceTaskHolder {
    public final String FLAG_ACTION = "init_check";

    public InitCheckTaskHolder() {
        setAction(FLAG_ACTION);
        setSingleTask(true);
        setSyncTask(false);
        setServiceTask(false);
    }

    public InitCheckTaskHolder(Parcel in) {
        super(in);
    }

}
