/*
 * Parcelable paging request for new users. When isInit is true the executor asks for the first 20
 * records, and otherwise it asks for 20 records created before lastCreateTime.
 */
package com.caldelix.uni.client.task.newuserui;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.TaskRequestHolder;
import com.caldelix.uni.service.TaskExecutable;

public class NewUserUIRequestHolder extends TaskRequestHolder {
	/**
	 * With these defaults a fresh request asks for the first page, and lastCreateTime is only read
	 * when isInit is false.
	 */
	public boolean isInit = true;
	public long lastCreateTime = 0;

	public static final Parcelable.Creator<NewUserUIRequestHolder> CREATOR = new Parcelable.Creator<NewUserUIRequestHolder>() {

		@Override
		public NewUserUIRequestHolder createFromParcel(Parcel source) {
			return new NewUserUIRequestHolder(source);
		}

		@Override
		public NewUserUIRequestHolder[] newArray(int size) {
			return new NewUserUIRequestHolder[size];
		}
	};

	public NewUserUIRequestHolder() {
	}

	public NewUserUIRequestHolder(Parcel source) {
		super(source);
		// These reads must follow the parent's fields in the order writeToParcel uses: the int
		// flag, then the long. For example, isInit false with lastCreateTime 5000 is written as 0
		// and then 5000, and reads back the same way.
		isInit = source.readInt() == 1;
		lastCreateTime = source.readLong();
	}

	@Override
	public TaskExecutable instanceTaskExecutor() {
		return new NewUserUIExecutor(this, mTaskHolder);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(isInit ? 1 : 0);
		dest.writeLong(lastCreateTime);
	}

}
