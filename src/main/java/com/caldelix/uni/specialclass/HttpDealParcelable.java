/*
 * Describes one HTTP job as a file path, a URL and an integer kind. It is parcelled as two strings
 * then an int, and the CREATOR must read them back in that same order because a Parcel keeps no
 * field names.
 */
package com.caldelix.uni.specialclass;

import android.os.Parcel;
import android.os.Parcelable;

public class HttpDealParcelable implements Parcelable {

	public String filePath;
	public String url;
	public int dealType;

	/**
	 * Stores the value in dealType, the field that is parcelled.
	 */
	public void setHttpType(int httpType) {
		this.dealType = httpType;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * True only when both URLs are non-null and equal; an instance whose url is null equals
	 * nothing, and a subclass instance with the same URL also matches.
	 */
	@Override
	public boolean equals(Object o) {
		boolean ret = false;
		if (o instanceof HttpDealParcelable) {
			if (url != null) {
				HttpDealParcelable m = (HttpDealParcelable) o;
				if (m.url != null) {
					ret = url.equals(m.url);
				}
			}
		}
		return ret;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(filePath);
		dest.writeString(url);
		dest.writeInt(dealType);

	}

	public static final Parcelable.Creator<HttpDealParcelable> CREATOR = new Creator<HttpDealParcelable>() {

		@Override
		public HttpDealParcelable createFromParcel(Parcel source) {
			HttpDealParcelable m = new HttpDealParcelable();
			m.filePath = source.readString();
			m.url = source.readString();
			m.dealType = source.readInt();
			return m;
		}

		@Override
		public HttpDealParcelable[] newArray(int size) {
			return new HttpDealParcelable[size];
		}
	};

}
