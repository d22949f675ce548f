/*
 * Download task holder: the superclass constructor sets the "upyun" flag, and this class then sets
 * the action to "download".
 */
package com.caldelix.uni.client.http.file.download;

import android.os.Parcel;

import com.caldelix.uni.client.http.file.FileTaskHolder;

public class FileDownloadTaskHolder extends FileTaskHolder {

	public static final String FLAG_ACTION = "download";

	public FileDownloadTaskHolder() {
		setAction(FLAG_ACTION);
	}

	public FileDownloadTaskHolder(Parcel dest) {
		super(dest);
	}
}
