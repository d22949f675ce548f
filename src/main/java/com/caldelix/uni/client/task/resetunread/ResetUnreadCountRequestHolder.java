/*
 * Carries the session id for the reset-unread task across a Parcel and builds the executor that
 * acts on it.
 */
package com.caldelix.uni.client.task.resetunread;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.TaskRequestHolder;
import com.caldelix.uni.service.TaskExecutable;

public class ResetUnreadCountRequestHolder extends TaskRequestHolder {

	public String sessionId;

	public ResetUnreadCountRequestHolder() {
	}

	/**
	 * The base class's fields come first, then sessionId, mirroring writeToParcel; a null
	 * sessionId is written and read back as null.
	 */
	public ResetUnreadCountRequestHolder(Parcel source) {
		super(source);
		sessionId = source.readString();
	}

	@Override
	public TaskExecutable instanceTaskExecutor() {
		// Passes itself so the executor reads sessionId from this holder.
		return new ResetUnreadCountExecutor(this, mTaskHolder);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(sessionId);
	}

	public static final Parcelable.Creator<ResetUnreadCountRequestHolder> CREATOR = new Parcelable.Creator<ResetUnreadCountRequestHolder>() {
		public ResetUnreadCountRequestHolder createFromParcel(Parcel source) {
			return new ResetUnreadCountRequestHolder(source);
		}

		public ResetUnreadCountRequestHolder[] newArray(int size) {
			return new ResetUnreadCountRequestHolder[size];
		}
	};
}
