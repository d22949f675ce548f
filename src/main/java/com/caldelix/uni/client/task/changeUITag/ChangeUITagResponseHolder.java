/*
 * Carries the result of a UI-tag change task across processes as a Parcelable, adding an optional
 * list of integer types to the base response state. The Parcel constructor must read in the same
 * order that writeToParcel writes: base fields first, then the list.
 */
package com.caldelix.uni.client.task.changeUITag;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.service.holder.ResponseHoldable;

import java.util.ArrayList;

public class ChangeUITagResponseHolder extends ResponseHoldable {

	public static final int FLAG_REQUEST_OK = 0x9001;
	
	public static final int FLAG_RESPONSE_ERROR = 0x9002;
	
	public ArrayList<Integer> types;
	
	public ChangeUITagResponseHolder(){
		
	}
	
	/**
	 * The list is created on first use, so a holder that never had a type added keeps types null
	 * rather than empty.
	 */
	public void addType(int type){
		if(types==null) types = new ArrayList<Integer>();
		types.add(type);
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeList(types);
	}
	
	public ChangeUITagResponseHolder(Parcel source){
		super(source);
		types = source.readArrayList(Integer.class.getClassLoader());
	}
	
	public static final Parcelable.Creator<ChangeUITagResponseHolder> CREATOR = new Parcelable.Creator<ChangeUITagResponseHolder>() {
		public ChangeUITagResponseHolder createFromParcel(Parcel source) {
			return new ChangeUITagResponseHolder(source);
		}
		
		public ChangeUITagResponseHolder[] newArray(int size) {
			return new ChangeUITagResponseHolder[size];
		}
		
	};

}
