/*
 * Describes the task that queries the local user's private profile, flagged single and not
 * synchronous.
 */
package com.caldelix.uni.client.socket.model.action.localUser.privat;

import android.os.Parcel;

import com.caldelix.uni.client.socket.model.action.localUser.LocalUserTaskHolder;

public class PrivateTaskHolder extends LocalUserTaskHolder
{

	
	public PrivateTaskHolder(){
		super();
		setType(FLAG_TYPE);
		setSingleTask(true);
		setSyncTask(false);
		
	
	}
	
	/**
	 * The parcel constructor does not rerun these setters.
	 */
	public PrivateTaskHolder(Parcel in){
		super(in);
	}
	
	//查询个人的私密资料
	public static final String FLAG_TYPE="queryDbPrivateBylocalId";
	

}
