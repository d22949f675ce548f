/*
 * Marks an upload task holder as a voice upload through its type; the Parcel constructor leaves
 * restoring it to the parent.
 */
package com.caldelix.uni.client.http.file.upload.voice;

import android.os.Parcel;

import com.caldelix.uni.client.http.file.upload.FileUploadTaskHolder;

public class FileVoiceUploadTaskHolder extends FileUploadTaskHolder{
	public static final String FLAG_TYPE = "voice";
	public FileVoiceUploadTaskHolder(){
		setType(FLAG_TYPE);
	}
	
	public FileVoiceUploadTaskHolder(Parcel in){
		super(in);
	}
}
