/*
 * Sets the task type to "chatMsgOption" under the setting action, as a single task and not a sync
 * task.
 */
package com.caldelix.uni.client.socket.model.action.setting.chatmsgoption;

import com.caldelix.uni.client.socket.model.action.setting.SettingTaskHolder;

public class ChatMsgOptionTaskHolder extends SettingTaskHolder {

	public static final String FLAG_TYPE = "chatMsgOption";

	public ChatMsgOptionTaskHolder()
	{
		super();

		super.setType(FLAG_TYPE);
		super.setSingleTask(true);
		super.setSyncTask(false);

	}

}
