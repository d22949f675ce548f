package com.caldelix.uni.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What another app shares with us: type 0 is text (subject and text), type 1 a picture (its file
 * path in plaint).
 */
public class ShareModel implements Parcelable {
	public int type;
	public String subject;
	public String text;
	public String plaint;

	public ShareModel() {
	}

	private ShareModel(Parcel in) {
		type = in.readInt();
		subject = in.readString();
		text = in.readString();
		plaint = in.readString();
	}

	/**
	 * Takes the shared MIME type: an image type gives 1, anything else 0.
	 */
	public void setType(String mimeType) {
		type = mimeType != null && mimeType.startsWith("image/") ? 1 : 0;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setPlaint(String plaint) {
		this.plaint = plaint;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		dest.writeString(subject);
		dest.writeString(text);
		dest.writeString(plaint);
	}

	public static final Parcelable.Creator<ShareModel> CREATOR = new Parcelable.Creator<ShareModel>() {
		@Override
		public ShareModel createFromParcel(Parcel source) {
			return new ShareModel(source);
		}

		@Override
		public ShareModel[] newArray(int size) {
			return new ShareModel[size];
		}
	};
}
