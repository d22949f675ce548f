/*
 * Parcelable result for the feedback UI task; the executor sets one of its two flags as the
 * response state, and on failure also the error code.
 */
package com.caldelix.uni.client.task.feedbackui;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.service.holder.ResponseHoldable;

public class FeedBackUIResponseHolder extends ResponseHoldable {
	/**
	 * FeedBackUIExecutor sets REQUEST_OK after a feedback reply and RESPONSE_ERROR when the reply
	 * carries an error code.
	 */
	public static final int FLAG_REQUEST_OK = 0x9001;
	public static final int FLAG_RESPONSE_ERROR = 0x9002;

	public FeedBackUIResponseHolder(Parcel dest) {
		super(dest);
	}

	public FeedBackUIResponseHolder() {
		super();
	}

	public static final Parcelable.Creator<FeedBackUIResponseHolder> CREATOR = new Parcelable.Creator<FeedBackUIResponseHolder>() {
		public FeedBackUIResponseHolder createFromParcel(Parcel dest) {
			return new FeedBackUIResponseHolder(dest);
		}

		public FeedBackUIResponseHolder[] newArray(int size) {
			return new FeedBackUIResponseHolder[size];
		}
	};
}
