/*
 * Carries the server's reply to an unshield-chat request across Android Parcel boundaries; it adds
 * no fields of its own, so writing and reading are both handed to ReceiveResponseHolder.
 */
package com.caldelix.uni.client.socket.model.action.chat.unshield;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.socket.model.ReceiveResponseHolder;

public class UnshieldChatResponseHolder extends ReceiveResponseHolder {
	/**
	 * Parcelable needs this creator; it rebuilds instances through the Parcel constructor. Any
	 * field added later must be written after super.writeToParcel and read after super(in), in the
	 * same order.
	 */
	public static final Parcelable.Creator<UnshieldChatResponseHolder> CREATOR = new Parcelable.Creator<UnshieldChatResponseHolder>() {
		@Override
		public UnshieldChatResponseHolder createFromParcel(Parcel source) {
			return new UnshieldChatResponseHolder(source);
		}

		@Override
		public UnshieldChatResponseHolder[] newArray(int size) {
			return new UnshieldChatResponseHolder[size];
		}
	};

	public UnshieldChatResponseHolder() {
		super();
	}

	public UnshieldChatResponseHolder(Parcel in) {
		super(in);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
	}
}
