/*
 * Carries the list of users to save across a Parcel and creates the executor that stores them. The
 * list is written after the superclass data, and the Parcel constructor reads it back in the same
 * order.
 */
package com.caldelix.uni.client.task.savesnsusers;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.TaskRequestHolder;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.service.TaskExecutable;

import java.util.ArrayList;

public class SaveSnsUsersRequestHolder extends TaskRequestHolder {
	
	public static final Parcelable.Creator<SaveSnsUsersRequestHolder> CREATOR = new Parcelable.Creator<SaveSnsUsersRequestHolder>() {
		@Override
		public SaveSnsUsersRequestHolder createFromParcel(Parcel source) {
			return new SaveSnsUsersRequestHolder(source);
		}

		@Override
		public SaveSnsUsersRequestHolder[] newArray(int size) {
			return new SaveSnsUsersRequestHolder[size];
		}
	};
	
	/**
	 * May be null; the executor then inserts nothing but still reports success.
	 */
	public ArrayList<SnsUserModel> users;

	public SaveSnsUsersRequestHolder(){}

	public SaveSnsUsersRequestHolder(Parcel source) {
		super(source);
		// SnsUserModel's class loader lets the list elements be unmarshalled. This read must stay
		// in step with the writeList call in writeToParcel.
		users = source.readArrayList(SnsUserModel.class.getClassLoader());
	}
	
	@Override
	public TaskExecutable instanceTaskExecutor() {
		// The executor receives this holder and the inherited mTaskHolder, which it copies onto
		// its response.
		return new SaveSnsUsersExecutor(this, mTaskHolder);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
        dest.writeList(users);
	}
}
