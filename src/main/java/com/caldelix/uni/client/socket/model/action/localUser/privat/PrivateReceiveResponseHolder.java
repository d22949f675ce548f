/*
 * Carries a private-profile query reply across a Parcel: locale ID, query type, bio and a list of
 * photo strings, written after the parent's fields. writeToParcel and the parcel constructor must
 * keep the same order.
 */
package com.caldelix.uni.client.socket.model.action.localUser.privat;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.socket.model.ReceiveResponseHolder;

import java.util.ArrayList;

public class PrivateReceiveResponseHolder extends ReceiveResponseHolder
{
	

	public String localeId;
	public String queryType;
	public String bio;
	public ArrayList<String> photos;
	public PrivateReceiveResponseHolder(Parcel in)
	{
		super(in);
		// Read in exactly the order writeToParcel writes them; changing one side without the other
		// shifts every later field.
		localeId=in.readString();
		queryType = in.readString();
		bio = in.readString();
		// Gives null when a null list was written.
		photos = in.readArrayList(String.class.getClassLoader());
		
	}

	public PrivateReceiveResponseHolder(){
		super();
	}
	

	public void setLocaleId(String localeId){
		this.localeId=localeId;
	}
	
	/**
	 * Overrides the parent's setter so the value lands in this class's queryType field, which is
	 * the one written to the Parcel here.
	 */
	@Override
	public void setQueryType(String queryType){
		this.queryType=queryType;
	}
	
	public void setBio(String bio){
		this.bio=bio;
	}
	
	public void setPhotos(ArrayList<String> photos){
		this.photos=photos;
	}
	
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);
		dest.writeString(localeId);
		dest.writeString(queryType);
		dest.writeString(bio);
		dest.writeList(photos);

	}

	public static final Parcelable.Creator<PrivateReceiveResponseHolder> CREATOR = new Parcelable.Creator<PrivateReceiveResponseHolder>()
	{
		@Override
		public PrivateReceiveResponseHolder createFromParcel(Parcel source)
		{
			return new PrivateReceiveResponseHolder(source);
		}

		@Override
		public PrivateReceiveResponseHolder[] newArray(int size)
		{
			return new PrivateReceiveResponseHolder[size];
		}
	};
	
	

	
}
