/*
 * Carries a server version notice as a VersionModel and passes it through Android Parcels. The
 * Parcel constructor reads the parent state and then the model, mirroring writeToParcel, so the
 * two must change together.
 */
package com.caldelix.uni.client.socket.model.action.versionnotify;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.socket.model.ReceiveResponseHolder;
import com.caldelix.uni.client.store.db.model.VersionModel;

public class VersionNotifyResponseHolder extends ReceiveResponseHolder
{
	public VersionModel	version;

	/**
	 * Parcelable factory used to rebuild holders; it only calls the Parcel constructor or
	 * allocates an array.
	 */
	public static final Parcelable.Creator<VersionNotifyResponseHolder>	CREATOR	= new Parcelable.Creator<VersionNotifyResponseHolder>()
																		{
																			@Override
																			public VersionNotifyResponseHolder createFromParcel(
																					Parcel source)
																			{
																				return new VersionNotifyResponseHolder(
																						source);
																			}

																			@Override
																			public VersionNotifyResponseHolder[] newArray(
																					int size)
																			{
																				return new VersionNotifyResponseHolder[size];
																			}
																		};

	public VersionNotifyResponseHolder()
	{

	}

	public VersionNotifyResponseHolder(Parcel source)
	{
		super(source);
		// The VersionModel class loader lets the Parcel recreate the model; a null version written
		// with writeParcelable reads back as null.
		this.version = source.readParcelable(VersionModel.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);
		dest.writeParcelable(this.version, 0);
	}

}
