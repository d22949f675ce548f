/*
 * Narrows database task holders to queries: the no-argument constructor sets action "query" after
 * the superclass constructor has already set flag "db".
 */
package com.caldelix.uni.client.store.db.task.query;

import android.os.Parcel;

import com.caldelix.uni.client.store.db.task.DBTaskHolder;

public class QueryTaskHolder extends DBTaskHolder {

    public final String FLAG_ACTION = "query";

    public QueryTaskHolder() {
        setAction(FLAG_ACTION);
    }

    public QueryTaskHolder(Parcel source) {
        super(source);
    }


}
