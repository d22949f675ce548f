/*
 * Request for a page of friend users, holding limit, offset and platform. The fields travel as two
 * ints and a string, read back in the order they are written, and instanceTaskExecutor binds the
 * request to a QueryUserInfosExecutor.
 */
package com.caldelix.uni.client.store.db.task.query.userinfos;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.service.TaskExecutable;
import com.caldelix.uni.service.holder.RequestHoldable;

public class QueryUserInfosRequestHolder extends RequestHoldable{

	public static final Parcelable.Creator<QueryUserInfosRequestHolder> CREATOR = new Parcelable.Creator<QueryUserInfosRequestHolder>() {

		@Override
		public QueryUserInfosRequestHolder createFromParcel(Parcel source) {
			return new QueryUserInfosRequestHolder(source);
		}

		@Override
		public QueryUserInfosRequestHolder[] newArray(int size) {
			return new QueryUserInfosRequestHolder[size];
		}
		
	};
	
	public int limit;
	public int offset;
	/**
	 * Passed to both the count query and the page query to select which users are counted and
	 * listed.
	 */
	public String platform;
	public QueryUserInfosRequestHolder() {
		
	}

	public QueryUserInfosRequestHolder(Parcel source) {
		limit=source.readInt();
		offset=source.readInt();
		platform=source.readString();
	}
	public void setLimit(int limit) {
		this.limit = limit;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}
	
	/**
	 * The argument is stored into platform, the only string field.
	 */
	public void setSuperUserId(String superUserId) {
		this.platform = superUserId;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(limit);
		dest.writeInt(offset);
		dest.writeString(platform);
	}

	@Override
	protected TaskExecutable instanceTaskExecutor() {
		return new QueryUserInfosExecutor(this, mTaskHolder);
	}

}
