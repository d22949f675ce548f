/*
 * Holds a map from keys to paths and a list of uids, passed between components as a Parcelable.
 * putPath and addUid create their collection on first use; putting a key that is already present
 * replaces its path, while addUid keeps duplicates.
 */
package com.caldelix.uni.client.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

public class PathAssignedModel implements Parcelable{
	public PathAssignedModel(){}
	
	public PathAssignedModel(PathAssignedModel model){
		// Copies both collections so later changes to one model do not touch the other; a null
		// collection in the source throws NullPointerException.
		pMap = new HashMap<String, String>(model.pMap);
		uids = new ArrayList<String>(model.uids);
	}
	
	public PathAssignedModel(Parcel in){
		pMap = in.readHashMap(String.class.getClassLoader());
		uids = in.readArrayList(String.class.getClassLoader());
	}
	
	public static final Parcelable.Creator<PathAssignedModel> CREATOR = new Parcelable.Creator<PathAssignedModel>() {
		@Override
		public PathAssignedModel createFromParcel(Parcel source) {
			return new PathAssignedModel(source);
		}
	
		@Override
		public PathAssignedModel[] newArray(int size) {
			return new PathAssignedModel[size];
		}
	};
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeMap(pMap);
		dest.writeList(uids);
	}

	public void putPath(String key,String path){
		if(pMap==null){
			pMap = new HashMap<String, String>();
		}
		pMap.put(key, path);
	}
	public void addUid(String uid){
		if(uids==null){
			uids = new ArrayList<String>();
		}
		uids.add(uid);
	}
	
	public HashMap<String, String> pMap;
	public ArrayList<String> uids;
}
