/*
 * Describes the "leavechatui" task as a single, asynchronous, non-service task; the Parcel
 * constructor leaves all state to ServiceTaskHolder.
 */
package com.caldelix.uni.client.task.leavechatui;

import android.os.Parcel;

import com.caldelix.uni.client.task.ServiceTaskHolder;

public class LeaveChatUITaskHolder extends ServiceTaskHolder {
    public LeaveChatUITaskHolder() {
        super();

        setAction(FLAG_ACTION);
        setSingleTask(true);
        setSyncTask(false);
        setServiceTask(false);
    }

    public LeaveChatUITaskHolder(Parcel in) {
        super(in);
    }

    public final String FLAG_ACTION = "leavechatui";
}
