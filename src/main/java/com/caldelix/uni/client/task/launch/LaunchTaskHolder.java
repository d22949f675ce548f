/*
 * Describes the "launch" task as a single, asynchronous, non-service task; the Parcel constructor
 * leaves all state to ServiceTaskHolder.
 */
package com.caldelix.uni.client.task.launch;

import android.os.Parcel;

import com.caldelix.uni.client.task.ServiceTaskHolder;

public class LaunchTaskHolder extends ServiceTaskHolder {
    public LaunchTaskHolder()
    {
        super();
        setAction(FLAG_ACTION);
        setSingleTask(true);
        setSyncTask(false);
        setServiceTask(false);
    }

    public LaunchTaskHolder(Parcel in)
    {
        super(in);
    }

    public final String FLAG_ACTION="launch";
}
