/*
 * Sets the task type to "setLanguage" under the setting action, as a single task and not a sync
 * task.
 */
package com.caldelix.uni.client.socket.model.action.setting.language;

import com.caldelix.uni.client.socket.model.action.setting.SettingTaskHolder;

public class LanguageTaskHolder extends SettingTaskHolder {


    public static final String FLAG_TYPE = "setLanguage";

    public LanguageTaskHolder() {
        super();

        super.setType(FLAG_TYPE);
        super.setSingleTask(true);
        super.setSyncTask(false);
    }

}
