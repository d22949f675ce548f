/*
 * Task holder that labels the voice-database update task with the action string below and fixes
 * its single-task, sync and service settings when constructed.
 */
package com.caldelix.uni.client.task.updatevoicedb;

import android.os.Parcel;

import com.caldelix.uni.client.task.ServiceTaskHolder;

public class UpdateVoiceDBTaskHolder extends ServiceTaskHolder {

    public final String FLAG_ACTION="update_voice_db";

    public UpdateVoiceDBTaskHolder() {
        setAction(FLAG_ACTION);
        //根据业务需求是否为单次任务
        setSingleTask(true);
        //根据业务需求是否和本地创建的任务同步
        setSyncTask(false);
        //根据业务需求是否进行从服务器端同步消息
        setServiceTask(false);
    }

    /**
     * The Parcel constructor calls none of these setters, so it keeps only what the superclass
     * reads back from the Parcel.
     */
    public UpdateVoiceDBTaskHolder(Parcel in) {
        super(in);
    }
}
