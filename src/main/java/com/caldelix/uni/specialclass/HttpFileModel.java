/*
 * Holds a file path, a URL and an integer httpType, parcelled as filePath, url, httpType and read
 * back by the CREATOR in that same order. Equality depends on the URL alone.
 */
package com.caldelix.uni.specialclass;

import android.os.Parcel;
import android.os.Parcelable;

public class HttpFileModel implements Parcelable {

	public String filePath;
	public String url;
	public int httpType;

	public void setHttpType(int httpType) {
		this.httpType = httpType;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * True only when both URLs are non-null and equal, so an instance with a null url equals
	 * nothing.
	 */
	@Override
	public boolean equals(Object o) {
		boolean ret = false;
		if (o instanceof HttpFileModel) {
			if (url != null) {
				HttpFileModel m = (HttpFileModel) o;
				if (m.url != null) {
					ret = url.equals(m.url);
				}
			}
		}
		return ret;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(filePath);
		dest.writeString(url);
		dest.writeInt(httpType);

	}

	/**
	 * Because filePath and url are both strings, reading them in a different order than
	 * writeToParcel would not fail but would swap their values.
	 */
	public static final Parcelable.Creator<HttpFileModel> CREATOR = new Creator<HttpFileModel>() {

		@Override
		public HttpFileModel createFromParcel(Parcel source) {
			HttpFileModel m = new HttpFileModel();
			m.filePath = source.readString();
			m.url = source.readString();
			m.httpType = source.readInt();
			return m;
		}

		@Override
		public HttpFileModel[] newArray(int size) {
			return new HttpFileModel[size];
		}
	};

}
