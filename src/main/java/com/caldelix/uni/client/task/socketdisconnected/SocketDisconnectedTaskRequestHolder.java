/*
 * Carries a socket-disconnect request across a Parcel and, when run, creates a
 * SocketDisconnectedExecutor bound to this request and its task holder.
 */
package com.caldelix.uni.client.task.socketdisconnected;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.TaskRequestHolder;
import com.caldelix.uni.service.TaskExecutable;

/**
 * Socket断线
 * 
 */
public class SocketDisconnectedTaskRequestHolder extends TaskRequestHolder {
	
	/**
	 * Parcelable requires this factory so the holder can be rebuilt on the receiving side;
	 * createFromParcel delegates to the Parcel constructor.
	 */
	public static final Parcelable.Creator<SocketDisconnectedTaskRequestHolder> CREATOR = new Parcelable.Creator<SocketDisconnectedTaskRequestHolder>() {
		@Override
		public SocketDisconnectedTaskRequestHolder[] newArray(int size) {
			return new SocketDisconnectedTaskRequestHolder[size];
		}
		@Override
		public SocketDisconnectedTaskRequestHolder createFromParcel(Parcel source) {
			return new SocketDisconnectedTaskRequestHolder(source);
		}
	};
	
	public SocketDisconnectedTaskRequestHolder() {
		super();
	}
	
	public SocketDisconnectedTaskRequestHolder(Parcel in) {
		super(in);
	}

	
	@Override
	public TaskExecutable instanceTaskExecutor() {
		// mTaskHolder is inherited; both it and this request go to the TaskExecutable constructor.
		return new SocketDisconnectedExecutor(this, mTaskHolder);
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// No fields of its own, so writing defers entirely to the superclass and the Parcel
		// constructor reads back the same layout.
		super.writeToParcel(dest, flags);
	}

}
