/*
 * Carries the reply to a chat message option request. It adds no fields of its own, so parceling
 * only passes through the base response state.
 */
package com.caldelix.uni.client.socket.model.action.setting.chatmsgoption;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.socket.model.ReceiveResponseHolder;

public class ChatMsgOptionReceiveResponseHolder extends ReceiveResponseHolder {

	/**
	 * Two distinct status codes declared on this class; nothing here reads or sets them.
	 */
	public static final int FLAG_REQUEST_OK = 0x9001;
	public static final int FLAG_RESPONSE_ERROR = 0x9002;

	public ChatMsgOptionReceiveResponseHolder() {
		super();
	}

	public ChatMsgOptionReceiveResponseHolder(Parcel in) {
		super(in);
	}

	public static final Parcelable.Creator<ChatMsgOptionReceiveResponseHolder> CREATOR = new Creator<ChatMsgOptionReceiveResponseHolder>() {
		@Override
		public ChatMsgOptionReceiveResponseHolder createFromParcel(Parcel in) {
			return new ChatMsgOptionReceiveResponseHolder(in);
		}

		@Override
		public ChatMsgOptionReceiveResponseHolder[] newArray(int size) {
			return new ChatMsgOptionReceiveResponseHolder[size];
		}
	};

	/**
	 * There are no extra fields, so the write only delegates, matching a Parcel constructor that
	 * only reads base state.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
	}

}
