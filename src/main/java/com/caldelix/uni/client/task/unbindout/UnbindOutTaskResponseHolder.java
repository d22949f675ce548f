/*
 * Response type for the unbind-out task, with no fields of its own, so parcel writes and reads
 * carry only the ResponseHoldable state. CREATOR lets Android rebuild instances from a Parcel
 * through the Parcel constructor.
 */
package com.caldelix.uni.client.task.unbindout;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.service.holder.ResponseHoldable;

public class UnbindOutTaskResponseHolder extends ResponseHoldable {
	
	public UnbindOutTaskResponseHolder() {
		super();
	}

	public UnbindOutTaskResponseHolder(Parcel in) {
		super(in);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
	}

	public static final Parcelable.Creator<UnbindOutTaskResponseHolder> CREATOR = new Parcelable.Creator<UnbindOutTaskResponseHolder>() {
		@Override
		public UnbindOutTaskResponseHolder createFromParcel(Parcel source) {
			return new UnbindOutTaskResponseHolder(source);
		}

		@Override
		public UnbindOutTaskResponseHolder[] newArray(int size) {
			return new UnbindOutTaskResponseHolder[size];
		}
	};
}
