/*
 * Response type for the language change task. It adds no fields of its own, so parceling only
 * delegates to the base class, and it declares the success and error flag values used by the
 * sibling response types.
 */
package com.caldelix.uni.client.task.changelanguage;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.service.holder.ResponseHoldable;

public class ChangeLanguageResponseHolder extends ResponseHoldable {

	public static final int FLAG_REQUEST_OK = 0x9001;
	
	public static final int FLAG_RESPONSE_ERROR = 0x9002;
	
	public ChangeLanguageResponseHolder(){
		
	}
	
	public ChangeLanguageResponseHolder(Parcel source){
		super(source);
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
	}
	
	public static final Parcelable.Creator<ChangeLanguageResponseHolder> CREATOR = new Parcelable.Creator<ChangeLanguageResponseHolder>() {
		public ChangeLanguageResponseHolder createFromParcel(Parcel source) {
			return new ChangeLanguageResponseHolder(source);
		}
		
		public ChangeLanguageResponseHolder[] newArray(int size) {
			return new ChangeLanguageResponseHolder[size];
		}
		
	};
}
