/*
 * Task holder for removing trusted users, tagged with type "remove" under TrustTaskHolder.
 */
package com.caldelix.uni.client.socket.model.action.trust.trustremove;

import android.os.Parcel;

import com.caldelix.uni.client.socket.model.action.trust.TrustTaskHolder;

/**
 * 移除信任用户任务
 */
public class TrustRemoveTaskHolder extends TrustTaskHolder{

    public static final String FLAG_TYPE = "remove";

    public TrustRemoveTaskHolder(){
        super();
        setType(FLAG_TYPE);
        setServiceTask(true);
        setSingleTask(true);
        setSyncTask(true);
        // Called after the type and all three task flags are set.
        buildMark();
    }

    public TrustRemoveTaskHolder(Parcel source) {
        super(source);
    }

}
