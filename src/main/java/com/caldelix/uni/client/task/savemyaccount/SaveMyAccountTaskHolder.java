package com.caldelix.uni.client.task.savemyaccount;

import android.os.Parcel;

import com.caldelix.uni.client.task.ServiceTaskHolder;

/**
 * Stores the accounts chosen at login as this device's own.
 */
public class SaveMyAccountTaskHolder extends ServiceTaskHolder {

	public static final String FLAG_ACTION = "save_my_account";

	public SaveMyAccountTaskHolder() {
		setAction(FLAG_ACTION);
		setSingleTask(true);
		setSyncTask(false);
		setServiceTask(false);
	}

	public SaveMyAccountTaskHolder(Parcel source) {
		super(source);
	}
}
