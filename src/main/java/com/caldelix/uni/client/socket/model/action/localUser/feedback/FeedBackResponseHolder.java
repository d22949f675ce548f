/*
 * Carries the server's reply to a feedback submission across Android Parcel boundaries; it adds no
 * fields of its own, so writing and reading are both handed to ReceiveResponseHolder.
 */
package com.caldelix.uni.client.socket.model.action.localUser.feedback;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.socket.model.ReceiveResponseHolder;

/**
 * 发送反馈返回Model类
 */
public class FeedBackResponseHolder extends ReceiveResponseHolder {
	/**
	 * Parcelable needs this creator; it rebuilds instances through the Parcel constructor. Any
	 * field added later must be written after super.writeToParcel and read after super(in), in the
	 * same order.
	 */
	public static final Parcelable.Creator<FeedBackResponseHolder> CREATOR = new Parcelable.Creator<FeedBackResponseHolder>() {
		@Override
		public FeedBackResponseHolder createFromParcel(Parcel source) {
			return new FeedBackResponseHolder(source);
		}

		@Override
		public FeedBackResponseHolder[] newArray(int size) {
			return new FeedBackResponseHolder[size];
		}
	};

	public FeedBackResponseHolder() {
		super();
	}

	public FeedBackResponseHolder(Parcel in) {
		super(in);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
	}
}
