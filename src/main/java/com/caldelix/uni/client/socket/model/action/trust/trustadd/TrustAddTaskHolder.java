/*
 * Describes the synchronous, single, service-side task that adds trusted contacts, with type "add"
 * under the "trustContact" action.
 */
package com.caldelix.uni.client.socket.model.action.trust.trustadd;

import android.os.Parcel;

import com.caldelix.uni.client.socket.model.action.trust.TrustTaskHolder;

public class TrustAddTaskHolder extends TrustTaskHolder {


    /**
     * Flag:执行动作
     */
    public static final String FLAG_TYPE = "add";

    public TrustAddTaskHolder() {
        this.setType(FLAG_TYPE);
        this.setServiceTask(true);
        this.setSingleTask(true);/*单一任务*/
        this.setSyncTask(true);/*同步任务*/
        /*
         * 确保整体标示唯一，比如有些带有子集合的，子集合可能有重复的值
         */
        this.buildMark();
    }

    /**
     * Unlike the no-arg constructor, this path neither calls buildMark nor sets the type and flags
     * itself.
     */
    public TrustAddTaskHolder(Parcel source) {
        super(source);
    }


}
