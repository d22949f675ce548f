/*
 * Carries one page of friend users and an ended flag back to the caller. The executor fills it
 * through setUserList and setEnded, and addUser creates the list on first use. Across processes it
 * is written as the base fields, then the list, then the flag.
 */
package com.caldelix.uni.client.store.db.task.query.userinfos;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.service.holder.ResponseHoldable;

import java.util.ArrayList;

public class QueryUserInfosResponseHolder extends ResponseHoldable {

	public static final Parcelable.Creator<QueryUserInfosResponseHolder> CREATOR = new Parcelable.Creator<QueryUserInfosResponseHolder>() {

		@Override
		public QueryUserInfosResponseHolder createFromParcel(Parcel source) {
			return new QueryUserInfosResponseHolder(source);
		}

		@Override
		public QueryUserInfosResponseHolder[] newArray(int size) {
			return new QueryUserInfosResponseHolder[size];
		}
		
	};
	
	/**
	 * Stays false unless the executor sees an empty page or no rows beyond it.
	 */
	public boolean ended=false;
	public ArrayList<SnsUserModel> userList;
	public QueryUserInfosResponseHolder() {
		
	}

	public QueryUserInfosResponseHolder(Parcel source) {
		super(source);
		userList=source.readArrayList(SnsUserModel.class.getClassLoader());
		// ended is encoded inverted: 0 means true, matching writeToParcel.
		ended=(0==source.readInt())?true:false;
	}

	public void setUserList(ArrayList<SnsUserModel> userList) {
		this.userList = userList;
	}

	public void addUser(SnsUserModel user){
		if(userList==null) {
			userList=new ArrayList<SnsUserModel>();
		}
		userList.add(user);
	}
	public void setEnded(boolean ended) {
		this.ended = ended;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeList(userList);
		dest.writeInt(ended?0:1);
	}
	
}
