/*
 * Holds the local-account reply and carries it across a Parcel. setLocaleId and the two add
 * methods fill it, writeToParcel writes the base fields, localeId, snsUserModels and
 * snsUserRSModels, and the Parcel constructor reads them back in that order.
 */
package com.caldelix.uni.client.socket.model.action.account.localeaccount;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.socket.model.ReceiveResponseHolder;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.client.store.db.model.SnsUserRSModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The local account holding the asked id (null when there is none) and its SNS ids.
 */
public class LocaleAccountReceiveResponseHolder extends ReceiveResponseHolder {

	public String localeId;
	/**
	 * Start empty so the add methods work on a freshly built holder.
	 */
	public List<SnsUserModel> snsUserModels = new ArrayList<SnsUserModel>();
	public List<SnsUserRSModel> snsUserRSModels = new ArrayList<SnsUserRSModel>();

	public LocaleAccountReceiveResponseHolder() {
		super();
	}

	/**
	 * The order must match writeToParcel exactly. A null localeId comes back null, and a list
	 * written as null replaces the empty default with null.
	 */
	public LocaleAccountReceiveResponseHolder(Parcel in) {
		super(in);
		localeId = in.readString();
		snsUserModels = in.createTypedArrayList(SnsUserModel.CREATOR);
		snsUserRSModels = in.createTypedArrayList(SnsUserRSModel.CREATOR);
	}

	public void setLocaleId(String localeId) {
		this.localeId = localeId;
	}

	public void addSnsUserModel(SnsUserModel model) {
		snsUserModels.add(model);
	}

	public void addSnsUserRSModel(SnsUserRSModel model) {
		snsUserRSModels.add(model);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(localeId);
		dest.writeTypedList(snsUserModels);
		dest.writeTypedList(snsUserRSModels);
	}

	/**
	 * Lets Android rebuild the holder through the Parcel constructor; newArray backs typed arrays
	 * of it.
	 */
	public static final Parcelable.Creator<LocaleAccountReceiveResponseHolder> CREATOR = new Parcelable.Creator<LocaleAccountReceiveResponseHolder>() {
		public LocaleAccountReceiveResponseHolder createFromParcel(Parcel source) {
			return new LocaleAccountReceiveResponseHolder(source);
		}

		public LocaleAccountReceiveResponseHolder[] newArray(int size) {
			return new LocaleAccountReceiveResponseHolder[size];
		}
	};
}
