package com.caldelix.uni.utils.store.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A voice note to upload or download: its name in the voice store ("/<md5>/<uuid>"), also its
 * key in the store.
 */
public class VoiceModel implements Parcelable {
	public String name;

	public VoiceModel() {
	}

	private VoiceModel(Parcel source) {
		name = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
	}

	public static final Parcelable.Creator<VoiceModel> CREATOR = new Parcelable.Creator<VoiceModel>() {
		@Override
		public VoiceModel createFromParcel(Parcel source) {
			return new VoiceModel(source);
		}

		@Override
		public VoiceModel[] newArray(int size) {
			return new VoiceModel[size];
		}
	};
}
