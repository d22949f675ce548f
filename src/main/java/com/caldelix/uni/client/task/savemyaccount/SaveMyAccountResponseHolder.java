/*
 * Reply of the save-my-account task; it adds no fields, so its parceling rests entirely on the
 * base ResponseHoldable.
 */
package com.caldelix.uni.client.task.savemyaccount;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.service.holder.ResponseHoldable;

/**
 * Tells the login screen the accounts are stored.
 */
public class SaveMyAccountResponseHolder extends ResponseHoldable {

	/**
	 * The only state SaveMyAccountExecutor sets on this reply; the reply is sent even when no SNS
	 * users were given.
	 */
	public static final int FLAG_REQUEST_OK = 0x9001;

	public SaveMyAccountResponseHolder() {
	}

	public SaveMyAccountResponseHolder(Parcel source) {
		super(source);
	}

	public static final Parcelable.Creator<SaveMyAccountResponseHolder> CREATOR = new Parcelable.Creator<SaveMyAccountResponseHolder>() {
		public SaveMyAccountResponseHolder createFromParcel(Parcel source) {
			return new SaveMyAccountResponseHolder(source);
		}

		public SaveMyAccountResponseHolder[] newArray(int size) {
			return new SaveMyAccountResponseHolder[size];
		}
	};
}
