/*
 * Carries a session id and an integer stick value through a Parcel and builds the
 * ChatStickExecutor that stores them.
 */
package com.caldelix.uni.client.task.chatstick;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.TaskRequestHolder;
import com.caldelix.uni.service.TaskExecutable;

public class ChatStickRequestHolder extends TaskRequestHolder {

	public String sessionId;
	
	public int stick;
	
	public ChatStickRequestHolder(){
		
	}
	
	/**
	 * Reads the superclass fields first, then sessionId, then stick, the same order writeToParcel
	 * writes them; the two methods must change together.
	 */
	public ChatStickRequestHolder(Parcel source) {
		super(source);
		this.sessionId = source.readString();
		this.stick = source.readInt();
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(this.sessionId);
		dest.writeInt(this.stick);
	}


	@Override
	public TaskExecutable instanceTaskExecutor() {
		// The executor gets this holder and casts it back to ChatStickRequestHolder in run.
		return new ChatStickExecutor(this, mTaskHolder);
	}
	
	/**
	 * Parcelable needs this CREATOR to rebuild a ChatStickRequestHolder on the receiving side.
	 */
	public static final Parcelable.Creator<ChatStickRequestHolder> CREATOR = new Parcelable.Creator<ChatStickRequestHolder>() {

		@Override
		public ChatStickRequestHolder createFromParcel(Parcel source) {
			return new ChatStickRequestHolder(source);
		}

		@Override
		public ChatStickRequestHolder[] newArray(int size) {
			return new ChatStickRequestHolder[size];
		}
	};
	
}
