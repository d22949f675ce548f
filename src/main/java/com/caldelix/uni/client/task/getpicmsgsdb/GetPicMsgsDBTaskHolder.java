/*
 * Describes the picture-message lookup task: the default constructor sets the action
 * "getpicmsgsdb", marks it single, turns sync off and marks it not a service task, while the
 * parcel constructor relies on the superclass to restore state.
 */
package com.caldelix.uni.client.task.getpicmsgsdb;

import android.os.Parcel;

import com.caldelix.uni.client.task.ServiceTaskHolder;

public class GetPicMsgsDBTaskHolder extends ServiceTaskHolder {

    public final String FLAG_ACTION = "getpicmsgsdb";

    public GetPicMsgsDBTaskHolder() {
        super();

        setAction(FLAG_ACTION);
        setSingleTask(true);
        setSyncTask(false);
        setServiceTask(false);
    }

    public GetPicMsgsDBTaskHolder(Parcel source) {
        super(source);
    }
}
