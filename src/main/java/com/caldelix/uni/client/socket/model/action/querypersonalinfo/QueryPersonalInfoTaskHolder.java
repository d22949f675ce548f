/*
 * Base socket task for personal-info queries. The no-arg constructor sets the queryPersonalInfo
 * action, and InfoTaskHolder adds the type.
 */
package com.caldelix.uni.client.socket.model.action.querypersonalinfo;

import android.os.Parcel;

import com.caldelix.uni.client.socket.SocketTaskHolder;

public class QueryPersonalInfoTaskHolder extends SocketTaskHolder {
    public static final String FLAG_ACTION = "queryPersonalInfo";

    public QueryPersonalInfoTaskHolder() {
        super();
        setAction(FLAG_ACTION);
    }

    public QueryPersonalInfoTaskHolder(Parcel in) {
        super(in);
    }
}
