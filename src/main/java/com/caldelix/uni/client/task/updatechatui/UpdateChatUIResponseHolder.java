/*
 * Parcelable reply for a chat update that carries only the superclass state; the executor sets
 * FLAG_REQUEST_OK or FLAG_RESPONSE_ERROR and, on a server error, the error code.
 */
package com.caldelix.uni.client.task.updatechatui;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.service.holder.ResponseHoldable;

/**
 * 更新某个聊天任务响应封装
 * 
 */
public class UpdateChatUIResponseHolder extends ResponseHoldable {

	/**
	 * Same numbers as the token update response flags.
	 */
	public static final int FLAG_REQUEST_OK = 0x9001;
	public static final int FLAG_RESPONSE_ERROR = 0x9002;

	public UpdateChatUIResponseHolder() {
		super();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
	}

	public static final Parcelable.Creator<UpdateChatUIResponseHolder> CREATOR = new Parcelable.Creator<UpdateChatUIResponseHolder>() {
		public UpdateChatUIResponseHolder createFromParcel(Parcel source) {
			return new UpdateChatUIResponseHolder(source);
		}

		public UpdateChatUIResponseHolder[] newArray(int size) {
			return new UpdateChatUIResponseHolder[size];
		}
	};

	public UpdateChatUIResponseHolder(Parcel in) {
		super(in);
	}
}
