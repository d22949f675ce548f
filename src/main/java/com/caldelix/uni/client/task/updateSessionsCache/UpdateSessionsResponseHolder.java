/*
 * Response for the session-cache update, carrying the base ResponseHoldable state plus two status
 * codes. UpdateSessionsCacheExecutor sets FLAG_REQUEST_OK on it just before the callback, and
 * parcel reads and writes use only the base class.
 */
package com.caldelix.uni.client.task.updateSessionsCache;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.service.holder.ResponseHoldable;

public class UpdateSessionsResponseHolder extends ResponseHoldable {
	/**
	 * 0x9002 is the error code.
	 */
	public final static int FLAG_REQUEST_OK = 0x9001;
	/**
	 * Distinct from FLAG_REQUEST_OK so that callers can tell failure from success by the response
	 * state.
	 */
	public final static int FLAG_RESPONSE_ERROR = 0x9002;
	
	public UpdateSessionsResponseHolder() {
		super();
	}

	public UpdateSessionsResponseHolder(Parcel in) {
		super(in);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
	}

	public static final Parcelable.Creator<UpdateSessionsResponseHolder> CREATOR = new Parcelable.Creator<UpdateSessionsResponseHolder>() {
		@Override
		public UpdateSessionsResponseHolder createFromParcel(Parcel source) {
			return new UpdateSessionsResponseHolder(source);
		}

		@Override
		public UpdateSessionsResponseHolder[] newArray(int size) {
			return new UpdateSessionsResponseHolder[size];
		}
	};
}
