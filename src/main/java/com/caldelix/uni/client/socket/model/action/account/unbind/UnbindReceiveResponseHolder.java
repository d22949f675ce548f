/*
 * Holds the unbind reply and carries it across a Parcel. The setters fill info and master,
 * writeToParcel writes them after the base fields, and the Parcel constructor reads them back in
 * that order.
 */
package com.caldelix.uni.client.socket.model.action.account.unbind;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.socket.model.ReceiveResponseHolder;

/**
 * The unbind reply: the server's info and the account's master id after the unbind.
 */
public class UnbindReceiveResponseHolder extends ReceiveResponseHolder {

	public String info;
	public String master;

	public UnbindReceiveResponseHolder() {
		super();
	}

	/**
	 * Reads must follow writeToParcel: info first, then master, or the two values would swap. Null
	 * strings come back null.
	 */
	public UnbindReceiveResponseHolder(Parcel in) {
		super(in);
		info = in.readString();
		master = in.readString();
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setMaster(String master) {
		this.master = master;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(info);
		dest.writeString(master);
	}

	public static final Parcelable.Creator<UnbindReceiveResponseHolder> CREATOR = new Parcelable.Creator<UnbindReceiveResponseHolder>() {
		public UnbindReceiveResponseHolder createFromParcel(Parcel source) {
			return new UnbindReceiveResponseHolder(source);
		}

		public UnbindReceiveResponseHolder[] newArray(int size) {
			return new UnbindReceiveResponseHolder[size];
		}
	};
}
