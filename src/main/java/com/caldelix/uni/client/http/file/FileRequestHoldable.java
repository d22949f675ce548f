/*
 * Base for file request holders that adds no parcel data of its own.
 */
package com.caldelix.uni.client.http.file;

import android.os.Parcel;

import com.caldelix.uni.service.holder.RequestHoldable;

public abstract class FileRequestHoldable extends RequestHoldable {

	
	public FileRequestHoldable() {
	}

	public FileRequestHoldable(Parcel source) {
	}
	
	/**
	 * Writes nothing, so the Parcel constructor reads nothing, and subclasses can put their own
	 * fields right after calling super.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
	}

}
