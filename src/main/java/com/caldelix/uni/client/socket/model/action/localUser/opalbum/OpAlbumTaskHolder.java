/*
 * Describes an album add or delete task; the constructor's boolean picks the type, and both kinds
 * run as single synchronous tasks.
 */
package com.caldelix.uni.client.socket.model.action.localUser.opalbum;

import android.os.Parcel;

import com.caldelix.uni.client.socket.model.action.localUser.LocalUserTaskHolder;

public class OpAlbumTaskHolder extends LocalUserTaskHolder
{

	public OpAlbumTaskHolder(boolean isAdd){
		super();
		// isAdd true gives addAlbum, false gives delAlbum.
		if(isAdd)
			setType(FLAG_TYPE_ADD);	
		else
			setType(FLAG_TYPE_DEL);	
		setSingleTask(true);
		setSyncTask(true);

	}
	public OpAlbumTaskHolder(Parcel dest)
	{
		super(dest);

	}


	public static final String FLAG_TYPE_ADD="addAlbum";
	public static final String FLAG_TYPE_DEL="delAlbum";
	
}
