/*
 * Task holder whose no-argument constructor gives a trust operation the action "trust_op" and sets
 * its single-task, sync and service flags; the Parcel constructor restores only the parent's
 * state.
 */
package com.caldelix.uni.client.task.trustop;

import android.os.Parcel;

import com.caldelix.uni.client.task.ServiceTaskHolder;

public class TrustOpTaskHolder extends ServiceTaskHolder {
    
    public final String FLAG_ACTION = "trust_op";
    
    public TrustOpTaskHolder() {
        super();
        setAction(FLAG_ACTION);
        setSingleTask(true);
        setSyncTask(false);
        setServiceTask(false);
    }
    
    public TrustOpTaskHolder(Parcel source) {
        super(source);
    }
    
}
