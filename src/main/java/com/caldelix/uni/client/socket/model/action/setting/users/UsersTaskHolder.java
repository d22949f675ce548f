/*
 * Marks an SNS friends setting task with type "snsFriendsOption", as a single, non-synchronous
 * task via the SettingTaskHolder setters.
 */
package com.caldelix.uni.client.socket.model.action.setting.users;

import com.caldelix.uni.client.socket.model.action.setting.SettingTaskHolder;

public class UsersTaskHolder extends SettingTaskHolder {
    public static final String FLAG_TYPE = "snsFriendsOption";

    public UsersTaskHolder() {
        setType(FLAG_TYPE);
        setSingleTask(true);
        setSyncTask(false);
    }
}
