/*
 * Response that the task callback receives for the socket create task, carrying the outcome as one
 * of the state codes below. Parceling adds nothing beyond what ResponseHoldable writes.
 */
package com.caldelix.uni.client.socket.create;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.service.holder.ResponseHoldable;

public class CreateTaskResponseHolder extends ResponseHoldable{

	/**
	 * WbSocketThread reports CONNECTED, ERROR and DISCONNECTED, and CreateSocketTaskExecutor
	 * reports CONNECTED_ALREADY.
	 */
	public static final int STATE_SOCKET_CONNECTED = 4112;
	public static final int STATE_SOCKET_UNCONNECTED = 4113;
	public static final int STATE_SOCKET_DISCONNECTED = 4114;
	public static final int STATE_SOCKET_ERROR = 4115;
	public static final int STATE_SOCKET_RECEIVE_MSG = 4116;
	public static final int STATE_SOCKET_CONNECTED_ALREADY = 4117;
	
	public CreateTaskResponseHolder() {
		super();
	}
	
	public CreateTaskResponseHolder(Parcel source) {
		super(source);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
	}

	public static final Parcelable.Creator<CreateTaskResponseHolder> CREATOR = new Parcelable.Creator<CreateTaskResponseHolder>() {

		@Override
		public CreateTaskResponseHolder createFromParcel(Parcel source) {
			return new CreateTaskResponseHolder(source);
		}

		@Override
		public CreateTaskResponseHolder[] newArray(int size) {
			return new CreateTaskResponseHolder[size];
		}
	};

}
