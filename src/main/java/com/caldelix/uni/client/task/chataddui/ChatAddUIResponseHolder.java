/*
 * Result of the add-members task, carrying only the base response fields. ChatAddUIExecutor sets
 * its response state to FLAG_REQUEST_OK or FLAG_RESPONSE_ERROR, and on a failed remote reply it
 * also copies in the error code.
 */
package com.caldelix.uni.client.task.chataddui;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.service.holder.ResponseHoldable;

public class ChatAddUIResponseHolder extends ResponseHoldable {

	public static final int FLAG_REQUEST_OK = 0x9001;
	
	public static final int FLAG_RESPONSE_ERROR = 0x9002;
	
	public ChatAddUIResponseHolder(){
		
	}
	
	public ChatAddUIResponseHolder(Parcel source){
		super(source);
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
	}
	
	public static final Parcelable.Creator<ChatAddUIResponseHolder> CREATOR = new Parcelable.Creator<ChatAddUIResponseHolder>() {
		public ChatAddUIResponseHolder createFromParcel(Parcel source) {
			return new ChatAddUIResponseHolder(source);
		}
		
		public ChatAddUIResponseHolder[] newArray(int size) {
			return new ChatAddUIResponseHolder[size];
		}
		
	};
}
