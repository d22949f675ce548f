/*
 * Marks an upload task holder as a picture upload through its type; the Parcel constructor leaves
 * restoring it to the parent.
 */
package com.caldelix.uni.client.http.file.upload.pic;

import android.os.Parcel;

import com.caldelix.uni.client.http.file.upload.FileUploadTaskHolder;

public class FilePicUploadTaskHolder extends FileUploadTaskHolder{
	public static final String FLAG_TYPE = "pic";
	public FilePicUploadTaskHolder(){
		setType(FLAG_TYPE);
	}
	
	public FilePicUploadTaskHolder(Parcel in){
		super(in);
	}
}
