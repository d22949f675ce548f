/*
 * Extends the HTTP job with upload settings: a bucket, credentials, a local file, a progress flag,
 * an id, a session and a file type. Its parcel is the parent's three values followed by its own
 * nine. Its CREATOR reads the parent's fields directly in the parent's order before its own, so a
 * change to either writeToParcel must be repeated here.
 */
package com.caldelix.uni.specialclass;

import android.os.Parcel;
import android.os.Parcelable;

public class UpYunDealParcelable extends HttpDealParcelable {

	public int auto;
	public String bucketName;
	public String userName;
	public String password;
	public String localFile;
	public int needProgress;
	public int id;
	public String sessionId;
	public int fileType;

	public void setAuto(int auto) {
		this.auto = auto;
	}

	public void setBucketName(String bucketName) {
		this.bucketName = bucketName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setLocalFile(String localFile) {
		this.localFile = localFile;
	}

	/**
	 * setNeadProgress and setNeedProgress both write needProgress.
	 */
	public void setNeadProgress(int needProgress) {
		this.needProgress = needProgress;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setNeedProgress(int needProgress) {
		this.needProgress = needProgress;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	/**
	 * Same URL rule as the parent, but the argument must be this subclass too, so a plain
	 * HttpDealParcelable with a matching URL gives false here.
	 */
	@Override
	public boolean equals(Object o) {
		boolean ret = false;
		if (o instanceof UpYunDealParcelable) {
			if (url != null) {
				UpYunDealParcelable m = (UpYunDealParcelable) o;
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
		// The parent writes filePath, url and dealType first; the subclass fields follow so the
		// reader's positions line up.
		super.writeToParcel(dest, flags);
		dest.writeInt(auto);
		dest.writeString(bucketName);
		dest.writeString(userName);
		dest.writeString(password);
		dest.writeString(localFile);
		dest.writeInt(needProgress);
		dest.writeInt(id);
		dest.writeString(sessionId);
		dest.writeInt(fileType);
	}

	public static final Parcelable.Creator<UpYunDealParcelable> CREATOR = new Creator<UpYunDealParcelable>() {

		@Override
		public UpYunDealParcelable createFromParcel(Parcel source) {
			UpYunDealParcelable m = new UpYunDealParcelable();
			// Mirrors super.writeToParcel: filePath, url and dealType come first, then the nine
			// subclass values in the order written above.
			m.filePath = source.readString();
			m.url = source.readString();
			m.dealType = source.readInt();
			m.auto = source.readInt();
			m.bucketName = source.readString();
			m.userName = source.readString();
			m.password = source.readString();
			m.localFile = source.readString();
			m.needProgress = source.readInt();
			m.id = source.readInt();
			m.sessionId = source.readString();
			m.fileType = source.readInt();
			return m;
		}

		@Override
		public UpYunDealParcelable[] newArray(int size) {
			return new UpYunDealParcelable[size];
		}
	};

}
