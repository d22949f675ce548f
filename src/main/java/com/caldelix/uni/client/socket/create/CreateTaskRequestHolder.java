/*
 * Parcelable request for opening the socket connection; instanceTaskExecutor returns a
 * CreateSocketTaskExecutor over this holder and its task holder.
 */
package com.caldelix.uni.client.socket.create;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.service.TaskExecutable;
import com.caldelix.uni.service.holder.RequestHoldable;

public class CreateTaskRequestHolder extends RequestHoldable{

	public String url;
	public String params;
	/**
	 * Passed unchanged to WbSocketThread as the WebSocket port.
	 */
	public int port;
	public String postfix;
	
	public CreateTaskRequestHolder() {
		
	}
	
	/**
	 * Reads the fields in the same order writeToParcel writes them (url, params, port, postfix).
	 * Changing one order without the other shifts every later value.
	 */
	public CreateTaskRequestHolder(Parcel source) {
		url = source.readString();
		params = source.readString();
		port = source.readInt();
		postfix = source.readString();
	}
	
	public void setUrl(String url) {
		this.url = url;
	}

	public void setPort(int port) {
		this.port = port;
	}
	
	public void setParams(String params) {
		this.params = params;
	}
	
	public void setPostfix(String postfix) {
		this.postfix = postfix;
	}
	

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(url);
		dest.writeString(params);
		dest.writeInt(port);
		dest.writeString(postfix);
	}
	
	@Override
	protected TaskExecutable instanceTaskExecutor() {
		return new CreateSocketTaskExecutor(this, mTaskHolder);
	}
	
	/**
	 * Lets Android's Parcel machinery rebuild the holder through the Parcel constructor.
	 */
	public static final Parcelable.Creator<CreateTaskRequestHolder> CREATOR = new Parcelable.Creator<CreateTaskRequestHolder>() {

		@Override
		public CreateTaskRequestHolder createFromParcel(Parcel source) {
			return new CreateTaskRequestHolder(source);
		}

		@Override
		public CreateTaskRequestHolder[] newArray(int size) {
			return new CreateTaskRequestHolder[size];
		}
	};

}
