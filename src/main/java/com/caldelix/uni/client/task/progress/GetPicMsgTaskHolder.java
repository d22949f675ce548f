/*
 * Task holder for picture-message requests: action getpicmsg, single task, sync and service flags
 * off. The Parcel constructor restores state through the base class instead of calling these
 * setters.
 */
package com.caldelix.uni.client.task.progress;

import android.os.Parcel;

import com.caldelix.uni.client.task.ServiceTaskHolder;

public class GetPicMsgTaskHolder extends ServiceTaskHolder {

    public final String FLAG_ACTION = "getpicmsg";

    public GetPicMsgTaskHolder() {
        setAction(FLAG_ACTION);
        setSingleTask(true);
        setSyncTask(false);
        setServiceTask(false);
    }

    public GetPicMsgTaskHolder(Parcel dest) {
        super(dest);
    }
}
