/*
 * Marks an SNS user-info setting task with type "snsUserInfoOption", as a single, non-synchronous
 * task via the SettingTaskHolder setters.
 */
package com.caldelix.uni.client.socket.model.action.setting.userinfo;

import com.caldelix.uni.client.socket.model.action.setting.SettingTaskHolder;

public class UserInfosTaskHolder extends SettingTaskHolder {
    public static final String FLAG_TYPE = "snsUserInfoOption";

    public UserInfosTaskHolder() {
        setType(FLAG_TYPE);
        setSingleTask(true);
        setSyncTask(false);
    }
}
