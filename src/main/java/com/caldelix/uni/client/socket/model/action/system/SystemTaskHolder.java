/*
 * Base task for the "system" action: the no-arg constructor sets that action for subclasses such
 * as SuggestionTaskHolder, while the parcel constructor leaves restoring to SocketTaskHolder.
 */
package com.caldelix.uni.client.socket.model.action.system;

import android.os.Parcel;

import com.caldelix.uni.client.socket.SocketTaskHolder;

/**
 * System 相关
 */
public class SystemTaskHolder extends SocketTaskHolder {

    /**
     * Flag：动作
     */
    public static final String FLAG_ACTION = "system";

    public SystemTaskHolder() {
        setAction(FLAG_ACTION);
    }

    public SystemTaskHolder(Parcel source) {
        super(source);
    }

}
