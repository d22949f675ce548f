package com.prinolix.utils.store.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture in the store: its name (the remote path, "/<md5>/<uuid>") and its type (4097 a
 * message picture). Written to a parcel as name, then type; subclasses add their fields after.
 */
public class PicModel implements Parcelable {
	public String name;
	public int type;

	public PicModel() {
	}

	public PicModel(Parcel source) {
		this.name = source.readString();
		this.type = source.readInt();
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
