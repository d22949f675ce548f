/*
 * Parcelable reply to the mobile ID update; it adds no fields, so it writes and reads exactly what
 * the parent ReceiveResponseHolder does.
 */
package com.caldelix.uni.client.socket.model.action.localUser.mobile;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.socket.model.ReceiveResponseHolder;

public class MobileReceiveResponseHolder extends ReceiveResponseHolder
{

	
	/**
	 * Delegates to the parent, which must read back in the same order the parent's writeToParcel
	 * wrote.
	 */
	public MobileReceiveResponseHolder(Parcel in)
	{
		super(in);
	}

	public MobileReceiveResponseHolder(){
		super();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);
	}

	/**
	 * Android needs CREATOR to rebuild this exact type from a Parcel.
	 */
	public static final Parcelable.Creator<MobileReceiveResponseHolder> CREATOR = new Parcelable.Creator<MobileReceiveResponseHolder>()
	{
		@Override
		public MobileReceiveResponseHolder createFromParcel(Parcel source)
		{
			return new MobileReceiveResponseHolder(source);
		}

		@Override
		public MobileReceiveResponseHolder[] newArray(int size)
		{
			return new MobileReceiveResponseHolder[size];
		}
	};
	

	
}
