/*
 * Task descriptor for deleting a message, tagged with the "delmsg" action.
 */
package com.caldelix.uni.client.task.delmsg;

import android.os.Parcel;

import com.caldelix.uni.client.task.ServiceTaskHolder;

public class DelMsgTaskHolder extends ServiceTaskHolder {
    public final String FLAG_ACTION = "delmsg";

    public DelMsgTaskHolder()
    {
        super();
        setAction(FLAG_ACTION);

        // Flags the task as a single, asynchronous, non-service task.
        setSingleTask(true);
        setSyncTask(false);
        setServiceTask(false);
    }

    /**
     * Restores action and flags through the base class only; the defaults above are not reapplied.
     */
    public DelMsgTaskHolder(Parcel dest) {
        super(dest);
    }
}
