/*
 * Holds the fields of the autoLogin reply on top of the base reply. The parcel constructor reads
 * the base part first, then init, step, userId, targetLocaleId and the version model.
 * writeToParcel writes them in the same order, and the two must stay matched.
 */
package com.caldelix.uni.client.socket.model.action.account.autologin;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.socket.model.ReceiveResponseHolder;
import com.caldelix.uni.client.store.db.model.VersionModel;

/**
 * The autoLogin reply: the bind step, the account signed in, and the version the server advises.
 */
public class AutoLoginResponseHolder extends ReceiveResponseHolder {

	/** 0 only when the server tells the client to start over (log out). */
	public int init = 1;
	public int step;
	public String userId;
	public String targetLocaleId;
	public VersionModel mVersionModel;

	public AutoLoginResponseHolder() {
		super();
	}

	/**
	 * The reads follow writeToParcel's order field by field; reordering either side shifts every
	 * later value.
	 */
	public AutoLoginResponseHolder(Parcel in) {
		super(in);
		init = in.readInt();
		step = in.readInt();
		userId = in.readString();
		targetLocaleId = in.readString();
		// VersionModel's class loader is used to rebuild the model, which may be null.
		mVersionModel = in.readParcelable(VersionModel.class.getClassLoader());
	}

	public void setInit(int init) {
		this.init = init;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setTargetLocaleId(String targetLocaleId) {
		this.targetLocaleId = targetLocaleId;
	}

	public void setmVersionModel(VersionModel mVersionModel) {
		this.mVersionModel = mVersionModel;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(init);
		dest.writeInt(step);
		dest.writeString(userId);
		dest.writeString(targetLocaleId);
		// The flags are written as 0, not the flags passed in.
		dest.writeParcelable(mVersionModel, 0);
	}

	public static final Parcelable.Creator<AutoLoginResponseHolder> CREATOR = new Parcelable.Creator<AutoLoginResponseHolder>() {
		public AutoLoginResponseHolder createFromParcel(Parcel source) {
			return new AutoLoginResponseHolder(source);
		}

		public AutoLoginResponseHolder[] newArray(int size) {
			return new AutoLoginResponseHolder[size];
		}
	};
}
