/*
 * Carries the search result back to the caller: a response state from the flags below plus the
 * users found. users is written after the parent's fields with writeList and read back with
 * readArrayList using SnsUserModel's class loader, so a null list survives the round trip.
 */
package com.caldelix.uni.client.task.searchname;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.service.holder.ResponseHoldable;

import java.util.ArrayList;

public class SearchNameResponseHolder extends ResponseHoldable {

	/**
	 * Response states set by SearchNameExecutor for success, an error reply, and the 20-second
	 * timeout.
	 */
	public static final int FLAG_REQUEST_OK = 0x9001;
	public static final int FLAG_RESPONSE_ERROR = 0x9002;
	public static final int FLAG_REQUEST_OVER = 0x9003;

	public ArrayList<SnsUserModel> users = null;

	public SearchNameResponseHolder() {
	}

	public SearchNameResponseHolder(Parcel parcel) {
		super(parcel);
		users = parcel.readArrayList(SnsUserModel.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeList(users);
	}

	public static final Parcelable.Creator<SearchNameResponseHolder> CREATOR = new Parcelable.Creator<SearchNameResponseHolder>() {
		@Override
		public SearchNameResponseHolder createFromParcel(Parcel parcel) {
			return new SearchNameResponseHolder(parcel);
		}

		@Override
		public SearchNameResponseHolder[] newArray(int size) {
			return new SearchNameResponseHolder[size];
		}
	};
}
