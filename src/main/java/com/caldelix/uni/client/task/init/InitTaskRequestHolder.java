/*
 * The Parcelable request that starts initialization. It adds no fields, so its Parcel form is only
 * the superclass part.
 */
package com.caldelix.uni.client.task.init;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.TaskRequestHolder;
import com.caldelix.uni.service.TaskExecutable;

public class InitTaskRequestHolder extends TaskRequestHolder {
	
	public static final Creator<InitTaskRequestHolder> CREATOR = new Parcelable.Creator<InitTaskRequestHolder>() {
		@Override
		public InitTaskRequestHolder createFromParcel(Parcel source) {
			return new InitTaskRequestHolder(source);
		}

		@Override
		public InitTaskRequestHolder[] newArray(int size) {
			return new InitTaskRequestHolder[size];
		}
	};

	public InitTaskRequestHolder() {
		super();
	}

	public InitTaskRequestHolder(Parcel source) {
		super(source);
	}
	
	@Override
	public TaskExecutable instanceTaskExecutor() {
		// Each call returns a new InitExecutor for this request and its task holder, whose pending
		// lists start empty.
		return new InitExecutor(this, mTaskHolder);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
	}

}
