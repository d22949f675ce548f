/*
 * Parcelable request listing chat ids for GetChatInfoExecutor, with a status that decides whether
 * the executor sends a chat-detail request or only deduplicates the list.
 */
package com.caldelix.uni.client.task.getchatinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.TaskRequestHolder;
import com.caldelix.uni.service.TaskExecutable;

import java.util.ArrayList;

public class GetChatInfoRequestHolder extends TaskRequestHolder {
	public static final int STATUS_ASSIGNED = 1;
	public static final int STATUS_CHECK_AUTO = 2;
	
	public ArrayList<String> chatIds;
	/**
	 * Defaults to STATUS_CHECK_AUTO; callers set STATUS_ASSIGNED to make the executor contact the
	 * server.
	 */
	public int status = STATUS_CHECK_AUTO;
	
	@Override
	public TaskExecutable instanceTaskExecutor() {
		return new GetChatInfoExecutor(this, mTaskHolder);
	}

	public static final Parcelable.Creator<GetChatInfoRequestHolder> CREATOR = new Parcelable.Creator<GetChatInfoRequestHolder>() {
		public GetChatInfoRequestHolder createFromParcel(Parcel dest) {
			return new GetChatInfoRequestHolder(dest);
		}

		public GetChatInfoRequestHolder[] newArray(int size) {
			return new GetChatInfoRequestHolder[size];
		}
	};

	public GetChatInfoRequestHolder(Parcel dest) {
		super(dest);
		chatIds = dest.readArrayList(String.class.getClassLoader());
		status = dest.readInt();
	}

	public GetChatInfoRequestHolder() {
		super();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The field order here (superclass, chatIds, status) must match the Parcel constructor; a
		// null chatIds is written as null and read back as null.
		super.writeToParcel(dest, flags);
		dest.writeList(chatIds);
		dest.writeInt(status);
	}
}
