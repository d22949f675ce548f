/*
 * Request for adding members to a chat: it names the target session by sessionId and lists the
 * members to add as CreateChatUIHelpModel entries. It travels as a Parcelable and creates a
 * ChatAddUIExecutor bound to itself and its task holder.
 */
package com.caldelix.uni.client.task.chataddui;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.TaskRequestHolder;
import com.caldelix.uni.client.model.CreateChatUIHelpModel;
import com.caldelix.uni.service.TaskExecutable;

import java.util.ArrayList;

public class ChatAddUIRequestHolder extends TaskRequestHolder {

	public String sessionId;

	public ArrayList<CreateChatUIHelpModel> members;
	
	public ChatAddUIRequestHolder(){
		
	}
	
	@Override
	public TaskExecutable instanceTaskExecutor() {
		return new ChatAddUIExecutor(this, mTaskHolder);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(sessionId);
		// After the base fields, sessionId and then members are written, and the Parcel
		// constructor reads them back in that same order; changing one side alone shifts every
		// later value.
		dest.writeList(members);
	}
	
	public ChatAddUIRequestHolder(Parcel source){
		super(source);
		sessionId = source.readString();
		// The CreateChatUIHelpModel class loader lets readArrayList rebuild the list's elements.
		members = source.readArrayList(CreateChatUIHelpModel.class.getClassLoader());
	}
	
	public static final Parcelable.Creator<ChatAddUIRequestHolder> CREATOR = new Parcelable.Creator<ChatAddUIRequestHolder>() {
		public ChatAddUIRequestHolder createFromParcel(Parcel source) {
			return new ChatAddUIRequestHolder(source);
		}
		
		public ChatAddUIRequestHolder[] newArray(int size) {
			return new ChatAddUIRequestHolder[size];
		}
		
	};
	
}
