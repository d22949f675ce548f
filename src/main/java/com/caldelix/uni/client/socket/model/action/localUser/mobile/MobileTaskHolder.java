/*
 * Describes the task that updates the local user's mobile ID on the server, flagged as single and
 * synchronous.
 */
package com.caldelix.uni.client.socket.model.action.localUser.mobile;

import android.os.Parcel;

import com.caldelix.uni.client.socket.model.action.localUser.LocalUserTaskHolder;

public class MobileTaskHolder extends LocalUserTaskHolder
{

	public MobileTaskHolder(){
		super();
		setType(FLAG_TYPE);
		setSingleTask(true);
		setSyncTask(true);
	}
	/**
	 * The parcel path does not run the flag setup above.
	 */
	public MobileTaskHolder(Parcel dest)
	{
		super(dest);

	}

	
	//更新服务器本地用户的手机ID
	public static final String FLAG_TYPE="updateMobileId";
	
}
