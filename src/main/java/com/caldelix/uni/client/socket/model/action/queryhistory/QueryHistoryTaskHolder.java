/*
 * Base socket task for history queries. The no-arg constructor sets the queryHistory action, and
 * subclasses such as BindHistoryTaskHolder add the specific type.
 */
package com.caldelix.uni.client.socket.model.action.queryhistory;

import android.os.Parcel;

import com.caldelix.uni.client.socket.SocketTaskHolder;

public class QueryHistoryTaskHolder extends SocketTaskHolder {
    public static final String FLAG_ACTION = "queryHistory";

    public QueryHistoryTaskHolder() {
        super();
        setAction(FLAG_ACTION);
    }

    public QueryHistoryTaskHolder(Parcel in) {
        super(in);
    }
}
