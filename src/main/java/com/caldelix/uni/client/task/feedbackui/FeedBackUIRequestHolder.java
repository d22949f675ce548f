/*
 * Parcelable request that carries the feedback text to the task service and creates a
 * FeedBackUIExecutor to send it.
 */
package com.caldelix.uni.client.task.feedbackui;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.TaskRequestHolder;
import com.caldelix.uni.service.TaskExecutable;

public class FeedBackUIRequestHolder extends TaskRequestHolder {
	public String content;

	/**
	 * Passes itself, so the executor reads content from this holder when it runs.
	 */
	@Override
	public TaskExecutable instanceTaskExecutor() {
		return new FeedBackUIExecutor(this, mTaskHolder);
	}

	public static final Parcelable.Creator<FeedBackUIRequestHolder> CREATOR = new Parcelable.Creator<FeedBackUIRequestHolder>() {
		public FeedBackUIRequestHolder createFromParcel(Parcel dest) {
			return new FeedBackUIRequestHolder(dest);
		}

		public FeedBackUIRequestHolder[] newArray(int size) {
			return new FeedBackUIRequestHolder[size];
		}
	};

	public FeedBackUIRequestHolder(Parcel dest) {
		super(dest);
		content = dest.readString();
	}

	public FeedBackUIRequestHolder() {
		super();
	}

	/**
	 * Writes content after the superclass fields; the Parcel constructor reads in the same order,
	 * so the two must change together.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(content);
	}
}
