/*
 * Parcelable reply to an album add or delete, carrying only the parent ReceiveResponseHolder's
 * fields.
 */
package com.caldelix.uni.client.socket.model.action.localUser.opalbum;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.socket.model.ReceiveResponseHolder;

public class OpAlbumResponseHolder extends ReceiveResponseHolder
{
	public OpAlbumResponseHolder(Parcel in)
	{
		super(in);
		
	}

	public OpAlbumResponseHolder(){
		super();
		}
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Nothing extra is written, so the parcel constructor reads nothing extra; both sides must
		// change together.
		super.writeToParcel(dest, flags);
	}

	/**
	 * Android needs CREATOR to unparcel this type.
	 */
	public static final Parcelable.Creator<OpAlbumResponseHolder> CREATOR = new Parcelable.Creator<OpAlbumResponseHolder>()
	{
		@Override
		public OpAlbumResponseHolder createFromParcel(Parcel source)
		{
			return new OpAlbumResponseHolder(source);
		}

		@Override
		public OpAlbumResponseHolder[] newArray(int size)
		{
			return new OpAlbumResponseHolder[size];
		}
	};
}
