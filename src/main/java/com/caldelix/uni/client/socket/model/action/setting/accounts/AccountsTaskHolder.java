/*
 * Sets the task type to "accountRSOption" under the setting action, as a single task and not a
 * sync task.
 */
package com.caldelix.uni.client.socket.model.action.setting.accounts;

import com.caldelix.uni.client.socket.model.action.setting.SettingTaskHolder;

public class AccountsTaskHolder extends SettingTaskHolder {

	public static final String FLAG_TYPE = "accountRSOption";

	public AccountsTaskHolder()
	{
		super();

		super.setType(FLAG_TYPE);
		super.setSingleTask(true);
		super.setSyncTask(false);

	}

}
