/*
 * Holds one route-list update (added ids, deleted ids, a super user id, a time, an init value and
 * a string-to-integer bind map) and moves it between processes as an Android Parcelable.
 * writeToParcel and the Parcel constructor must handle the six fields in the same order, and
 * CREATOR sends unparceling to that constructor. The add and put helpers create their collection
 * on first use, so a model built with the no-argument constructor can be filled field by field.
 */
package com.caldelix.uni.client.socket.model.action.routelist.update;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

public class UpdateRouteListModel implements Parcelable {
	public ArrayList<String> newIds;
	public ArrayList<String> delIds;
	public String superUserId;
	public long time;
	public int init;
	/**
	 * Stays null until putBind or setBindMap runs.
	 */
	public HashMap<String, Integer> bindMap = null;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This field order is the wire order: the Parcel constructor reads newIds, delIds,
		// superUserId, time, init and bindMap in exactly this sequence, so the two methods must
		// change together.
		dest.writeList(newIds);
		dest.writeList(delIds);
		dest.writeString(superUserId);
		dest.writeLong(time);
		dest.writeInt(init);
		dest.writeMap(bindMap);
	}
	
	public static final Parcelable.Creator<UpdateRouteListModel> CREATOR
	= new Parcelable.Creator<UpdateRouteListModel>() {

		@Override
		public UpdateRouteListModel createFromParcel(final Parcel source) {
			return new UpdateRouteListModel(source);
		}

		@Override
		public UpdateRouteListModel[] newArray(final int size) {
			return new UpdateRouteListModel[size];
		}
	};
	
	public UpdateRouteListModel(){
	}
	
	/**
	 * <br>
	 * 从Parcel中按写入顺序读取字段
	 */
	public UpdateRouteListModel(final Parcel source){
		newIds = source.readArrayList(String.class.getClassLoader());
		delIds = source.readArrayList(String.class.getClassLoader());
		superUserId = source.readString();
		time = source.readLong();
		init = source.readInt();
		// readHashMap returns a raw map, so the String-to-Integer types here come only from the
		// unchecked cast and are not checked.
		bindMap = (HashMap<String, Integer>) source.readHashMap(HashMap.class.getClassLoader());
	}
	
	/**
	 * <br>
	 * 设置bind
	 * @param bindMap
	 */
	public void setBindMap(HashMap<String, Integer> bindMap) {
		this.bindMap = bindMap;
	}
	
	/**
	 * <br>
	 * 添加bind
	 * @param key
	 * @param value
	 */
	public void putBind(final String key, final int value){
		// The map is created on first use, so putBind works on a fresh model; putting an existing
		// key again replaces its earlier value.
		if(null == bindMap){
			bindMap = new HashMap<String, Integer>();
		}
		bindMap.put(key, value);
	}
	
	/**
	 * <br>
	 * 设置newIds
	 * @param newIds
	 */
	public void setNewIds(final ArrayList<String> newIds) {
		this.newIds = newIds;
	}
	
	/**
	 * <br>
	 * 添加 newId
	 */
	public void addNewId(final String newId){
		// The list is created on first add, and duplicates are kept, so adding the same id twice
		// lists it twice.
		if(null == newIds){
			newIds = new ArrayList<String>();
		}
		newIds.add(newId);
	}
	
	/**
	 * <br>
	 * 设置delIds
	 * @param delIds
	 */
	public void setDelIds(final ArrayList<String> delIds) {
		this.delIds = delIds;
	}
	
	/**
	 * <br>
	 * 添加 delId
	 */
	public void addDelId(final String delId){
		// Same lazy creation as addNewId, so a model can hold deletions without any additions.
		if(null == delIds){
			delIds = new ArrayList<String>();
		}
		delIds.add(delId);
	}
	
	/**
	 * <br>
	 * 设置superUserId
	 * @param superUserId
	 */
	public void setSuperUserId(final String superUserId) {
		this.superUserId = superUserId;
	}
	
	/**
	 * <br>
	 * 设置time
	 * @param time
	 */
	public void setTime(final long time) {
		this.time = time;
	}
	
	/**
	 * <br>
	 * 设置init
	 * @param init
	 */
	public void setInit(final int init) {
		this.init = init;
	}
}
