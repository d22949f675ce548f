/*
 * Task descriptor for the sendmsgui action: the no-argument constructor marks it as a single,
 * asynchronous, non-service task, while the Parcel constructor restores whatever the superclass
 * reads.
 */
package com.caldelix.uni.client.task.sendmsgui;

import android.os.Parcel;

import com.caldelix.uni.client.task.ServiceTaskHolder;

public class SendMsgUITaskHolder extends ServiceTaskHolder {
    public final String FLAG_ACTION = "sendmsgui";

    public SendMsgUITaskHolder() {
        super();
        setAction(FLAG_ACTION);
        setSingleTask(true);
        setSyncTask(false);
        setServiceTask(false);
    }

    public SendMsgUITaskHolder(Parcel dest) {
        super(dest);
    }
}
