/*
 * Describes the "inited" task as a single, asynchronous, non-service task; the Parcel constructor
 * sets none of these flags and leaves all reading to ServiceTaskHolder.
 */
package com.caldelix.uni.client.task.inited;

import android.os.Parcel;

import com.caldelix.uni.client.task.ServiceTaskHolder;

public class InitedTaskHolder extends ServiceTaskHolder {
    public InitedTaskHolder()
    {
        super();
        setAction(FLAG_ACTION);
        setSingleTask(true);
        setSyncTask(false);
        setServiceTask(false);
    }

    public InitedTaskHolder(Parcel in)
    {
        super(in);
    }

    public final String FLAG_ACTION="inited";
}
