/*
 * Parcelable request for the token update task, carrying the user id and three token strings;
 * instanceTaskExecutor creates the UpdateTokenUIExecutor that reads them. writeToParcel and the
 * Parcel constructor must keep the same order after the superclass data (uid, tokenS, tokenO,
 * tokenT), or values would land in the wrong fields.
 */
package com.caldelix.uni.client.task.updateTokenUI;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.TaskRequestHolder;
import com.caldelix.uni.service.TaskExecutable;

/**
 * 更新Token任务请求封装
 * 
 */
public class UpdateTokenUIRequestHolder extends TaskRequestHolder {
	/**
	 * The executor looks this up in the user table and takes the part after its first colon as the
	 * token's userId.
	 */
	public String uid = null;

	public String tokenS = null;
	public String tokenO = null;
	public String tokenT = null;

	public UpdateTokenUIRequestHolder() {
		super();
	}

	@Override
	public TaskExecutable instanceTaskExecutor() {
		return new UpdateTokenUIExecutor(this, mTaskHolder);
	}

	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		super.writeToParcel(dest, arg1);
		dest.writeString(uid);
		dest.writeString(tokenS);
		dest.writeString(tokenO);
		dest.writeString(tokenT);
	}

	public static final Parcelable.Creator<UpdateTokenUIRequestHolder> CREATOR = new Parcelable.Creator<UpdateTokenUIRequestHolder>() {
		public UpdateTokenUIRequestHolder createFromParcel(Parcel source) {
			return new UpdateTokenUIRequestHolder(source);
		}

		public UpdateTokenUIRequestHolder[] newArray(int size) {
			return new UpdateTokenUIRequestHolder[size];
		}
	};

	public UpdateTokenUIRequestHolder(Parcel in) {
		super(in);
		uid = in.readString();
		tokenS = in.readString();
		tokenO = in.readString();
		tokenT = in.readString();
	}
}
