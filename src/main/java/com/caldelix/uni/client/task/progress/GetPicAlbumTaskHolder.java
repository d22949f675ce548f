/*
 * Task descriptor for the "getpicmsg" action, set as a single task that is neither sync nor
 * service; the Parcel constructor restores only base state.
 */
package com.caldelix.uni.client.task.progress;

import android.os.Parcel;

import com.caldelix.uni.client.task.ServiceTaskHolder;

public class GetPicAlbumTaskHolder extends ServiceTaskHolder
{
    public final String FLAG_ACTION = "getpicmsg";

    public GetPicAlbumTaskHolder()
    {
        setAction(FLAG_ACTION);
        setSingleTask(true);
        setSyncTask(false);
        setServiceTask(false);
    }

    public GetPicAlbumTaskHolder(Parcel dest) {
        super(dest);
    }
}
