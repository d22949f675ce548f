package com.caldelix.uni.utils.store.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture to upload or download: its store name ("/<md5>/<uuid>") and its kind (4097 message
 * picture, 4098 album picture). Subclasses add their fields after these and their own CREATOR.
 */
public abstract class PicModel implements Parcelable {
	public String name;
	public int type;

	public PicModel() {
	}

	public PicModel(Parcel source) {
		name = source.readString();
		type = source.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeInt(type);
	}
}
