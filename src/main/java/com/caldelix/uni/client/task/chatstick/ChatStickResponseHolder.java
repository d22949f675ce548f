/*
 * Response that echoes the session id and stick value to the callback, parcelled in the same field
 * order as its request.
 */
package com.caldelix.uni.client.task.chatstick;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.service.holder.ResponseHoldable;

public class ChatStickResponseHolder extends ResponseHoldable {

	/**
	 * ChatStickExecutor sets FLAG_REQUEST_OK after its database update; FLAG_RESPONSE_ERROR is the
	 * matching error value.
	 */
	public static final int FLAG_REQUEST_OK = 0x9001;

	public static final int FLAG_RESPONSE_ERROR = 0x9002;

	public String sessionId;

	public int stick;
	
	public ChatStickResponseHolder(){
		
	}
	
	/**
	 * Reads must mirror writeToParcel: superclass fields, then sessionId, then stick.
	 */
	public ChatStickResponseHolder(Parcel source) {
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

	
	
	public static final Parcelable.Creator<ChatStickResponseHolder> CREATOR = new Parcelable.Creator<ChatStickResponseHolder>() {

		@Override
		public ChatStickResponseHolder createFromParcel(Parcel source) {
			return new ChatStickResponseHolder(source);
		}

		@Override
		public ChatStickResponseHolder[] newArray(int size) {
			return new ChatStickResponseHolder[size];
		}
	};
	
}
