/*
 * Response holder for the album UI task that adds no fields of its own, so writing and reading a
 * parcel go entirely through ResponseHoldable. Its two result flags have the same values as the
 * matching flags in PersonInfoResponseHolder.
 */
package com.caldelix.uni.client.task.opalbumui;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.service.holder.ResponseHoldable;

public class OpAlbumUIResponseHolder extends ResponseHoldable {
	/**
	 * 请求成功
	 */
	public static final int FLAG_REQUEST_OK = 0x9001;
	/**
	 * 请求失败
	 */
	public static final int FLAG_RESPONSE_ERROR = 0x9002;

	/**
	 * Used by CREATOR to rebuild the holder from a parcel written by writeToParcel.
	 */
	public OpAlbumUIResponseHolder(Parcel parcel) {
		super(parcel);
	}

	public OpAlbumUIResponseHolder() {
		super();
	}

	public static final Parcelable.Creator<OpAlbumUIResponseHolder> CREATOR = new Parcelable.Creator<OpAlbumUIResponseHolder>() {
		@Override
		public OpAlbumUIResponseHolder createFromParcel(Parcel source) {
			return new OpAlbumUIResponseHolder(source);
		}

		@Override
		public OpAlbumUIResponseHolder[] newArray(int size) {
			return new OpAlbumUIResponseHolder[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
	}
}
