/*
 * Carries the server's reply to a shield-chat request across Android Parcel boundaries; it adds no
 * fields of its own, so writing and reading are both handed to ReceiveResponseHolder.
 */
package com.caldelix.uni.client.socket.model.action.chat.shield;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.socket.model.ReceiveResponseHolder;

public class ShieldChatResponseHolder extends ReceiveResponseHolder {
	/**
	 * Parcelable needs this creator; it rebuilds instances through the Parcel constructor. Any
	 * field added later must be written after super.writeToParcel and read after super(in), in the
	 * same order.
	 */
	public static final Parcelable.Creator<ShieldChatResponseHolder> CREATOR = new Parcelable.Creator<ShieldChatResponseHolder>() {
		@Override
		public ShieldChatResponseHolder createFromParcel(Parcel source) {
			return new ShieldChatResponseHolder(source);
		}

		@Override
		public ShieldChatResponseHolder[] newArray(int size) {
			return new ShieldChatResponseHolder[size];
		}
	};

	public ShieldChatResponseHolder() {
		super();
	}

	public ShieldChatResponseHolder(Parcel in) {
		super(in);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
	}
}
