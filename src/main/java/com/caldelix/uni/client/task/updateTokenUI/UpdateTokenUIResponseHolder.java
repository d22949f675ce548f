/*
 * Parcelable reply for the token update task that returns the uid to the caller; the executor sets
 * its response state and, on a server error, its error code. uid is written after the superclass
 * data and read back in the same order.
 */
package com.caldelix.uni.client.task.updateTokenUI;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.service.holder.ResponseHoldable;

/**
 * 更新Token任务响应封装
 * 
 */
public class UpdateTokenUIResponseHolder extends ResponseHoldable {

	/**
	 * Values passed to setResponseState; the chat update response uses the same two numbers.
	 */
	public static final int FLAG_REQUEST_OK = 0x9001;
	public static final int FLAG_RESPONSE_ERROR = 0x9002;
	
	public String uid = null;

	public UpdateTokenUIResponseHolder() {
		super();
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(uid);
	}
	
	public static final Parcelable.Creator<UpdateTokenUIResponseHolder> CREATOR = new Parcelable.Creator<UpdateTokenUIResponseHolder>() {
		public UpdateTokenUIResponseHolder createFromParcel(Parcel source) {
			return new UpdateTokenUIResponseHolder(source);
		}

		public UpdateTokenUIResponseHolder[] newArray(int size) {
			return new UpdateTokenUIResponseHolder[size];
		}
	};

	public UpdateTokenUIResponseHolder(Parcel in) {
		super(in);
		uid = in.readString();
	}
}
