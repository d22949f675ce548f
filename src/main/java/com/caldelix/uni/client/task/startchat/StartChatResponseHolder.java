/*
 * Result of the chat task, delivered through the task callback; StartChatExecutor sets its state
 * to FLAG_REQUEST_OK or FLAG_RESPONSE_ERROR and copies an error code when one arrived.
 */
package com.caldelix.uni.client.task.startchat;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.service.holder.ResponseHoldable;

/**
 * 开始聊天
 * 
 */
public class StartChatResponseHolder extends ResponseHoldable {

	/**
	 * 请求成功
	 */
	public static final int FLAG_REQUEST_OK = 0x9001;

	/**
	 * 网络异常或请求失败。
	 */
	public static final int FLAG_RESPONSE_ERROR = 0x9002;
	
	/**
	 * Parcelable factory; the flag constants are static, and since writeToParcel adds nothing,
	 * only ResponseHoldable's state is parceled.
	 */
	public static final Parcelable.Creator<StartChatResponseHolder> CREATOR = new Parcelable.Creator<StartChatResponseHolder>() {
		@Override
		public StartChatResponseHolder[] newArray(int size) {
			return new StartChatResponseHolder[size];
		}

		@Override
		public StartChatResponseHolder createFromParcel(Parcel source) {
			return new StartChatResponseHolder(source);
		}
	};
	
	public StartChatResponseHolder() {
		super();
	}
	
	public StartChatResponseHolder(Parcel in) {
		super(in);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
	}

}
