/*
 * Carries the reply to the user's own profile query as a list of user records and passes it
 * between Android components as a Parcel. The Parcel constructor reads the superclass fields first
 * and then the list, in the same order that writeToParcel writes them, so both sides must change
 * together.
 */
package com.caldelix.uni.client.socket.model.action.userinfo.mine;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.socket.model.ReceiveResponseHolder;
import com.caldelix.uni.client.store.db.model.SnsUserModel;

import java.util.ArrayList;

/**
 * 查看用户详情的holder
 * 
 */
public class UserInfoMineReceiveResponseHolder extends ReceiveResponseHolder {
	/** 用户列表信息 */
	public ArrayList<SnsUserModel> userList;

	public UserInfoMineReceiveResponseHolder() {
		super();
	}

	public UserInfoMineReceiveResponseHolder(Parcel in) {
		super(in);
		userList = in.readArrayList(SnsUserModel.class.getClassLoader());
	}

	public void setUserList(ArrayList<SnsUserModel> list) {
		this.userList = list;
	}

	/**
	 * Creates the list on first use, so adding works whether or not setUserList was called.
	 */
	public void addUser(SnsUserModel user) {
		if (userList == null) {
			userList = new ArrayList<SnsUserModel>();
		}
		userList.add(user);
	}

	public static final Parcelable.Creator<UserInfoMineReceiveResponseHolder> CREATOR = new Parcelable.Creator<UserInfoMineReceiveResponseHolder>() {

		@Override
		public UserInfoMineReceiveResponseHolder createFromParcel(Parcel source) {
			return new UserInfoMineReceiveResponseHolder(source);
		}

		@Override
		public UserInfoMineReceiveResponseHolder[] newArray(int size) {
			return new UserInfoMineReceiveResponseHolder[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeList(userList);
	}
}
