/*
 * Carries the reply to the indirect-self query as a flat list of user records and passes it
 * between Android components as a Parcel. The Parcel constructor reads the superclass fields first
 * and the list after, matching the order in which writeToParcel writes them; changing one side
 * without the other would misread the data.
 */
package com.caldelix.uni.client.socket.model.action.userinfo.indirectself;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.socket.model.ReceiveResponseHolder;
import com.caldelix.uni.client.store.db.model.SnsUserModel;

import java.util.ArrayList;

/**
 * 查看间接好友的详情返回数据
 * 
 */
public class IndirectSelfReceiveResponseHolder extends
		ReceiveResponseHolder {
	public ArrayList<SnsUserModel> userList;

	public IndirectSelfReceiveResponseHolder() {
		super();
	}

	public IndirectSelfReceiveResponseHolder(Parcel in) {
		super(in);
		userList = in.readArrayList(SnsUserModel.class.getClassLoader());
	}

	/**
	 * Replaces the whole list and keeps the caller's list object, so a later addUser appends to
	 * that same object.
	 */
	public void setUserList(ArrayList<SnsUserModel> list) {
		this.userList = list;
	}

	public void addUser(SnsUserModel user) {
		if (userList == null) {
			userList = new ArrayList<SnsUserModel>();
		}
		userList.add(user);
	}

	public static final Parcelable.Creator<IndirectSelfReceiveResponseHolder> CREATOR = new Parcelable.Creator<IndirectSelfReceiveResponseHolder>() {

		@Override
		public IndirectSelfReceiveResponseHolder createFromParcel(Parcel source) {
			return new IndirectSelfReceiveResponseHolder(source);
		}

		@Override
		public IndirectSelfReceiveResponseHolder[] newArray(int size) {
			return new IndirectSelfReceiveResponseHolder[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeList(userList);
	}

}
