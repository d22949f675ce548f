/*
 * Personal-info task on the queryPersonalInfo action. The constructor sets whatever type the
 * caller passes, such as one of the two constants below, and marks the task as single and
 * synchronous.
 */
package com.caldelix.uni.client.socket.model.action.querypersonalinfo.info;

import android.os.Parcel;

import com.caldelix.uni.client.socket.model.action.querypersonalinfo.QueryPersonalInfoTaskHolder;

public class InfoTaskHolder extends QueryPersonalInfoTaskHolder {
    public static final String FLAG_TYPE_SELFINFO = "selfInfo";
    public static final String FLAG_TYPE_FRIENDSINFO = "friendsInfo";

    public InfoTaskHolder(String type) {
        super();
        setType(type);
        setSingleTask(true);
        setSyncTask(true);
    }

    public InfoTaskHolder(Parcel in) {
        super(in);
    }
}
