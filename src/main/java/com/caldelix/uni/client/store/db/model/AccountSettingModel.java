/*
 * Holds one account's binding settings and carries them between components as a Parcelable.
 * writeToParcel writes localId, userId, time and bindStep in that order, and the Parcel
 * constructor reads them back in the same order, so the two must change together.
 */
package com.caldelix.uni.client.store.db.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AccountSettingModel implements Parcelable {

	public String		localId;
	public String		userId;
	public long			time;
	public int		    bindStep;// 账户绑定的步骤，是否绑定完毕，要怎么操作


    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setBindStep(int bindStep) {
        this.bindStep = bindStep;
    }

    public AccountSettingModel() {
	}

	public AccountSettingModel(Parcel in) {
		localId = in.readString();
		userId = in.readString();
		time = in.readLong();
		bindStep = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(localId);
		dest.writeString(userId);
		dest.writeLong(time);
		dest.writeInt(bindStep);
	}

	/**
	 * Android rebuilds parcelled instances through this public static final CREATOR field, found
	 * by name.
	 */
	public static final Creator<AccountSettingModel> CREATOR = new Creator<AccountSettingModel>() {
		@Override
		public AccountSettingModel createFromParcel(Parcel in) {
			return new AccountSettingModel(in);
		}

		@Override
		public AccountSettingModel[] newArray(int size) {
			return new AccountSettingModel[size];
		}
	};

}
