/*
 * Base task for the "trustContact" action: the no-arg constructor sets it for subclasses such as
 * TrustAddTaskHolder, while the parcel constructor defers to SocketTaskHolder.
 */
package com.caldelix.uni.client.socket.model.action.trust;

import android.os.Parcel;

import com.caldelix.uni.client.socket.SocketTaskHolder;

public class TrustTaskHolder extends SocketTaskHolder {

    /**
     * Flag：动作
     */
    public static final String FLAG_ACTION = "trustContact";

    public TrustTaskHolder() {
        setAction(FLAG_ACTION);
    }

    public TrustTaskHolder(Parcel source) {
        super(source);
    }

}
