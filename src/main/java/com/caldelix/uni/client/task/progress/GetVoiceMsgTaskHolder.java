/*
 * Task holder that tags its tasks with the "getvoicemsg" action and marks them single, not sync
 * and not service tasks; a parcelled copy restores its settings through the superclass.
 */
package com.caldelix.uni.client.task.progress;

import android.os.Parcel;

import com.caldelix.uni.client.task.ServiceTaskHolder;

public class GetVoiceMsgTaskHolder extends ServiceTaskHolder {
    public final String FLAG_ACTION = "getvoicemsg";

    public GetVoiceMsgTaskHolder() {
        setAction(FLAG_ACTION);
        setSingleTask(true);
        setSyncTask(false);
        setServiceTask(false);
    }

    public GetVoiceMsgTaskHolder(Parcel dest){
        super(dest);
    }
}
