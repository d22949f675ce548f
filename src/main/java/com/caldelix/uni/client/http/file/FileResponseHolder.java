/*
 * Parcelable response for file tasks: a state code plus a transfer rate and progress. These
 * objects go back to callers through task callbacks, and they are rebuilt from a Parcel through
 * CREATOR.
 */
package com.caldelix.uni.client.http.file;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.service.holder.ResponseHoldable;

public class FileResponseHolder extends ResponseHoldable {

	/**
	 * These four state codes are set with setResponseState, and the number 8259 is what marks a
	 * progress update.
	 */
	public static final int FLAG_STATE_START = 8256;
	public static final int FLAG_STATE_END = 8257;
	public static final int FLAG_STATE_ERROR = 8258;
	public static final int FLAG_STATE_PROGRESS = 8259;

	public float rate;
	public long progress;

	public FileResponseHolder() {
	}

	/**
	 * The read order must match writeToParcel: the superclass fields first, then a float for rate,
	 * then a long for progress. If the order differs, the fields are read from the wrong bytes.
	 */
	public FileResponseHolder(Parcel source) {
		super(source);
		rate = source.readFloat();
		progress = source.readLong();
	}

	public void setRate(float rate) {
		this.rate = rate;
	}

	public void setProgress(long progress) {
		this.progress = progress;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeFloat(rate);
		dest.writeLong(progress);
	}

	/**
	 * It is declared as a Creator of ResponseHoldable, so newArray gives base-type arrays and not
	 * FileResponseHolder arrays.
	 */
	public static final Parcelable.Creator<ResponseHoldable> CREATOR = new Parcelable.Creator<ResponseHoldable>() {
		@Override
		public ResponseHoldable createFromParcel(Parcel source) {
			return new FileResponseHolder(source);
		}

		@Override
		public ResponseHoldable[] newArray(int size) {
			return new ResponseHoldable[size];
		}
	};
}
