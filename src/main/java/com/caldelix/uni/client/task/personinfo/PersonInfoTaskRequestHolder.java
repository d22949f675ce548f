/*
 * Request for the person info task that carries the uid to look up. It is parceled in the order
 * pMap, actionType, uid after the superclass data, and it creates the PersonInfoExecutor that runs
 * the task.
 */
package com.caldelix.uni.client.task.personinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.TaskRequestHolder;
import com.caldelix.uni.service.TaskExecutable;
import com.caldelix.uni.utils.PathMap;

public class PersonInfoTaskRequestHolder extends TaskRequestHolder{

	
	public PathMap pMap;
	/**
	 * Defaults to 1 when built directly, and is restored from the parcel otherwise.
	 */
	public int actionType = 1;
	//查询的用户id
	public String uid;

	
	public PersonInfoTaskRequestHolder(Parcel parcel) {
		super(parcel);
		pMap = parcel.readParcelable(PathMap.class.getClassLoader());
		actionType = parcel.readInt();
		uid = parcel.readString();
	}
	
	public PersonInfoTaskRequestHolder(){
		super();
	}
	
	/**
	 * The executor receives this holder as its request and casts it back to read uid.
	 */
	@Override
	public TaskExecutable instanceTaskExecutor() {
		return new PersonInfoExecutor(this, mTaskHolder);
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Must stay in the same order as the reads in the Parcel constructor.
		super.writeToParcel(dest, flags);
		dest.writeParcelable(pMap, 0);
		dest.writeInt(actionType);
		dest.writeString(uid);
	}
	
	public static final Parcelable.Creator<PersonInfoTaskRequestHolder> CREATOR = new Parcelable.Creator<PersonInfoTaskRequestHolder>() {
		@Override
		public PersonInfoTaskRequestHolder createFromParcel(Parcel source) {
			return new PersonInfoTaskRequestHolder(source);
		}

		@Override
		public PersonInfoTaskRequestHolder[] newArray(int size) {
			return new PersonInfoTaskRequestHolder[size];
		}
	};
}
