/*
 * Describes one photo with an id, owner localId, photo string, creation time and status, and
 * parcels it. writeToParcel and the Parcel constructor share the order id, localId, photo,
 * createTime, status, and the copy constructor copies all five fields.
 */
package com.caldelix.uni.client.store.db.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LocalPhotoModel implements Parcelable {

	public String		id;
	public String localId;
	public String		photo;
	public long	        createTime;
    /**
     * status starts at 2 on every new instance unless a setter, the copy constructor or the Parcel
     * constructor overwrites it.
     */
    public int status = 2;

	public void setId(String id) {
		this.id = id;
	}

	public void setLocalId(String localId) {
		this.localId = localId;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

    public void setStatus(int status) {
        this.status = status;
    }

    public LocalPhotoModel() {
	}

    /**
     * Copies all five fields by assignment, so the copy and the source are independent except for
     * the shared immutable Strings.
     */
    public LocalPhotoModel(LocalPhotoModel in) {
        this.id = in.id;
        this.localId = in.localId;
        this.photo = in.photo;
        this.createTime = in.createTime;
        this.status = in.status;
    }

	/**
	 * Reads in writeToParcel's order; status is read last because it is written last.
	 */
	public LocalPhotoModel(Parcel in) {
		this.id = in.readString();
		this.localId = in.readString();
		this.photo = in.readString();
		this.createTime = in.readLong();
        this.status = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(localId);
		dest.writeString(photo);
		dest.writeLong(createTime);
        dest.writeInt(status);
	}

	public static final Creator<LocalPhotoModel> CREATOR = new Creator<LocalPhotoModel>() {
		@Override
		public LocalPhotoModel createFromParcel(Parcel in) {
			return new LocalPhotoModel(in);
		}

		@Override
		public LocalPhotoModel[] newArray(int size) {
			return new LocalPhotoModel[size];
		}
	};
}
