/*
 * Holds the server's version advice as a plain record that Android can pass between components by
 * parceling. The setters serve code that fills it from rows or replies, and the Parcel constructor
 * rebuilds exactly what writeToParcel wrote.
 */
package com.caldelix.uni.client.store.db.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The latest app version the server advises, as the version table keeps it. advice: 0 forced
 * upgrade … 3 up to date.
 */
public class VersionModel implements Parcelable {

	/**
	 * Starts at 3, so a model built with no stored advice reads as up to date rather than asking
	 * for an upgrade.
	 */
	public int advice = 3;
	public String latestVersion;
	public String message;
	public String title;
	public String url;
	public long releaseTime;
	/** When the user last answered the update dialog. */
	public long opTime;

	public VersionModel() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them. A field added to one side must go
	 * to the same place on the other, or every later value is read from the wrong slot.
	 */
	public VersionModel(Parcel in) {
		advice = in.readInt();
		latestVersion = in.readString();
		message = in.readString();
		title = in.readString();
		url = in.readString();
		releaseTime = in.readLong();
		opTime = in.readLong();
	}

	public void setAdvice(int advice) {
		this.advice = advice;
	}

	public void setLatestVersion(String latestVersion) {
		this.latestVersion = latestVersion;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setReleaseTime(long releaseTime) {
		this.releaseTime = releaseTime;
	}

	public void setOpTime(long opTime) {
		this.opTime = opTime;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Same order as VersionModel(Parcel).
		dest.writeInt(advice);
		dest.writeString(latestVersion);
		dest.writeString(message);
		dest.writeString(title);
		dest.writeString(url);
		dest.writeLong(releaseTime);
		dest.writeLong(opTime);
	}

	public static final Creator<VersionModel> CREATOR = new Creator<VersionModel>() {
		@Override
		public VersionModel createFromParcel(Parcel in) {
			return new VersionModel(in);
		}

		@Override
		public VersionModel[] newArray(int size) {
			return new VersionModel[size];
		}
	};
}
