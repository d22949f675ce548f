/*
 * Request for a page of trusted users, holding limit, offset and superUserId. The fields travel in
 * a parcel as two ints and a string, and instanceTaskExecutor pairs the request with a
 * TrustUserInfosExecutor.
 */
package com.caldelix.uni.client.store.db.task.query.trust;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.service.TaskExecutable;
import com.caldelix.uni.service.holder.RequestHoldable;

public class TrustUserInfosRequestHolder extends RequestHoldable{

	public static final Parcelable.Creator<TrustUserInfosRequestHolder> CREATOR = new Parcelable.Creator<TrustUserInfosRequestHolder>() {

		@Override
		public TrustUserInfosRequestHolder createFromParcel(Parcel source) {
			return new TrustUserInfosRequestHolder(source);
		}

		@Override
		public TrustUserInfosRequestHolder[] newArray(int size) {
			return new TrustUserInfosRequestHolder[size];
		}
		
	};
	
	/**
	 * Maximum number of rows per page; the executor also subtracts it from the remaining count to
	 * decide the last page.
	 */
	public int limit;
	/**
	 * Rows to skip; a value at or past the total count yields an empty, ended page.
	 */
	public int offset;
	public String superUserId;
	public TrustUserInfosRequestHolder() {
		
	}

	public TrustUserInfosRequestHolder(Parcel source) {
		// Reads in exactly the order writeToParcel writes: limit, offset, superUserId.
		limit=source.readInt();
		offset=source.readInt();
		superUserId=source.readString();
	}
	public void setLimit(int limit) {
		this.limit = limit;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}
	
	public void setSuperUserId(String superUserId) {
		this.superUserId = superUserId;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(limit);
		dest.writeInt(offset);
		dest.writeString(superUserId);
	}

	@Override
	protected TaskExecutable instanceTaskExecutor() {
		return new TrustUserInfosExecutor(this, mTaskHolder);
	}

}
