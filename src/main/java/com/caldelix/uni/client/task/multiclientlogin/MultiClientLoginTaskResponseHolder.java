/*
 * Parcelable response with no fields of its own that the multi-client-login executor sends to the
 * callback just before the process exits. Writing and reading both go entirely through
 * ResponseHoldable.
 */
package com.caldelix.uni.client.task.multiclientlogin;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.service.holder.ResponseHoldable;

public class MultiClientLoginTaskResponseHolder extends ResponseHoldable {
	public static final Parcelable.Creator<MultiClientLoginTaskResponseHolder> CREATOR = new Parcelable.Creator<MultiClientLoginTaskResponseHolder>() {

		@Override
		public MultiClientLoginTaskResponseHolder createFromParcel(Parcel source) {
			return new MultiClientLoginTaskResponseHolder(source);
		}

		@Override
		public MultiClientLoginTaskResponseHolder[] newArray(int size) {
			return new MultiClientLoginTaskResponseHolder[size];
		}
	};

	public MultiClientLoginTaskResponseHolder() {
		super();
	}

	public MultiClientLoginTaskResponseHolder(Parcel in) {
		super(in);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
	}

}
