/*
 * Result of one new-user page. It holds the ordered records, stored profiles keyed by user id, and
 * a flag per listed user id telling whether a profile was found. The executor fills it through the
 * add and put helpers, and the Parcel constructor rebuilds it from the layout that writeToParcel
 * produces.
 */
package com.caldelix.uni.client.task.newuserui;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.store.db.model.NewUserRSModel;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.service.holder.ResponseHoldable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class NewUserUIResponseHolder extends ResponseHoldable {
	public static final Parcelable.Creator<NewUserUIResponseHolder> CREATOR = new Parcelable.Creator<NewUserUIResponseHolder>() {

		@Override
		public NewUserUIResponseHolder createFromParcel(Parcel source) {
			return new NewUserUIResponseHolder(source);
		}

		@Override
		public NewUserUIResponseHolder[] newArray(int size) {
			return new NewUserUIResponseHolder[size];
		}
	};

	/**
	 * Values passed to setResponseState; the executor here sets only FLAG_REQUEST_OK.
	 */
	public static final int FLAG_REQUEST_OK = 0x00009001;
	public static final int FLAG_RESPONSE_ERROR = 0x00009002;

	public ArrayList<NewUserRSModel> newUsers;
	public HashMap<String, SnsUserModel> mapUser;
	public HashMap<String, Boolean> mapExist;

	public void addNewUserRS(NewUserRSModel nuRS) {
		// newUsers is created lazily here, so a holder with no records keeps it null.
		if (newUsers == null) {
			newUsers = new ArrayList<>();
		}
		newUsers.add(nuRS);
	}

	public void putUser(String uid, SnsUserModel mUser) {
		if (mapUser == null) {
			mapUser = new HashMap<>();
		}
		mapUser.put(uid, mUser);
	}

	public void putExist(String uid, boolean isExist) {
		if (mapExist == null) {
			mapExist = new HashMap<>();
		}
		mapExist.put(uid, isExist);
	}

	public NewUserUIResponseHolder() {
		super();
		mapUser = new HashMap<>();
		mapExist = new HashMap<>();
	}

	@SuppressWarnings("unchecked")
	public NewUserUIResponseHolder(Parcel in) {
		super(in);
		// readArrayList returns null when a null list was written, so an empty page stays null
		// after the round trip.
		newUsers = in.readArrayList(NewUserRSModel.class.getClassLoader());
		int userSize = in.readInt();
		// This constructor does not run the default constructor, so these checks always find null
		// and create the maps.
		if (mapUser == null) {
			mapUser = new HashMap<>();
		}
		for (int i = 0; i < userSize; i++) {
			String uid = in.readString();
			// Each pair is read as uid and then profile, matching the writer. The count read first
			// tells the loop how many pairs follow.
			SnsUserModel mUser = (SnsUserModel) in.readParcelable(SnsUserModel.class.getClassLoader());
			mapUser.put(uid, mUser);
		}
		int existSize = in.readInt();
		if (mapExist == null) {
			mapExist = new HashMap<>();
		}
		for (int i = 0; i < existSize; i++) {
			String uid = in.readString();
			boolean isExist = in.readInt() == 1;
			mapExist.put(uid, isExist);
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeList(newUsers);
		// The layout after the parent's fields is: the list, the user count, the uid/profile
		// pairs, the exist count, then the uid/int pairs. For example, one user u1 with a profile
		// writes list, 1, u1, profile, 1, u1, 1.
		dest.writeInt(mapUser.size());
		Iterator<String> userKeys = mapUser.keySet().iterator();
		String uid;
		while (userKeys.hasNext()) {
			uid = userKeys.next();
			dest.writeString(uid);
			// writeParcelable records the class, so readParcelable can rebuild the profile using
			// SnsUserModel's class loader.
			dest.writeParcelable(mapUser.get(uid), 0);
		}
		dest.writeInt(mapExist.size());
		Iterator<String> existKeys = mapExist.keySet().iterator();
		while (existKeys.hasNext()) {
			uid = existKeys.next();
			dest.writeString(uid);
			// The flag is written as 1 or 0 because the reader treats only 1 as true.
			dest.writeInt(mapExist.get(uid) ? 1 : 0);
		}
	}

}
