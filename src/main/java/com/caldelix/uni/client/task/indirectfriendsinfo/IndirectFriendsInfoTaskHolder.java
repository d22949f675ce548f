/*
 * Describes the indirectfriendsinfo task as single, neither sync nor service; the Parcel
 * constructor restores it through the superclass.
 */
package com.caldelix.uni.client.task.indirectfriendsinfo;

import android.os.Parcel;

import com.caldelix.uni.client.task.ServiceTaskHolder;

public class IndirectFriendsInfoTaskHolder extends ServiceTaskHolder {
	
	public final String FLAG_ACTION = "indirectfriendsinfo";
	
	public IndirectFriendsInfoTaskHolder() {
		setAction(FLAG_ACTION);
		setSingleTask(true);
		setSyncTask(false);
		setServiceTask(false);
	}
	
	public IndirectFriendsInfoTaskHolder(Parcel dest) {
		super(dest);
	}
	
}
