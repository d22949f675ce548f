/*
 * Parcelable request carrying the current user id, the id of the user who becomes owner, and the
 * chat id. instanceTaskExecutor turns it into an AssignOwnerUIExecutor bound to this request's
 * task holder.
 */
package com.caldelix.uni.client.task.assignownerui;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.TaskRequestHolder;
import com.caldelix.uni.service.TaskExecutable;

public class AssignOwnerUIRequestHolder extends TaskRequestHolder {
	public String otherId;
	public String chatId;
	public String meId;
	
	public static final Parcelable.Creator<AssignOwnerUIRequestHolder> CREATOR = new Parcelable.Creator<AssignOwnerUIRequestHolder>() {
		@Override
		public AssignOwnerUIRequestHolder createFromParcel(Parcel source) {
			return new AssignOwnerUIRequestHolder(source);
		}

		@Override
		public AssignOwnerUIRequestHolder[] newArray(int size) {
			return new AssignOwnerUIRequestHolder[size];
		}
	};
	public AssignOwnerUIRequestHolder() {
		
	}
	
	/**
	 * Fields are read after the parent's state, in the order writeToParcel writes them: otherId,
	 * chatId, meId. Changing one side without the other would shift values into the wrong fields.
	 */
	public AssignOwnerUIRequestHolder(Parcel source) {
		super(source);
		otherId = source.readString();
		chatId = source.readString();
		meId = source.readString();
	}
	
	@Override
	public TaskExecutable instanceTaskExecutor() {
		return new AssignOwnerUIExecutor(this, mTaskHolder);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(otherId);
		dest.writeString(chatId);
		dest.writeString(meId);
	}
	
	
}
