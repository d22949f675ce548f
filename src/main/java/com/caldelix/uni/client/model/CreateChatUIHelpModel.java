/*
 * Holds two friend strings and carries them between components as a Parcelable, with a copy
 * constructor that copies both references.
 */
package com.caldelix.uni.client.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CreateChatUIHelpModel implements Parcelable {
	public CreateChatUIHelpModel() {
	}

	/**
	 * Throws NullPointerException if model is null.
	 */
	public CreateChatUIHelpModel(CreateChatUIHelpModel model) {
		this.firstFriend = model.firstFriend;
		this.secondFriend = model.secondFriend;
	}

	public CreateChatUIHelpModel(Parcel in) {
		firstFriend = in.readString();
		secondFriend = in.readString();
	}

	public static final Parcelable.Creator<CreateChatUIHelpModel> CREATOR = new Parcelable.Creator<CreateChatUIHelpModel>() {

		@Override
		public CreateChatUIHelpModel createFromParcel(Parcel source) {
			return new CreateChatUIHelpModel(source);
		}

		@Override
		public CreateChatUIHelpModel[] newArray(int size) {
			return new CreateChatUIHelpModel[size];
		}

	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order must match the Parcel constructor: firstFriend, then secondFriend; a null string
		// is written and read back as null.
		dest.writeString(firstFriend);
		dest.writeString(secondFriend);
	}

	public String firstFriend;
	public String secondFriend;
}
