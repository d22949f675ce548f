/*
 * Carries the local id and the chosen SNS users across a Parcel to SaveMyAccountExecutor, which
 * this holder creates.
 */
package com.caldelix.uni.client.task.savemyaccount;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.TaskRequestHolder;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.service.TaskExecutable;

import java.util.ArrayList;

/**
 * The local account signed in to and the SNS accounts kept on it.
 */
public class SaveMyAccountRequestHolder extends TaskRequestHolder {

	public String localId;
	/**
	 * The executor overwrites each entry's localId with localId before storing it.
	 */
	public ArrayList<SnsUserModel> mySnsUsers;

	public SaveMyAccountRequestHolder() {
	}

	/**
	 * Reads after the base fields in the same order writeToParcel writes: localId, then the typed
	 * list. A list written as null comes back as null, which the executor treats as no SNS users.
	 */
	public SaveMyAccountRequestHolder(Parcel source) {
		super(source);
		localId = source.readString();
		mySnsUsers = source.createTypedArrayList(SnsUserModel.CREATOR);
	}

	@Override
	public TaskExecutable instanceTaskExecutor() {
		return new SaveMyAccountExecutor(this, mTaskHolder);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(localId);
		dest.writeTypedList(mySnsUsers);
	}

	public static final Parcelable.Creator<SaveMyAccountRequestHolder> CREATOR = new Parcelable.Creator<SaveMyAccountRequestHolder>() {
		public SaveMyAccountRequestHolder createFromParcel(Parcel source) {
			return new SaveMyAccountRequestHolder(source);
		}

		public SaveMyAccountRequestHolder[] newArray(int size) {
			return new SaveMyAccountRequestHolder[size];
		}
	};
}
