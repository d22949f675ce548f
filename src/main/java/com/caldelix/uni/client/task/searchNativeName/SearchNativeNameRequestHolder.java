/*
 * Carries a search key and query type to the search executor across a Parcel. key and then type
 * are written after the superclass data, and the Parcel constructor reads them in that same order;
 * changing either side alone misaligns the fields.
 */
package com.caldelix.uni.client.task.searchNativeName;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.TaskRequestHolder;
import com.caldelix.uni.service.TaskExecutable;

public class SearchNativeNameRequestHolder extends TaskRequestHolder {
	
	/**
	 * The executor compares against this value with ==; every other value takes the trust-address
	 * query.
	 */
	public static int TYPE_ALL_ADDRESS = 0;
	public static int TYPE_TRUST_ADDRESS = 1;

	public static final Parcelable.Creator<SearchNativeNameRequestHolder> CREATOR = new Parcelable.Creator<SearchNativeNameRequestHolder>() {
		@Override
		public SearchNativeNameRequestHolder createFromParcel(Parcel source) {
			return new SearchNativeNameRequestHolder(source);
		}

		@Override
		public SearchNativeNameRequestHolder[] newArray(int size) {
			return new SearchNativeNameRequestHolder[size];
		}
	};
	
	/**
	 * Appended directly to the provider path, so null becomes the text "null".
	 */
	public String key = null;
	
	/**
	 * Defaults to the trust-address search when the caller never sets a type.
	 */
	public int type = TYPE_TRUST_ADDRESS;

	public SearchNativeNameRequestHolder() {
	}

	public SearchNativeNameRequestHolder(Parcel source) {
		super(source);
		key = source.readString();
		type = source.readInt();
	}
	
	@Override
	public TaskExecutable instanceTaskExecutor() {
		return new SearchNativeNameExecutor(this, mTaskHolder);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(key);
		dest.writeInt(type);
	}
}
