/*
 * A parcelable request that carries one int, written by writeToParcel and read back by the Parcel
 * constructor, and that creates a TaskExecutor for its own task holder.
 */
package com.caldelix.uni.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.service.TaskExecutable;
import com.caldelix.uni.service.holder.RequestHoldable;

public class TaskRequestHolder extends RequestHoldable{
	private int test;

	public TaskRequestHolder(){}
	public static final Parcelable.Creator<TaskRequestHolder> CREATOR = new Parcelable.Creator<TaskRequestHolder>() {

		@Override
		public TaskRequestHolder createFromParcel(Parcel source) {
			return new TaskRequestHolder(source);
		}

		@Override
		public TaskRequestHolder[] newArray(int size) {
			return new TaskRequestHolder[size];
		}
	};

	/**
	 * Reads fields in the same order writeToParcel writes them, so the two must change together.
	 */
	public TaskRequestHolder(Parcel source){
		test = source.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public TaskExecutable instanceTaskExecutor() {
		return new TaskExecutor(this, this.mTaskHolder);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(test);
	}
}
