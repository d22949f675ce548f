/*
 * Carries the search key to the service and builds the SearchNameExecutor that runs it. The key is
 * parcelled after the parent's fields and read back in the same order, and CREATOR rebuilds the
 * holder through the Parcel constructor.
 */
package com.caldelix.uni.client.task.searchname;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.TaskRequestHolder;
import com.caldelix.uni.service.TaskExecutable;

public class SearchNameRequestHolder extends TaskRequestHolder {

	/**
	 * The executor appends this to the local query path and sends it as the search value.
	 */
	public String key = null;

	public SearchNameRequestHolder() {
	}

	public SearchNameRequestHolder(Parcel parcel) {
		super(parcel);
		key = parcel.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(key);
	}

	@Override
	public TaskExecutable instanceTaskExecutor() {
		return new SearchNameExecutor(this, mTaskHolder);
	}

	public static final Parcelable.Creator<SearchNameRequestHolder> CREATOR = new Parcelable.Creator<SearchNameRequestHolder>() {
		@Override
		public SearchNameRequestHolder createFromParcel(Parcel parcel) {
			return new SearchNameRequestHolder(parcel);
		}

		@Override
		public SearchNameRequestHolder[] newArray(int size) {
			return new SearchNameRequestHolder[size];
		}
	};
}
