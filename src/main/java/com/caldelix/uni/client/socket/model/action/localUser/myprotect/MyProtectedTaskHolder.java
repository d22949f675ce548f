/*
 * Configures the task that queries the local user's own protected profile: its type, the requested
 * fields bio and photos, the self scope, a mark, single and not synchronous.
 */
package com.caldelix.uni.client.socket.model.action.localUser.myprotect;

import android.os.Parcel;

import com.caldelix.uni.client.socket.model.action.localUser.LocalUserTaskHolder;

public class MyProtectedTaskHolder extends LocalUserTaskHolder
{
	
	
	public MyProtectedTaskHolder(){
		super();
		setType(FLAG_TYPE);
		setQueryType(FLAG_QUERYTYPE);
		setQueryType1(FLAG_QUERYTYPE1);
		setMark(FLAG_MARK);
		setSingleTask(true);
		setSyncTask(false);
	}
	
	/**
	 * The parcel constructor does not call the setters above.
	 */
	public MyProtectedTaskHolder(Parcel in){
		super(in);
	}
	
	
	//查询个人的受保护资料
	public static final String FLAG_TYPE="queryDbProtectedBylocalId";
	/**
	 * Comma-separated list of requested fields.
	 */
	public static final String FLAG_QUERYTYPE="bio,photos";
	public static final String FLAG_QUERYTYPE1="self";
	public static final String FLAG_MARK="my_procected_local";
	
}
