package com.caldelix.uni.client.store.db.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One member of a chat, as the chat member table keeps it. status: 0 in the chat, 1 gone.
 */
public class MemberModel implements Parcelable {

	public int id;
	public String chatId;
	public String fakeChatId;
	public String uid;
	public int status;

	public MemberModel() {
	}

	public MemberModel(Parcel in) {
		id = in.readInt();
		chatId = in.readString();
		fakeChatId = in.readString();
		uid = in.readString();
		status = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Same order as MemberModel(Parcel).
		dest.writeInt(id);
		dest.writeString(chatId);
		dest.writeString(fakeChatId);
		dest.writeString(uid);
		dest.writeInt(status);
	}

	public static final Creator<MemberModel> CREATOR = new Creator<MemberModel>() {
		@Override
		public MemberModel createFromParcel(Parcel in) {
			return new MemberModel(in);
		}

		@Override
		public MemberModel[] newArray(int size) {
			return new MemberModel[size];
		}
	};
}
