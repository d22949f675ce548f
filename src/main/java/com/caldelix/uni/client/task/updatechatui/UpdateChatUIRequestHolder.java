/*
 * Parcelable request for a chat update, naming the session, the kind of change and the new value;
 * instanceTaskExecutor builds the UpdateChatUIExecutor that acts on it. writeToParcel and the
 * Parcel constructor keep the same order after the superclass data: sessionId, type, value.
 */
package com.caldelix.uni.client.task.updatechatui;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.TaskRequestHolder;
import com.caldelix.uni.service.TaskExecutable;

/**
 * 更新某个聊天任务请求封装
 * 
 */
public class UpdateChatUIRequestHolder extends TaskRequestHolder {
	public String sessionId;
	/**
	 * Selects which chat column the executor updates; values outside 1 to 3 produce no request.
	 */
	public int type;
	/**
	 * Written verbatim to the chat column, and appended to the system message for notice and name
	 * changes.
	 */
	public String value;

	public UpdateChatUIRequestHolder() {
		super();
	}

	@Override
	public TaskExecutable instanceTaskExecutor() {
		return new UpdateChatUIExecutor(this, mTaskHolder);
	}

	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		super.writeToParcel(dest, arg1);
		dest.writeString(sessionId);
		dest.writeInt(type);
		dest.writeString(value);
	}

	public static final Parcelable.Creator<UpdateChatUIRequestHolder> CREATOR = new Parcelable.Creator<UpdateChatUIRequestHolder>() {
		public UpdateChatUIRequestHolder createFromParcel(Parcel source) {
			return new UpdateChatUIRequestHolder(source);
		}

		public UpdateChatUIRequestHolder[] newArray(int size) {
			return new UpdateChatUIRequestHolder[size];
		}
	};

	public UpdateChatUIRequestHolder(Parcel in) {
		super(in);
		sessionId = in.readString();
		type = in.readInt();
		value = in.readString();
	}
}
