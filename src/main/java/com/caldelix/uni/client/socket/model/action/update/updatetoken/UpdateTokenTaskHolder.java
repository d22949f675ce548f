/*
 * Task holder for updating the user token, tagged with type "token" under the "update" action set
 * by UpdateTaskHolder.
 */
package com.caldelix.uni.client.socket.model.action.update.updatetoken;

import android.os.Parcel;

import com.caldelix.uni.client.socket.model.action.update.UpdateTaskHolder;

/**
 * 更新用户Token任务
 */
public class UpdateTokenTaskHolder extends UpdateTaskHolder{

    public static final String FLAG_TYPE = "token";

    public UpdateTokenTaskHolder(){
        super();
        setType(FLAG_TYPE);
        setServiceTask(true);
        setSingleTask(true);
        setSyncTask(true);
        // Called after the type and the service, single and sync flags are set.
        buildMark();
    }

    public UpdateTokenTaskHolder(Parcel source) {
        super(source);
    }

}
