/*
 * Task holder for the polling action: a single, non-sync task that is not a service task, unlike
 * the sub-request holders the executor flags.
 */
package com.caldelix.uni.client.task.polling;

import android.os.Parcel;

import com.caldelix.uni.client.task.ServiceTaskHolder;

public class PollingTaskHolder extends ServiceTaskHolder {
    public final String FLAG_ACTION = "polling";

    public PollingTaskHolder() {
        setAction(FLAG_ACTION);
        setSingleTask(true);
        setSyncTask(false);//TRANSFER ALLOW OTHER TASKS
        setServiceTask(false);//Initiative user operation
    }

    public PollingTaskHolder(Parcel in) {
        super(in);
    }
}
