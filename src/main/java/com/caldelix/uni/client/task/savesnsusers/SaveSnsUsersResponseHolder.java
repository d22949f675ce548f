/*
 * Result object for the save task. It adds no fields, so parceling only delegates to
 * ResponseHoldable, and the outcome is carried solely by the response state flag.
 */
package com.caldelix.uni.client.task.savesnsusers;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.service.holder.ResponseHoldable;

public class SaveSnsUsersResponseHolder extends ResponseHoldable {

	/**
	 * The save executor sets this value after its insert loop.
	 */
	public final static int FLAG_REQUEST_OK = 0x9001;
	public final static int FLAG_RESPONSE_ERROR = 0X9002;

	public static final Parcelable.Creator<SaveSnsUsersResponseHolder> CREATOR = new Parcelable.Creator<SaveSnsUsersResponseHolder>() {
		@Override
		public SaveSnsUsersResponseHolder createFromParcel(Parcel source) {
			return new SaveSnsUsersResponseHolder(source);
		}

		@Override
		public SaveSnsUsersResponseHolder[] newArray(int size) {
			return new SaveSnsUsersResponseHolder[size];
		}
	};

	public SaveSnsUsersResponseHolder() {
	}

	public SaveSnsUsersResponseHolder(Parcel source) {
		super(source);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
	}

}
