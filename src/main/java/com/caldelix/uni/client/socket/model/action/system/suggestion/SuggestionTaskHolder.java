/*
 * Describes the suggestion task; the implicit SystemTaskHolder constructor sets the "system"
 * action, then this one adds type "suggestion" and marks the task single and asynchronous.
 */
package com.caldelix.uni.client.socket.model.action.system.suggestion;

import com.caldelix.uni.client.socket.model.action.system.SystemTaskHolder;

public class SuggestionTaskHolder extends SystemTaskHolder {

    /**
     * Flag:执行动作
     */
    public static final String FLAG_TYPE = "suggestion";

    public SuggestionTaskHolder() {
        this.setType(FLAG_TYPE);
        this.setSingleTask(true);/*单一任务*/
        this.setSyncTask(false);/*异步任务*/
    }

}
