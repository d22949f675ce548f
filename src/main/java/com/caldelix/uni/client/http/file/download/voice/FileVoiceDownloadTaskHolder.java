/*
 * Voice download task holder. Building one sets the flag to "upyun", the action to "download" and
 * the type to "voice", in that order, through the constructor chain.
 */
package com.caldelix.uni.client.http.file.download.voice;

import android.os.Parcel;

import com.caldelix.uni.client.http.file.download.FileDownloadTaskHolder;

public class FileVoiceDownloadTaskHolder extends FileDownloadTaskHolder {

	public static final String FLAG_TYPE = "voice";

	public FileVoiceDownloadTaskHolder() {
		setType(FLAG_TYPE);
	}

	/**
	 * The parcel path doesn't call setType, so the type comes only from the superclass restoring
	 * state.
	 */
	public FileVoiceDownloadTaskHolder(Parcel dest) {
		super(dest);
	}
}
