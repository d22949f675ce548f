/*
 * Marks a file task as an upload through its action; the Parcel constructor leaves restoring state
 * to the parent class.
 */
package com.caldelix.uni.client.http.file.upload;

import android.os.Parcel;

import com.caldelix.uni.client.http.file.FileTaskHolder;

public class FileUploadTaskHolder extends FileTaskHolder{
	public static final String FLAG_ACTION = "upload";
	public FileUploadTaskHolder(){
		setAction(FLAG_ACTION);
	}

	public FileUploadTaskHolder(Parcel in) {
		super(in);
	}
}
