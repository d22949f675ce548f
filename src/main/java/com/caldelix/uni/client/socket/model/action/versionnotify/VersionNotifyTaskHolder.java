/*
 * Marks a "version.notify" server push as a single, non-sync, non-service task.
 * ReceiveController.analysePush compares the push name with FLAG_SERVER_PUSH to create this holder
 * for VersionNotifyExecutor.
 */
package com.caldelix.uni.client.socket.model.action.versionnotify;

import android.os.Parcel;

import com.caldelix.uni.client.task.ServiceTaskHolder;

public class VersionNotifyTaskHolder extends ServiceTaskHolder
{

	public static final String	FLAG_SERVER_PUSH	= "version.notify";

	public VersionNotifyTaskHolder()
	{
		super();
		this.setAction(FLAG_SERVER_PUSH);
		this.setSingleTask(true);
		this.setSyncTask(false);
		this.setServiceTask(false);
	}

	/**
	 * Restores only the state kept by ServiceTaskHolder, since this class has no fields of its
	 * own.
	 */
	public VersionNotifyTaskHolder(Parcel source)
	{
		super(source);
	}

}
