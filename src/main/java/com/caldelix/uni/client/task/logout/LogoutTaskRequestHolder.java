/*
 * Parcelable request for the logout task with no fields of its own. Parceling goes entirely
 * through TaskRequestHolder, and instanceTaskExecutor turns the request into the LogoutExecutor
 * that does the work.
 */
package com.caldelix.uni.client.task.logout;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.TaskRequestHolder;
import com.caldelix.uni.service.TaskExecutable;

public class LogoutTaskRequestHolder extends TaskRequestHolder {
	/**
	 * The Parcelable framework needs this public static CREATOR to rebuild the request, and it
	 * does so through the Parcel constructor.
	 */
	public static final Parcelable.Creator<LogoutTaskRequestHolder> CREATOR = new Parcelable.Creator<LogoutTaskRequestHolder>() {

		@Override
		public LogoutTaskRequestHolder createFromParcel(Parcel source) {
			return new LogoutTaskRequestHolder(source);
		}

		@Override
		public LogoutTaskRequestHolder[] newArray(int size) {
			return new LogoutTaskRequestHolder[size];
		}
	};

	public LogoutTaskRequestHolder() {
	}

	public LogoutTaskRequestHolder(Parcel source) {
		super(source);
	}

	@Override
	public TaskExecutable instanceTaskExecutor() {
		// Passes this request and the inherited mTaskHolder so that the executor is bound to the
		// logout task.
		return new LogoutExecutor(this, mTaskHolder);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only the parent's fields are written, so any field added here must be written and read
		// in the same order.
		super.writeToParcel(dest, flags);
	}

}
