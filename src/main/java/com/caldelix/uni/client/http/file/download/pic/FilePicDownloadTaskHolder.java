/*
 * Picture download task holder. Building one sets the flag to "upyun", the action to "download"
 * and the type to "pic", in that order, through the constructor chain.
 */
package com.caldelix.uni.client.http.file.download.pic;

import android.os.Parcel;

import com.caldelix.uni.client.http.file.download.FileDownloadTaskHolder;

public class FilePicDownloadTaskHolder extends FileDownloadTaskHolder {

	public static final String FLAG_TYPE = "pic";

	public FilePicDownloadTaskHolder() {
		setType(FLAG_TYPE);
	}

	/**
	 * The parcel path doesn't call setType, so the type comes only from the superclass restoring
	 * state.
	 */
	public FilePicDownloadTaskHolder(Parcel dest) {
		super(dest);
	}
}
