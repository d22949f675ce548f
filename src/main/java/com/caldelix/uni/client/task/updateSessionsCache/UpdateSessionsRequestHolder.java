/*
 * Request for the session-cache update task. The task framework gets its executor from
 * instanceTaskExecutor, which hands over this holder together with the task holder. Parcel reads
 * and writes go only through TaskRequestHolder, and CREATOR rebuilds instances through the Parcel
 * constructor.
 */
package com.caldelix.uni.client.task.updateSessionsCache;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.TaskRequestHolder;
import com.caldelix.uni.service.TaskExecutable;

public class UpdateSessionsRequestHolder extends TaskRequestHolder {
	public UpdateSessionsRequestHolder() {
		super();
	}

	public UpdateSessionsRequestHolder(Parcel in) {
		super(in);
	}

	@Override
	public TaskExecutable instanceTaskExecutor() {
		return new UpdateSessionsCacheExecutor(this, mTaskHolder);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
	}

	public static final Parcelable.Creator<UpdateSessionsRequestHolder> CREATOR = new Parcelable.Creator<UpdateSessionsRequestHolder>() {
		@Override
		public UpdateSessionsRequestHolder createFromParcel(Parcel source) {
			return new UpdateSessionsRequestHolder(source);
		}

		@Override
		public UpdateSessionsRequestHolder[] newArray(int size) {
			return new UpdateSessionsRequestHolder[size];
		}
	};
}
