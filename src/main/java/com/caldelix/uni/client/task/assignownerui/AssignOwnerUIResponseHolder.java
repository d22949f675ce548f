/*
 * Parcelable result for the assign-owner UI task; it adds only two response-state constants to its
 * parent and serializes nothing beyond the parent's fields.
 */
package com.caldelix.uni.client.task.assignownerui;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.service.holder.ResponseHoldable;

public class AssignOwnerUIResponseHolder extends ResponseHoldable {
	/**
	 * Values passed to setResponseState by AssignOwnerUIExecutor: OK after a successful reply,
	 * error when the reply carries an error code.
	 */
	public static final int FLAG_REQUEST_OK = 0x9001;
	public static final int FLAG_RESPONSE_ERROR = 0x9002;
	
	public static final Parcelable.Creator<AssignOwnerUIResponseHolder> CREATOR = new Parcelable.Creator<AssignOwnerUIResponseHolder>() {

		@Override
		public AssignOwnerUIResponseHolder createFromParcel(Parcel source) {
			return new AssignOwnerUIResponseHolder(source);
		}

		@Override
		public AssignOwnerUIResponseHolder[] newArray(int size) {
			return new AssignOwnerUIResponseHolder[size];
		}
	};
	
	public AssignOwnerUIResponseHolder() {
		
	}
	
	public AssignOwnerUIResponseHolder(Parcel source) {
		super(source);
	}
	
	@Override
	public void writeToParcel(Parcel dest, int falgs) {
		super.writeToParcel(dest, falgs);
	}
	
}
