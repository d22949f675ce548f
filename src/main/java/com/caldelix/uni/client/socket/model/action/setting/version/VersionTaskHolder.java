/*
 * Describes the version-check task under SettingTaskHolder; its constructor sets the type
 * "setVersion" and marks the task as single and asynchronous.
 */
package com.caldelix.uni.client.socket.model.action.setting.version;

import com.caldelix.uni.client.socket.model.action.setting.SettingTaskHolder;

/**
 * 版本检测动作
 */
public class VersionTaskHolder extends SettingTaskHolder {

    /**
     * Flag:执行动作
     */
    public static final String FLAG_TYPE = "setVersion";

    public VersionTaskHolder() {
        this.setType(FLAG_TYPE);
        this.setSingleTask(true);/*单一任务*/
        this.setSyncTask(false);/*异步任务*/
    }

}
