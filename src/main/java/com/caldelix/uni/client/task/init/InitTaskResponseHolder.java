/*
 * Holds the progress messages that InitExecutor sends through its task callback: the response
 * state is one of the 0x3001 range codes, and superId names the account a result is about.
 */
package com.caldelix.uni.client.task.init;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.service.holder.ResponseHoldable;

public class InitTaskResponseHolder extends ResponseHoldable {

	public static final int FLAG_REQUEST_ROUTELIST = 0x3001;
	
	public static final int FLAG_REQUEST_USERINFOS = 0x3002;
	
	public static final int FLAG_RESPONSE_ROUTELIST = 0x3003;
	
	public static final int FLAG_RESPONSE_USERINFOS = 0x3004;
	
	public static final int FLAG_REQUEST_UPDATE_OTHER_INFO = 0x3006;
	
	public static final int FLAG_RESPONSE_UPDATE_OTHER_INFO = 0x3007;
	
	public static final int FLAG_RESPONSE_ROUTELIST_NULL = 0x3008;
	
	public static final int FLAG_RESPONSE_TRUST_LIST = 0x3009;
	
	/**
	 * Set only for per-account results, namely an empty route list for a key and each key of a
	 * user info reply; otherwise it stays null, and writeString and readString carry that null
	 * through.
	 */
	public String superId;
	
	public static final Creator<InitTaskResponseHolder> CREATOR = new Parcelable.Creator<InitTaskResponseHolder>() {
		@Override
		public InitTaskResponseHolder createFromParcel(Parcel source) {
			return new InitTaskResponseHolder(source);
		}

		@Override
		public InitTaskResponseHolder[] newArray(int size) {
			return new InitTaskResponseHolder[size];
		}
	};

	public InitTaskResponseHolder() {
		super();
	}

	public InitTaskResponseHolder(Parcel source) {
		super(source);
		// Read after the superclass fields, which matches the order that writeToParcel writes
		// them.
		superId = source.readString();
	}
	
	public void setSuperId(String superId) {
		this.superId = superId;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(superId);
	}

}
