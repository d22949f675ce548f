/*
 * Task descriptor for the shieldchatui action: a freshly built one is a single, asynchronous,
 * non-service task, while the Parcel constructor restores whatever settings the superclass reads.
 */
package com.caldelix.uni.client.task.shieldchatui;

import android.os.Parcel;

import com.caldelix.uni.client.task.ServiceTaskHolder;

public class ShieldChatUITaskHolder extends ServiceTaskHolder {
    public final String FLAG_ACTION = "shieldchatui";

    public ShieldChatUITaskHolder() {
        super();
        setAction(FLAG_ACTION);
        setSingleTask(true);
        setSyncTask(false);
        setServiceTask(false);
    }

    public ShieldChatUITaskHolder(Parcel dest) {
        super(dest);
    }
}
