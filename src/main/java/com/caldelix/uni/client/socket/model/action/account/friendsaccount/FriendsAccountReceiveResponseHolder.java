/*
 * Holds the friends' accounts reply and carries it across a Parcel. The add methods fill the two
 * lists, writeToParcel writes the base fields, then localUsers, then snsRSUsers, and the Parcel
 * constructor reads them back in that same order.
 */
package com.caldelix.uni.client.socket.model.action.account.friendsaccount;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.socket.model.ReceiveResponseHolder;
import com.caldelix.uni.client.store.db.model.LocalUserModel;
import com.caldelix.uni.client.store.db.model.SnsUserRSModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The friends' local accounts and, in one list, the SNS ids of each (with its local id).
 */
public class FriendsAccountReceiveResponseHolder extends ReceiveResponseHolder {

	public List<LocalUserModel> localUsers = new ArrayList<LocalUserModel>();
	public List<SnsUserRSModel> snsRSUsers = new ArrayList<SnsUserRSModel>();

	public FriendsAccountReceiveResponseHolder() {
		super();
	}

	/**
	 * Reads must mirror writeToParcel's order, or each list would be read with the other's
	 * CREATOR. The empty defaults are replaced here, by null if a null list was written.
	 */
	public FriendsAccountReceiveResponseHolder(Parcel in) {
		super(in);
		localUsers = in.createTypedArrayList(LocalUserModel.CREATOR);
		snsRSUsers = in.createTypedArrayList(SnsUserRSModel.CREATOR);
	}

	public void addLocalUsers(LocalUserModel model) {
		localUsers.add(model);
	}

	public void addModel(SnsUserRSModel model) {
		snsRSUsers.add(model);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeTypedList(localUsers);
		dest.writeTypedList(snsRSUsers);
	}

	/**
	 * Lets Android rebuild the holder from a Parcel through the Parcel constructor.
	 */
	public static final Parcelable.Creator<FriendsAccountReceiveResponseHolder> CREATOR = new Parcelable.Creator<FriendsAccountReceiveResponseHolder>() {
		public FriendsAccountReceiveResponseHolder createFromParcel(Parcel source) {
			return new FriendsAccountReceiveResponseHolder(source);
		}

		public FriendsAccountReceiveResponseHolder[] newArray(int size) {
			return new FriendsAccountReceiveResponseHolder[size];
		}
	};
}
