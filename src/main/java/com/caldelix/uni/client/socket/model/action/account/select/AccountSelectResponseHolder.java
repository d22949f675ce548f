/*
 * Carries the select reply across a Parcel using only the base class's fields. This class writes
 * nothing of its own, so the Parcel constructor reads just what the base writeToParcel wrote.
 */
package com.caldelix.uni.client.socket.model.action.account.select;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.socket.model.ReceiveResponseHolder;

/**
 * Adds no fields: the reply only tells success or the error.
 */
public class AccountSelectResponseHolder extends ReceiveResponseHolder {

	public AccountSelectResponseHolder() {
		super();
	}

	public AccountSelectResponseHolder(Parcel in) {
		super(in);
	}

	/**
	 * Lets Android rebuild the holder through the Parcel constructor.
	 */
	public static final Parcelable.Creator<AccountSelectResponseHolder> CREATOR = new Parcelable.Creator<AccountSelectResponseHolder>() {
		public AccountSelectResponseHolder createFromParcel(Parcel source) {
			return new AccountSelectResponseHolder(source);
		}

		public AccountSelectResponseHolder[] newArray(int size) {
			return new AccountSelectResponseHolder[size];
		}
	};
}
