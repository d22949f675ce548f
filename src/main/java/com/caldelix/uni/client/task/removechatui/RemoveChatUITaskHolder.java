/*
 * Task holder that tags tasks with the "removechatui" action as single, non-sync, non-service
 * tasks; parcelled copies restore their settings through the superclass.
 */
package com.caldelix.uni.client.task.removechatui;

import android.os.Parcel;

import com.caldelix.uni.client.task.ServiceTaskHolder;

public class RemoveChatUITaskHolder extends ServiceTaskHolder {
    public final String FLAG_ACTION = "removechatui";

    public RemoveChatUITaskHolder() {
        setAction(FLAG_ACTION);
        setSingleTask(true);
        setSyncTask(false);
        setServiceTask(false);
    }

    public RemoveChatUITaskHolder(Parcel dest){
        super(dest);
    }
}
