/*
 * Carries the staged results of the person info task, namely relation type, local account, users
 * list and friends list. The caller reads these after each callback, according to the response
 * state. The parcel constructor reads the fields in the same order writeToParcel writes them after
 * the superclass data, so both must change together.
 */
package com.caldelix.uni.client.task.personinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.store.db.model.LocalUserModel;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.service.holder.ResponseHoldable;

import java.util.ArrayList;

public class PersonInfoResponseHolder extends ResponseHoldable {
	/**
	 * 请求成功
	 */
	public static final int FLAG_REQUEST_OK = 0x9001;
	/**
	 * 请求失败,回调错误信息
	 */
	public static final int FLAG_RESPONSE_ERROR = 0x9002;

	public static final int FLAG_REQUEST_LOCAL_USERS_OK = 0x9013;
	/**
	 * 请求好友列表
	 */
	public static final int FLAG_REQUEST_FRIEND_USERS_OK = 0x9014;

	public static final int FLAG_REQUEST_USERS_OK = 0x9011;
	
	public static final int FLAG_REQUEST_USER_STATE = 0x9015;
	
	/**
	 * Set by the executor to 1 when the queried user is a friend and to 2 otherwise.
	 */
	public int type;
	/**
	 * 我的id
	 */
	public String meId;

	/**
	 * 本地用户数据
	 */
	public LocalUserModel localUser;
	/**
	 * 用户列表
	 */
	public ArrayList<SnsUserModel> mySnsUsers;
	/**
	 * 好友列表
	 */
	public ArrayList<SnsUserModel> friendSnsUsers;

	/**
	 * Reads the same order as writeToParcel: localUser, mySnsUsers, friendSnsUsers, type, meId.
	 */
	public PersonInfoResponseHolder(Parcel parcel) {
		super(parcel);
		localUser = parcel.readParcelable(LocalUserModel.class
				.getClassLoader());
		mySnsUsers = parcel.readArrayList(SnsUserModel.class.getClassLoader());
		friendSnsUsers = parcel.readArrayList(SnsUserModel.class
				.getClassLoader());
		type = parcel.readInt();
		meId = parcel.readString();
	}

	public PersonInfoResponseHolder() {
		super();
	}

	public void setLocalUser(LocalUserModel localUser) {
		this.localUser = localUser;
	}

	public void setSnsUsers(ArrayList<SnsUserModel> users) {
		this.mySnsUsers = users;
	}

	public void setFriendSnsUsers(ArrayList<SnsUserModel> users) {
		this.friendSnsUsers = users;
	}

	/**
	 * Creates the list on first use, so it works whether or not setSnsUsers was called.
	 */
	public void addMySnsUser(SnsUserModel user) {
		if (mySnsUsers == null) {
			mySnsUsers = new ArrayList<SnsUserModel>();
		}
		this.mySnsUsers.add(user);
	}

	public static final Parcelable.Creator<PersonInfoResponseHolder> CREATOR = new Parcelable.Creator<PersonInfoResponseHolder>() {
		@Override
		public PersonInfoResponseHolder createFromParcel(Parcel source) {
			return new PersonInfoResponseHolder(source);
		}

		@Override
		public PersonInfoResponseHolder[] newArray(int size) {
			return new PersonInfoResponseHolder[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// Changing this order breaks reading in the Parcel constructor.
		dest.writeParcelable(localUser, 0);
		dest.writeList(mySnsUsers);
		dest.writeList(friendSnsUsers);
		dest.writeInt(type);
		dest.writeString(meId);
	}
}
