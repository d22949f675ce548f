/*
 * Carries a kill task across a Parcel and turns it into a KillTaskExecutor when it runs. It adds
 * no fields, so only the base class state is written and read.
 */
package com.caldelix.uni.client.socket.kill;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.TaskRequestHolder;
import com.caldelix.uni.service.TaskExecutable;

public class KillTaskRequestHolder extends TaskRequestHolder {

	public KillTaskRequestHolder() {
	}

	/**
	 * Used by CREATOR when the request is rebuilt from a parcel.
	 */
	public KillTaskRequestHolder(Parcel source) {
		super(source);
	}

	@Override
	public TaskExecutable instanceTaskExecutor() {
		// The executor gets this request and the task holder it was given.
		return new KillTaskExecutor(this, mTaskHolder);
	}

	public static final Parcelable.Creator<KillTaskRequestHolder> CREATOR = new Parcelable.Creator<KillTaskRequestHolder>() {
		@Override
		public KillTaskRequestHolder createFromParcel(Parcel source) {
			return new KillTaskRequestHolder(source);
		}

		@Override
		public KillTaskRequestHolder[] newArray(int size) {
			return new KillTaskRequestHolder[size];
		}
	};
}
