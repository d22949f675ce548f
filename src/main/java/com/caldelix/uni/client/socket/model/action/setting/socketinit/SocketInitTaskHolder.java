/*
 * Marks a socket-init task with type "socketInit", as a single, non-synchronous task via the
 * SettingTaskHolder setters.
 */
package com.caldelix.uni.client.socket.model.action.setting.socketinit;

import com.caldelix.uni.client.socket.model.action.setting.SettingTaskHolder;

public class SocketInitTaskHolder extends SettingTaskHolder {
    public static final String FLAG_TYPE = "socketInit";

    public SocketInitTaskHolder() {
        setType(FLAG_TYPE);
        setSingleTask(true);
        setSyncTask(false);
    }
}
