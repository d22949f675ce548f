/*
 * Task holder for the update-major request, sending type "setting" with query type "updateMajor"
 * as a single, asynchronous task.
 */
package com.caldelix.uni.client.socket.model.action.account.updatemajor;

import android.os.Parcel;

import com.caldelix.uni.client.socket.model.action.account.AccountTaskHolder;

public class UpdateMajorTaskHolder extends AccountTaskHolder {

    public static final String FLAG_TYPE = "setting";
    public static String FLAG_QUERYTYPE1 = "updateMajor";

    public UpdateMajorTaskHolder() {
        setType(FLAG_TYPE);
        setQueryType1(FLAG_QUERYTYPE1);
        setSingleTask(true);
        setSyncTask(false);
    }

    /**
     * Restores state through the base class only; the setters in the no-arg constructor do not run
     * here.
     */
    public UpdateMajorTaskHolder(Parcel in) {
        super(in);
    }
}
