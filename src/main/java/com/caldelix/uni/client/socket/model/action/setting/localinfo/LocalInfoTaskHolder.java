/*
 * Marks a local-info setting task with type "localInfoOption", as a single, non-synchronous task
 * set through the SettingTaskHolder setters.
 */
package com.caldelix.uni.client.socket.model.action.setting.localinfo;

import com.caldelix.uni.client.socket.model.action.setting.SettingTaskHolder;

public class LocalInfoTaskHolder extends SettingTaskHolder {
    public static final String FLAG_TYPE = "localInfoOption";

    public LocalInfoTaskHolder() {
        setType(FLAG_TYPE);
        setSingleTask(true);
        setSyncTask(false);
    }
}
