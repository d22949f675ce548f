/*
 * Tags task holders as database tasks: the no-argument constructor sets flag "db", while the
 * Parcel constructor leaves everything to the superclass.
 */
package com.caldelix.uni.client.store.db.task;

import android.os.Parcel;

import com.caldelix.uni.service.holder.TaskHolder;

public class DBTaskHolder extends TaskHolder {

    public final String FLAG_FLAG = "db";

    public DBTaskHolder() {
        setFlag(FLAG_FLAG);
    }

    public DBTaskHolder(Parcel source) {
        super(source);
    }

}
