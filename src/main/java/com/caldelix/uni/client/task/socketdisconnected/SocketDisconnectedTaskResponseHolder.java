/*
 * Parcelable response type for the socket-disconnect task, with no fields beyond ResponseHoldable;
 * SocketDisconnectedExecutor returns null rather than an instance of it.
 */
package com.caldelix.uni.client.task.socketdisconnected;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.service.holder.ResponseHoldable;

/**
 * Socket断线
 * 
 */
public class SocketDisconnectedTaskResponseHolder extends ResponseHoldable {

	/**
	 * Parcelable factory; each entry rebuilds an instance through the Parcel constructor.
	 */
	public static final Parcelable.Creator<SocketDisconnectedTaskResponseHolder> CREATOR = new Parcelable.Creator<SocketDisconnectedTaskResponseHolder>() {
		@Override
		public SocketDisconnectedTaskResponseHolder[] newArray(int size) {
			return new SocketDisconnectedTaskResponseHolder[size];
		}

		@Override
		public SocketDisconnectedTaskResponseHolder createFromParcel(Parcel source) {
			return new SocketDisconnectedTaskResponseHolder(source);
		}
	};
	
	public SocketDisconnectedTaskResponseHolder() {
		super();
	}
	
	public SocketDisconnectedTaskResponseHolder(Parcel in) {
		super(in);
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Adds nothing, so only what ResponseHoldable writes is parceled.
		super.writeToParcel(dest, flags);
	}

}
