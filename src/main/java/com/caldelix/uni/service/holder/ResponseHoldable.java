/*
 * Carries a task's outcome (state code, exit flag, error code and message) between components as a
 * Parcelable, and packs itself with its TaskHolder into a Bundle. The holder is not written into
 * this object's parcel, so build() puts it under its own key beside the response.
 */
package com.caldelix.uni.service.holder;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class ResponseHoldable implements Parcelable {

	public static final String FLAG_RESPONSE_HOLDABLE = "flag_response_holdable";

	public static final int STATE_RESPONSE_EXIST = 0x2112;

	public static final String RESPONSE_SOCKET_DISCONNECTED = "SOCKET_DISCONNECTED";

	public TaskHolder mTaskHolder;

	public int responseState;

	public boolean exit;

	public String errorCode;

	public String errorMsg;

	public ResponseHoldable(){

	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; changing one side without the
	 * other shifts every later value.
	 */
	public ResponseHoldable(Parcel source){
		responseState = source.readInt();
		exit = source.readInt() == 0;
		errorCode = source.readString();
		errorMsg = source.readString();
	}

	public void setTaskHolder(TaskHolder holder){
		mTaskHolder = holder;
	}

	public void setResponseState(int response_state){
		this.responseState = response_state;
	}

	public void setExit(boolean exit){
		this.exit = exit;
	}

	public void setErrorCode(String code){
		this.errorCode = code;
	}

	public void setErrorMsg(String message){
		this.errorMsg = message;
	}

	@Override
	public int describeContents() {

		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(responseState);
		// exit is stored as 0, matching the check in the Parcel constructor
		dest.writeInt(exit ? 0 : 1);
		dest.writeString(errorCode);
		dest.writeString(errorMsg);
	}

	/**
	 * Each key holds one object; since mTaskHolder is not parceled with the response itself, a
	 * reader that wants it takes it from the FLAG_TASK_HOLDER entry.
	 */
	public Bundle build(){
		Bundle bundle = new Bundle();
		bundle.putParcelable(TaskHolder.FLAG_TASK_HOLDER, mTaskHolder);
		bundle.putParcelable(FLAG_RESPONSE_HOLDABLE, this);
		return bundle;
	}

	public static final Parcelable.Creator<ResponseHoldable> CREATOR = new Parcelable.Creator<ResponseHoldable>() {


		@Override
		public ResponseHoldable createFromParcel(Parcel source) {
			return new ResponseHoldable(source);
		}

		@Override
		public ResponseHoldable[] newArray(int size) {
			return new ResponseHoldable[size];
		}

	};

}
