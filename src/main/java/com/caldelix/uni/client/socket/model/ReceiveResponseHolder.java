package com.caldelix.uni.client.socket.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.socket.SocketTaskHolder;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONObject;

/**
 * A message from the server. A reply rebuilds the request's task holder from its header (action,
 * type, query types and mark), so the consumer registered for that holder gets it; a push names
 * itself in serverPush.
 */
public class ReceiveResponseHolder extends ResponseHoldable {

	public String serverPush;

	public ReceiveResponseHolder() {
		mTaskHolder = new SocketTaskHolder();
	}

	/** The task holder is not in the parcel (see ResponseHoldable.build). */
	public ReceiveResponseHolder(Parcel in) {
		super(in);
		serverPush = in.readString();
	}

	public void setServerPush(String serverPush) {
		this.serverPush = serverPush;
	}

	public void setAction(String action) {
		mTaskHolder.setAction(action);
	}

	public void setType(String type) {
		mTaskHolder.setType(type);
	}

	public void setQueryType(String queryType) {
		mTaskHolder.setQueryType(queryType);
	}

	public void setQueryType1(String queryType1) {
		mTaskHolder.setQueryType1(queryType1);
	}

	/** The request's mark object, echoed: its "mj" and its task flags. */
	public void setMark(JSONObject mark) {
		mTaskHolder.parseMark(mark);
	}

	public TaskHolder buildTaskHolder() {
		return mTaskHolder;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(serverPush);
	}

	public static final Parcelable.Creator<ReceiveResponseHolder> CREATOR = new Parcelable.Creator<ReceiveResponseHolder>() {
		@Override
		public ReceiveResponseHolder createFromParcel(Parcel source) {
			return new ReceiveResponseHolder(source);
		}

		@Override
		public ReceiveResponseHolder[] newArray(int size) {
			return new ReceiveResponseHolder[size];
		}
	};
}
