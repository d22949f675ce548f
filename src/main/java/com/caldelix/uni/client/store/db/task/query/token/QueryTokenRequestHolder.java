/*
 * Request for the token query; it carries no fields, so its parcel form is empty, and it builds a
 * QueryTokenExecutor bound to itself and its task holder.
 */
package com.caldelix.uni.client.store.db.task.query.token;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.service.TaskExecutable;
import com.caldelix.uni.service.holder.RequestHoldable;

public class QueryTokenRequestHolder extends RequestHoldable {
	/**
	 * Android rebuilds parcelled requests through this creator, which delegates to the Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator<QueryTokenRequestHolder> CREATOR = new Parcelable.Creator<QueryTokenRequestHolder>() {

		@Override
		public QueryTokenRequestHolder createFromParcel(Parcel source) {
			return new QueryTokenRequestHolder(source);
		}

		@Override
		public QueryTokenRequestHolder[] newArray(int size) {
			return new QueryTokenRequestHolder[size];
		}
		
	};
	
	public QueryTokenRequestHolder() {
		
	}
	public QueryTokenRequestHolder(Parcel source) {
		
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
	}
	@Override
	protected TaskExecutable instanceTaskExecutor() {
		return new QueryTokenExecutor(this, mTaskHolder);
	}

}
