/*
 * Carries search results and the echoed key back from the executor. users and then key are written
 * after the superclass data and read back in that order by the Parcel constructor.
 */
package com.caldelix.uni.client.task.searchNativeName;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.service.holder.ResponseHoldable;

import java.util.ArrayList;

public class SearchNativeNameResponseHolder extends ResponseHoldable {

	/**
	 * The search executor always sets FLAG_REQUEST_OK, including when no results were found.
	 */
	public final static int FLAG_REQUEST_OK = 0x9001;
	public final static int FLAG_RESPONSE_ERROR = 0X9002;

	public static final Parcelable.Creator<SearchNativeNameResponseHolder> CREATOR = new Parcelable.Creator<SearchNativeNameResponseHolder>() {
		@Override
		public SearchNativeNameResponseHolder createFromParcel(Parcel source) {
			return new SearchNativeNameResponseHolder(source);
		}

		@Override
		public SearchNativeNameResponseHolder[] newArray(int size) {
			return new SearchNativeNameResponseHolder[size];
		}
	};
	
	/**
	 * Stays null when the provider returns no cursor. Parcel writes and reads a null list as null,
	 * so receivers must tell null apart from an empty list.
	 */
	public ArrayList<SnsUserModel> users = null;
	public String key = null;

	public SearchNativeNameResponseHolder() {
	}

	public SearchNativeNameResponseHolder(Parcel source) {
		super(source);
		users = source.readArrayList(SnsUserModel.class.getClassLoader());
		key = source.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeList(users);
		dest.writeString(key);
	}
}
