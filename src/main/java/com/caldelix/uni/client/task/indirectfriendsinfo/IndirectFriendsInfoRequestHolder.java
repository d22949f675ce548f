/*
 * Parcelable request for the indirect-friends task. It carries the target uid, optional ids and
 * query settings, and instanceTaskExecutor turns it into an IndirectFriendsInfoExecutor, which
 * reads uid, ids and offset.
 */
package com.caldelix.uni.client.task.indirectfriendsinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.TaskRequestHolder;
import com.caldelix.uni.service.TaskExecutable;
import com.caldelix.uni.utils.PathMap;

import java.util.ArrayList;

public class IndirectFriendsInfoRequestHolder extends TaskRequestHolder {

	/**
	 * Overwritten by the executor in run with a map that holds the self uid.
	 */
	public PathMap pathMap;

	public String uid;
	public int queryType;

	public int offset = 0;
	public int friendLevel;
	/**
	 * Null selects the friend-list query for uid, and a list selects the user-info query for those
	 * ids.
	 */
	public ArrayList<String> ids = null;

	public IndirectFriendsInfoRequestHolder() {
		super();
	}

	public IndirectFriendsInfoRequestHolder(Parcel dest) {
		super(dest);
		// Reads must follow the write order in writeToParcel exactly: pathMap, uid, queryType,
		// offset, friendLevel, ids. Any mismatch would misread every later field.
		pathMap = dest.readParcelable(PathMap.class.getClassLoader());
		uid = dest.readString();
		queryType = dest.readInt();
		offset = dest.readInt();
		friendLevel = dest.readInt();
		ids = dest.readArrayList(String.class.getClassLoader());
	}

	public void setPathMap(PathMap pathMap) {
		this.pathMap = pathMap;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setFriendLevel(int friendLevel) {
		this.friendLevel = friendLevel;
	}

	public void setQueryType(int type) {
		this.queryType = type;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	@Override
	public TaskExecutable instanceTaskExecutor() {
		return new IndirectFriendsInfoExecutor(this, mTaskHolder);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);

		dest.writeParcelable(pathMap, 0);
		dest.writeString(uid);
		dest.writeInt(queryType);
		dest.writeInt(offset);
		dest.writeInt(friendLevel);
		// A null ids list is written as null and read back as null, so the executor's choice of
		// path survives parceling.
		dest.writeList(ids);
	}

	public static final Parcelable.Creator<IndirectFriendsInfoRequestHolder> CREATOR = new Parcelable.Creator<IndirectFriendsInfoRequestHolder>() {
		@Override
		public IndirectFriendsInfoRequestHolder createFromParcel(Parcel source) {
			return new IndirectFriendsInfoRequestHolder(source);
		}

		@Override
		public IndirectFriendsInfoRequestHolder[] newArray(int size) {
			return new IndirectFriendsInfoRequestHolder[size];
		}
	};

}
