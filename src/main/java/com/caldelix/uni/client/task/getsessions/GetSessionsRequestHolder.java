/*
 * Carries the parameters of a get-sessions request and creates the executor that handles it.
 */
package com.caldelix.uni.client.task.getsessions;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.TaskRequestHolder;
import com.caldelix.uni.service.TaskExecutable;

public class GetSessionsRequestHolder extends TaskRequestHolder {

	public static final int TYPE_GET_TRUST_SESSION = 0;
	public static final int TYPE_GET_NOT_TRUST_SESSION = 1;
	public static final int TYPE_GET_ALL_KNOWN_TRUST_SESSION = 2;

	/**
	 * Defaults to the trusted list; the all-known type, or any other value, makes the executor
	 * read every session.
	 */
	public int type = TYPE_GET_TRUST_SESSION;
	public boolean isCache = false;

	public static final Parcelable.Creator<GetSessionsRequestHolder> CREATOR = new Parcelable.Creator<GetSessionsRequestHolder>() {

		@Override
		public GetSessionsRequestHolder createFromParcel(Parcel source) {
			return new GetSessionsRequestHolder(source);
		}

		@Override
		public GetSessionsRequestHolder[] newArray(int size) {
			return new GetSessionsRequestHolder[size];
		}
	};

	public GetSessionsRequestHolder(Parcel source) {
		super(source);
		this.type = source.readInt();
		// isCache travels inverted as an int, where 0 means true and 1 means false, matching
		// writeToParcel; both sides must change together.
		this.isCache = source.readInt() == 0;
	}

	public GetSessionsRequestHolder(boolean isCache) {
		super();
		this.isCache = isCache;
	}

	@Override
	public TaskExecutable instanceTaskExecutor() {
		return new GetSessionsExecutor(this, mTaskHolder);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// Written after the parent's fields in the same order the parcel constructor reads them.
		dest.writeInt(type);
		dest.writeInt(isCache ? 0 : 1);
	}

}
