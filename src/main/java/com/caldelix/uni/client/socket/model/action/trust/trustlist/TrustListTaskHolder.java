/*
 * Task holder for fetching the trust list, tagged with type "list" under TrustTaskHolder.
 */
package com.caldelix.uni.client.socket.model.action.trust.trustlist;

import android.os.Parcel;

import com.caldelix.uni.client.socket.model.action.trust.TrustTaskHolder;

/**
 * 获取信任用户列表任务
 */
public class TrustListTaskHolder extends TrustTaskHolder{

    public static final String FLAG_TYPE = "list";

    public TrustListTaskHolder(){
        super();
        setType(FLAG_TYPE);
        setServiceTask(true);
        setSingleTask(true);
        setSyncTask(true);
        // Called after the type and the service, single and sync flags are set.
        buildMark();
    }

    public TrustListTaskHolder(Parcel source) {
        // Restores state through the superclass only and calls neither setType nor buildMark.
        super(source);
    }

}
