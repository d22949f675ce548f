/*
 * Carries a string-to-string map through a parcel as one map: writeToParcel writes it, and CREATOR
 * rebuilds it through the private constructor.
 */
package com.caldelix.uni.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * A route path (keys such as "p0o" to user ids) carried through intents and task requests.
 */
public class PathMap implements Parcelable {
	private HashMap<String, String> map = new HashMap<String, String>();

	public PathMap() {
	}

	@SuppressWarnings("unchecked")
	private PathMap(Parcel in) {
		// readHashMap returns a raw map, hence the unchecked cast; the String class loader
		// suffices for string keys and values.
		map = in.readHashMap(String.class.getClassLoader());
	}

	/**
	 * Keeps the caller's map itself, so later changes to it are what gets parcelled.
	 */
	public void setMap(HashMap<String, String> map) {
		this.map = map;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeMap(map);
	}

	public static final Parcelable.Creator<PathMap> CREATOR = new Parcelable.Creator<PathMap>() {
		@Override
		public PathMap createFromParcel(Parcel source) {
			return new PathMap(source);
		}

		@Override
		public PathMap[] newArray(int size) {
			return new PathMap[size];
		}
	};
}
