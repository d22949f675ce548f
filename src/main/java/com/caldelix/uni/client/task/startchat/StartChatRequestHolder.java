/*
 * Parcelable request that starts the chat task; when run it creates a StartChatExecutor holding
 * this request and the inherited task holder.
 */
package com.caldelix.uni.client.task.startchat;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.TaskRequestHolder;
import com.caldelix.uni.service.TaskExecutable;

/**
 * 开始聊天
 * 
 */
public class StartChatRequestHolder extends TaskRequestHolder {

	/**
	 * Parcelable factory that rebuilds requests through the Parcel constructor on the receiving
	 * side.
	 */
	public static final Parcelable.Creator<StartChatRequestHolder> CREATOR = new Parcelable.Creator<StartChatRequestHolder>() {
		@Override
		public StartChatRequestHolder[] newArray(int size) {
			return new StartChatRequestHolder[size];
		}

		@Override
		public StartChatRequestHolder createFromParcel(Parcel source) {
			return new StartChatRequestHolder(source);
		}
	};
	
	public StartChatRequestHolder() {
		super();
	}
	
	public StartChatRequestHolder(Parcel in) {
		super(in);
	}

	@Override
	public TaskExecutable instanceTaskExecutor() {
		return new StartChatExecutor(this, mTaskHolder);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// No extra fields, so serialization is entirely the superclass's.
		super.writeToParcel(dest, flags);
	}


}
