/*
 * Task descriptor tagged with the "getmsgprogress" action and set as neither sync nor service
 * task; the Parcel constructor restores only base state.
 */
package com.caldelix.uni.client.task.progress;

import android.os.Parcel;

import com.caldelix.uni.client.task.ServiceTaskHolder;

public class GetMsgProgressTaskHolder extends ServiceTaskHolder
{
    public final String FLAG_ACTION = "getmsgprogress";

    public GetMsgProgressTaskHolder()
    {
        setAction(FLAG_ACTION);
        setSyncTask(false);
        setServiceTask(false);
    }

    public GetMsgProgressTaskHolder(Parcel dest) {
        super(dest);
    }
}
