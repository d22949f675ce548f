/*
 * Result of chat creation: chat id (null for the fake group), session id, current user id, the
 * other user's id for a one-to-one chat, and chatType 0 for one-to-one or 1 for group. It is
 * parcelled after the superclass state.
 */
package com.caldelix.uni.client.task.createchatui;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.service.holder.ResponseHoldable;

public class CreateChatUIResponseHolder extends ResponseHoldable {

	/**
	 * These match ChatStickResponseHolder's values; CreateChatUIExecutor sets FLAG_RESPONSE_ERROR
	 * for an empty member list or a failure in the one-member branch.
	 */
	public static final int FLAG_REQUEST_OK = 0x9001;
	
	public static final int FLAG_RESPONSE_ERROR = 0x9002;
	
	public String chatId;
	
	public String sessionId;
	
	public String meId;
	
	public String otherId;
	
	public int chatType;
	
	public CreateChatUIResponseHolder(){
		
	}
	
	/**
	 * Field order must stay identical to writeToParcel: chatId, sessionId, meId, otherId,
	 * chatType.
	 */
	public CreateChatUIResponseHolder(Parcel source) {
		super(source);
		chatId = source.readString();
		sessionId = source.readString();
		meId = source.readString();
		otherId = source.readString();
		chatType = source.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(chatId);
		dest.writeString(sessionId);
		dest.writeString(meId);
		dest.writeString(otherId);
		dest.writeInt(chatType);
	}

	@Override
	public String toString() {
		// responseState comes from ResponseHoldable. Integer.toHexString prints it without a
		// prefix, so 0x9002 shows as "9002".
		return "chatId:" + chatId + "|sessionId:" + sessionId + "|meId:" + meId + "|otherId:" + otherId + "|chatType:" + chatType + "|responseState:" + Integer.toHexString(responseState);
	}

	public static final Parcelable.Creator<CreateChatUIResponseHolder> CREATOR = new Parcelable.Creator<CreateChatUIResponseHolder>() {

		@Override
		public CreateChatUIResponseHolder createFromParcel(Parcel source) {
			return new CreateChatUIResponseHolder(source);
		}

		@Override
		public CreateChatUIResponseHolder[] newArray(int size) {
			return new CreateChatUIResponseHolder[size];
		}
	};
	
}
