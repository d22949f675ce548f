/*
 * Represents the local user, usable both as an HttpModel payload and as a Parcelable. Fields are
 * public with setters, and addPhoto builds the photo list on demand. Parceling writes each field,
 * including the photo list, and the Parcel constructor reads them back in the same order.
 */
package com.caldelix.uni.client.store.db.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class LocalUserModel implements HttpModel, Parcelable {
	public int			id;
	public String		localId;
	public String		desc;
	public String		localName;
	public String		profile;
    public String backgroud;
	/**
	 * May be null until setPhotos or addPhoto sets it.
	 */
	public ArrayList<String> photos;
	public int			init;
	public int			initTrust;

	public void setId(int id) {
		this.id = id;
	}

	public void setLocalId(String localId) {
		this.localId = localId;
	}

	public void setLocalName(String localName) {
		this.localName = localName;
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setInit(int init) {
		this.init = init;
	}

	public void setInitTrust(int initTrust) {
		this.initTrust = initTrust;
	}

	public void setPhotos(ArrayList<String> photos) {
		this.photos = photos;
	}

	/**
	 * Creates the list on first use, so addPhoto works on a fresh instance whose photos field is
	 * still null.
	 */
	public void addPhoto(String photo) {
		if (photos == null) {
			photos = new ArrayList<String>();
		}
		photos.add(photo);
	}


    public void setBackgroud(String backgroud) {
        this.backgroud = backgroud;
    }

    public LocalUserModel() {
	}

	public LocalUserModel(Parcel in) {
		this.id = in.readInt();
		this.localId = in.readString();
		this.desc = in.readString();
		this.localName = in.readString();
		this.profile = in.readString();
		this.backgroud = in.readString();
		// Reads the list written by writeList; a null photos field written by writeList comes back
		// as null.
		this.photos = in.readArrayList(String.class.getClassLoader());
		this.init = in.readInt();
		this.initTrust = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order: id, localId, desc, localName, profile, backgroud, photos, init, initTrust. The Parcel
		// constructor must read back in the same order.
		dest.writeInt(id);
		dest.writeString(localId);
		dest.writeString(desc);
		dest.writeString(localName);
		dest.writeString(profile);
		dest.writeString(backgroud);
		dest.writeList(photos);
		dest.writeInt(init);
		dest.writeInt(initTrust);
	}

	public static final Creator<LocalUserModel> CREATOR = new Creator<LocalUserModel>() {
		@Override
		public LocalUserModel createFromParcel(Parcel in) {
			return new LocalUserModel(in);
		}

		@Override
		public LocalUserModel[] newArray(int size) {
			return new LocalUserModel[size];
		}
	};

}
