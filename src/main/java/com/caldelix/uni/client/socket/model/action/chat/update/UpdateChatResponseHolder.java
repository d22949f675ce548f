/*
 * Carries the server's reply to an update-chat request across Android Parcel boundaries, adding
 * one int type after the fields of ReceiveResponseHolder.
 */
package com.caldelix.uni.client.socket.model.action.chat.update;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.socket.model.ReceiveResponseHolder;

public class UpdateChatResponseHolder extends ReceiveResponseHolder {
	public static final Parcelable.Creator<UpdateChatResponseHolder> CREATOR = new Parcelable.Creator<UpdateChatResponseHolder>() {
		@Override
		public UpdateChatResponseHolder createFromParcel(Parcel source) {
			return new UpdateChatResponseHolder(source);
		}

		@Override
		public UpdateChatResponseHolder[] newArray(int size) {
			return new UpdateChatResponseHolder[size];
		}
	};
	/* 修改类型 */
	public int type;

	public UpdateChatResponseHolder() {
		super();
	}

	public UpdateChatResponseHolder(Parcel in) {
		// type must be read right after super(in) because writeToParcel writes it right after the
		// superclass fields; changing the order on only one side would misread the Parcel.
		super(in);
		type = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(type);
	}
}
