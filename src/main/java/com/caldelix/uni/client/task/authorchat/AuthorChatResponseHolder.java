/*
 * Parcelable result for the chat authorization task, carrying the session id it concerns alongside
 * the parent's fields.
 */
package com.caldelix.uni.client.task.authorchat;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.service.holder.ResponseHoldable;

public class AuthorChatResponseHolder extends ResponseHoldable {
	/**
	 * OK is set after the server's authorize reply; error is set when the session is unusable or
	 * the reply carries an error code.
	 */
	public static final int FLAG_REQUEST_OK = 0x9001;
	public static final int FLAG_RESPONSE_ERROR = 0x9002;
	
	
	public static final Parcelable.Creator<AuthorChatResponseHolder> CREATOR = new Parcelable.Creator<AuthorChatResponseHolder>() {

		@Override
		public AuthorChatResponseHolder createFromParcel(Parcel source) {
			return new AuthorChatResponseHolder(source);
		}

		@Override
		public AuthorChatResponseHolder[] newArray(int size) {
			return new AuthorChatResponseHolder[size];
		}
	};
	
	public String sessionId;
	public AuthorChatResponseHolder() {
		
	}
	
	/**
	 * sessionId follows the parent's fields in both the read and the write, and both orders must
	 * match.
	 */
	public AuthorChatResponseHolder(Parcel source) {
		super(source);
		sessionId = source.readString();
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(sessionId);
	}
	
}
