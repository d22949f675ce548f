/*
 * Carries the whole route-list reply: a map from a super id to its list of SnsUserRSModel entries,
 * plus a list of times, parcelled after the superclass fields. writeToParcel writes userMap and
 * then times, and the Parcel constructor reads them back in that order. The addUser overloads and
 * addTime create their containers on first use, so the holder can be filled one entry at a time.
 */
package com.caldelix.uni.client.socket.model.action.routelist.whole;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.socket.model.ReceiveResponseHolder;
import com.caldelix.uni.client.store.db.model.SnsUserRSModel;

import java.util.ArrayList;
import java.util.HashMap;

public class RouteListWholeReceiveResponseHolder extends ReceiveResponseHolder {
	public ArrayList<Long> times;
	public HashMap<String, ArrayList<SnsUserRSModel>> userMap;
	
	public RouteListWholeReceiveResponseHolder(){
	};
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeMap(userMap);
		dest.writeList(times);
	}

	public static final Parcelable.Creator<RouteListWholeReceiveResponseHolder> CREATOR = new Parcelable.Creator<RouteListWholeReceiveResponseHolder>() {

		@Override
		public RouteListWholeReceiveResponseHolder createFromParcel(final Parcel source) {
			return new RouteListWholeReceiveResponseHolder(source);
		}

		@Override
		public RouteListWholeReceiveResponseHolder[] newArray(final int size) {
			return new RouteListWholeReceiveResponseHolder[size];
		}
		
	};

	public RouteListWholeReceiveResponseHolder(final Parcel source) {
		super(source);
		// readHashMap uses the SnsUserRSModel loader to rebuild the map's values, and the generic
		// types come only from the unchecked cast, not from a check.
		userMap = (HashMap<String, ArrayList<SnsUserRSModel>>) source.readHashMap(SnsUserRSModel.class.getClassLoader());
		times = source.readArrayList(Long.class.getClassLoader());
	}
	
	/**
	 * <br>
	 * 设置userMap
	 * @param userMap
	 */
	public void setUserMap(final HashMap<String, ArrayList<SnsUserRSModel>> userMap) {
		this.userMap = userMap;
	}
	
	/**
	 * <br>
	 * 添加 user
	 */
	public void addUser(final String superId){
		if(null == userMap){
			userMap = new HashMap<String, ArrayList<SnsUserRSModel>>();
		}
		// Registers superId with an empty list if it is absent, so a key can appear in the reply
		// with no users; an existing list is left untouched.
		if(null == userMap.get(superId)){
			userMap.put(superId, new ArrayList<SnsUserRSModel>());
		}
	}
	
	/**
	 * <br>
	 * 添加 user
	 */
	public void addUser(final String superId, final SnsUserRSModel model){
		if(null == userMap){
			userMap = new HashMap<String, ArrayList<SnsUserRSModel>>();
		}
		// A list is made sure to exist before adding. Calls with the same superId append to one
		// list, so two models added under "a" give a list of size 2.
		if(null == userMap.get(superId)){
			userMap.put(superId, new ArrayList<SnsUserRSModel>());
		}
		userMap.get(superId).add(model);
	}
	
	/**
	 * <br>
	 * 设置time
	 * @param time
	 */
	public void setTime(final ArrayList<Long> time) {
		this.times = time;
	}
	
	/**
	 * <br>
	 * 添加 time
	 */
	public void addTime(final long time){
		if(null == times){
			times = new ArrayList<Long>();
		}
		// Each time is boxed to a Long on add, and order of insertion is kept.
		times.add(time);
	}
}
