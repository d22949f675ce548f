/*
 * Parcelable request naming the session whose chat should be authorized; instanceTaskExecutor
 * wraps it, together with its task holder, in an AuthorChatExecutor.
 */
package com.caldelix.uni.client.task.authorchat;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.TaskRequestHolder;
import com.caldelix.uni.service.TaskExecutable;

public class AuthorChatRequestHolder extends TaskRequestHolder {
	public String sessionId;
	
	public static final Parcelable.Creator<AuthorChatRequestHolder> CREATOR = new Parcelable.Creator<AuthorChatRequestHolder>() {
		@Override
		public AuthorChatRequestHolder createFromParcel(Parcel source) {
			return new AuthorChatRequestHolder(source);
		}

		@Override
		public AuthorChatRequestHolder[] newArray(int size) {
			return new AuthorChatRequestHolder[size];
		}
	};
	public AuthorChatRequestHolder() {
		
	}
	
	/**
	 * sessionId is read right after the parent's state, the same position writeToParcel uses, so
	 * the two orders must stay in step.
	 */
	public AuthorChatRequestHolder(Parcel source) {
		super(source);
		sessionId = source.readString();
	}
	
	@Override
	public TaskExecutable instanceTaskExecutor() {
		return new AuthorChatExecutor(this, mTaskHolder);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(sessionId);
	}
}
