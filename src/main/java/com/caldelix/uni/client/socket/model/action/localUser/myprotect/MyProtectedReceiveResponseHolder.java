/*
 * Carries the reply to a protected-profile query across a Parcel: the parent's fields followed by
 * one LocalUserModel with the user's protected data.
 */
package com.caldelix.uni.client.socket.model.action.localUser.myprotect;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.socket.model.ReceiveResponseHolder;
import com.caldelix.uni.client.store.db.model.LocalUserModel;

public class MyProtectedReceiveResponseHolder extends ReceiveResponseHolder
{
	
	public LocalUserModel localUser;
	public MyProtectedReceiveResponseHolder(Parcel in)
	{
		super(in);
		// Read after the parent's fields, matching the order writeToParcel writes them; the class
		// loader lets the Parcel create the LocalUserModel.
		localUser=in.readParcelable(LocalUserModel.class.getClassLoader());
	}

	public MyProtectedReceiveResponseHolder(){
		super();
	}
	
	/*保护用户信息*/
	public void setLocalUser(LocalUserModel localUsers){
		localUser=localUsers;
		
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);
		// A null localUser is written as null, and readParcelable then gives null back, so this
		// field can be null after a round trip.
		dest.writeParcelable(localUser, 0);
	}

	public static final Parcelable.Creator<MyProtectedReceiveResponseHolder> CREATOR = new Parcelable.Creator<MyProtectedReceiveResponseHolder>()
	{
		@Override
		public MyProtectedReceiveResponseHolder createFromParcel(Parcel source)
		{
			return new MyProtectedReceiveResponseHolder(source);
		}

		@Override
		public MyProtectedReceiveResponseHolder[] newArray(int size)
		{
			return new MyProtectedReceiveResponseHolder[size];
		}
	};
	
	

	
}
