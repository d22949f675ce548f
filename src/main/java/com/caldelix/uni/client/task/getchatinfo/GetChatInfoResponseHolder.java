/*
 * Parcelable response for the get-chat-info task; GetChatInfoExecutor creates one in run and
 * attaches its task holder. Its two flag values match those of FeedBackUIResponseHolder.
 */
package com.caldelix.uni.client.task.getchatinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.service.holder.ResponseHoldable;

public class GetChatInfoResponseHolder extends ResponseHoldable{
	public static final int FLAG_REQUEST_OK = 0x9001;
	public static final int FLAG_RESPONSE_ERROR = 0x9002;
	
	public GetChatInfoResponseHolder(Parcel dest) {
		super(dest);
	}
	
	public GetChatInfoResponseHolder() {
		super();
	}
	
	/**
	 * CREATOR rebuilds the holder through the Parcel constructor, which reads only the superclass
	 * fields.
	 */
	public static final Parcelable.Creator<GetChatInfoResponseHolder> CREATOR =
	        new Parcelable.Creator<GetChatInfoResponseHolder>()
	        {
	            public GetChatInfoResponseHolder createFromParcel(Parcel source)
	            {
	                return new GetChatInfoResponseHolder(source);
	            }

	            public GetChatInfoResponseHolder[] newArray(int size)
	            {
	                return new GetChatInfoResponseHolder[size];
	            }
	        };
}
