/*
 * Task holder for file tasks whose default constructor sets the flag to FLAG.
 */
package com.caldelix.uni.client.http.file;

import android.os.Parcel;

import com.caldelix.uni.service.holder.TaskHolder;

public class FileTaskHolder extends TaskHolder {

	public static final String FLAG = "upyun";

	public FileTaskHolder() {
		setFlag(FLAG);
	}

	/**
	 * Restores state through the superclass and doesn't call setFlag, so the flag depends on what
	 * the parcel holds.
	 */
	public FileTaskHolder(Parcel dest) {
		super(dest);
	}
}
