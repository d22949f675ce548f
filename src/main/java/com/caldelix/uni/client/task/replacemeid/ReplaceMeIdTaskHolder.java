/*
 * Task holder that tags tasks with the "replace_me_id" action as single, non-sync, non-service
 * tasks; parcelled copies restore their settings through the superclass.
 */
package com.caldelix.uni.client.task.replacemeid;

import android.os.Parcel;

import com.caldelix.uni.client.task.ServiceTaskHolder;

public class ReplaceMeIdTaskHolder extends ServiceTaskHolder {
    public final String FLAG_ACTION = "replace_me_id";

    public ReplaceMeIdTaskHolder() {
        setAction(FLAG_ACTION);
        setSingleTask(true);
        setSyncTask(false);
        setServiceTask(false);
    }

    public ReplaceMeIdTaskHolder(Parcel dest){
        super(dest);
    }
}
