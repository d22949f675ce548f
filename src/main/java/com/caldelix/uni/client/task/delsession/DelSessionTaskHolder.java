/*
 * Task descriptor for deleting sessions, tagged with the "delsession" action.
 */
package com.caldelix.uni.client.task.delsession;

import android.os.Parcel;

import com.caldelix.uni.client.task.ServiceTaskHolder;

public class DelSessionTaskHolder extends ServiceTaskHolder {
    public final String FLAG_ACTION = "delsession";

    public DelSessionTaskHolder()
    {
        super();
        setAction(FLAG_ACTION);

        // Flags the task as single, asynchronous and non-service, the same flags the
        // delete-message descriptor sets.
        setSingleTask(true);
        setSyncTask(false);
        setServiceTask(false);
    }

    /**
     * Restores action and flags through the base class only.
     */
    public DelSessionTaskHolder(Parcel dest) {
        super(dest);
    }
}
