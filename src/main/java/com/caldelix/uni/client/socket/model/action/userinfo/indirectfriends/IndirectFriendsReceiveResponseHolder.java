/*
 * Carries the reply to an indirect-friends lookup, grouping user records into lists keyed by a
 * string, and passes it between Android components as a Parcel. setUserList and putUser both
 * create the map and the key's list on first use, so callers can add in any order. The Parcel
 * constructor and writeToParcel handle the superclass fields first and the map after, in the same
 * order.
 */
package com.caldelix.uni.client.socket.model.action.userinfo.indirectfriends;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.socket.model.ReceiveResponseHolder;
import com.caldelix.uni.client.store.db.model.SnsUserModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 查看间接好友的详情返回数据
 * 
 */
public class IndirectFriendsReceiveResponseHolder extends
		ReceiveResponseHolder {
	public HashMap<String, ArrayList<SnsUserModel>> userMapList;

	public IndirectFriendsReceiveResponseHolder() {
		super();
	}

	public IndirectFriendsReceiveResponseHolder(Parcel in) {
		super(in);
		// The map is read after super(in) because writeToParcel writes it after the superclass
		// data.
		userMapList = in.readHashMap(SnsUserModel.class.getClassLoader());
	}

	/**
	 * Appends to the list under key rather than replacing it: two calls with two users each leave
	 * four under that key.
	 */
	public void setUserList(String key,ArrayList<SnsUserModel> list) {
		if (userMapList == null) {
			userMapList = new HashMap<String, ArrayList<SnsUserModel>>();
		}
		if(!userMapList.containsKey(key)){
			userMapList.put(key, new ArrayList<SnsUserModel>());
		}
		userMapList.get(key).addAll(list);
	}

	public void putUser(String id,SnsUserModel user) {
		if (userMapList == null) {
			userMapList = new HashMap<String, ArrayList<SnsUserModel>>();
		}
		if(!userMapList.containsKey(id)){
			userMapList.put(id, new ArrayList<SnsUserModel>());
		}
		userMapList.get(id).add(user);
	}

	public static final Parcelable.Creator<IndirectFriendsReceiveResponseHolder> CREATOR = new Parcelable.Creator<IndirectFriendsReceiveResponseHolder>() {

		@Override
		public IndirectFriendsReceiveResponseHolder createFromParcel(Parcel source) {
			return new IndirectFriendsReceiveResponseHolder(source);
		}

		@Override
		public IndirectFriendsReceiveResponseHolder[] newArray(int size) {
			return new IndirectFriendsReceiveResponseHolder[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeMap(userMapList);
	}

}
