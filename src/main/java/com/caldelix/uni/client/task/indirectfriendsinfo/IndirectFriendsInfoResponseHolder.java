/*
 * Carries indirect friend data between processes as a Parcelable: social users, their relation
 * rows, local users and a uid, along with the response fields of the superclass. The Parcel
 * constructor reads these fields in the same order that writeToParcel writes them, after the
 * superclass part. A new field must therefore be added at the same position in both methods.
 */
package com.caldelix.uni.client.task.indirectfriendsinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.store.db.model.LocalUserModel;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.client.store.db.model.SnsUserRSModel;
import com.caldelix.uni.service.holder.ResponseHoldable;

import java.util.ArrayList;

public class IndirectFriendsInfoResponseHolder extends ResponseHoldable {
	
	/**
	 * These status codes use the 0x9001 range, which keeps them apart from the 0x3001 range that
	 * InitTaskResponseHolder uses.
	 */
	public static final int FLAG_REQUEST_OK = 0x9001;
	
	public static final int FLAG_RESPONSE_ERROR = 0x9002;
	
	public static final int FLAG_RESPONSE_ROUTEL_LIST = 0x9003;
	
	public static final int FLAG_RESPONSE_ROUTEL_LIST_NULL = 0x9004;
	
	public static final int FLAG_RESPONSE_LOCAL = 0x9005;
	
	public static final int FLAG_RESPONSE_USERINFO_SUCCESS = 0x9006;
	
	public static final int FLAG_RESPONSE_USERINFO_SUCCESS_OVER = 0x9007;
	
	public static final int FLAG_RESPONSE_USERINFO_FAILED = 0x9008;
	
	public ArrayList<SnsUserModel> users;
	
	public ArrayList<SnsUserRSModel> snsRSUsers;
	
	public ArrayList<LocalUserModel> localUsers;
	
	public String uid;
	
	/**
	 * Android needs this static CREATOR to rebuild the object from a Parcel; createFromParcel goes
	 * through the Parcel constructor below.
	 */
	public static final Creator<IndirectFriendsInfoResponseHolder> CREATOR = new Parcelable.Creator<IndirectFriendsInfoResponseHolder>() {
		@Override
		public IndirectFriendsInfoResponseHolder createFromParcel(Parcel source) {
			return new IndirectFriendsInfoResponseHolder(source);
		}

		@Override
		public IndirectFriendsInfoResponseHolder[] newArray(int size) {
			return new IndirectFriendsInfoResponseHolder[size];
		}
	};
	
	public IndirectFriendsInfoResponseHolder() {
		super();
	}

	public IndirectFriendsInfoResponseHolder(Parcel source) {
		super(source);
		// Each list is read with its model class's loader so that its elements can be
		// unmarshalled, and a null list written by writeList comes back as null.
		users = source.readArrayList(SnsUserModel.class.getClassLoader());
		snsRSUsers = source.readArrayList(SnsUserRSModel.class.getClassLoader());
		localUsers = source.readArrayList(LocalUserModel.class.getClassLoader());
		uid = source.readString();
	}
	
	public void setLocalUsers(ArrayList<LocalUserModel> localUsers) {
		this.localUsers = localUsers;
	}

	public void setSnsRSUsers(ArrayList<SnsUserRSModel> snsRSUsers) {
		this.snsRSUsers = snsRSUsers;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setSnsUsers(ArrayList<SnsUserModel> users) {
		this.users = users;
	}

	/**
	 * The list is created on first use, so users stays null until either a user is added or
	 * setSnsUsers is called.
	 */
	public void addSnsUser(SnsUserModel user) {
		if (null == users) {
			users = new ArrayList<SnsUserModel>();
		}
		users.add(user);
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeList(users);
		dest.writeList(snsRSUsers);
		dest.writeList(localUsers);
		dest.writeString(uid);
	}
	
}
