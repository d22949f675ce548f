/*
 * Request for CreateChatUIExecutor. It holds the current user's id, a status saying whether that
 * id is looked up from local users, and the members to chat with, added one by one through
 * addMember and parcelled for transport.
 */
package com.caldelix.uni.client.task.createchatui;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.TaskRequestHolder;
import com.caldelix.uni.client.model.CreateChatUIHelpModel;
import com.caldelix.uni.service.TaskExecutable;

import java.util.ArrayList;

public class CreateChatUIRequestHolder extends TaskRequestHolder {

	/**
	 * With ME_ID_DEFAULT, which is the initial status, the executor resolves meId from local SNS
	 * users; with any other value, such as ME_ID_NOT_DEFAULT, meId is used as given.
	 */
	public static final int ME_ID_DEFAULT = 1;
	
	public static final int ME_ID_NOT_DEFAULT = 2;
	
	public int status = ME_ID_DEFAULT;
	
	public String meId;
	
	public ArrayList<CreateChatUIHelpModel> members;
	
	public CreateChatUIRequestHolder(){

	}
	
	/**
	 * Reads meId, members and status in the order writeToParcel writes them. List elements are
	 * loaded with CreateChatUIHelpModel's class loader, so they must be values that writeList can
	 * write.
	 */
	public CreateChatUIRequestHolder(Parcel source) {
		super(source);
		meId = source.readString();
		members = source.readArrayList(CreateChatUIHelpModel.class.getClassLoader());
		status = source.readInt();
	}
	
	/**
	 * The list is created on the first add, so members stays null until then; the executor treats
	 * null and empty alike as an error.
	 */
	public void addMember(CreateChatUIHelpModel model)
	{
		if (members == null)
		{
			members = new ArrayList<CreateChatUIHelpModel>();
		}
		members.add(model);
	}
	
	@Override
	public TaskExecutable instanceTaskExecutor() {
		// The executor gets this holder and casts it back in run, mutating meId on it when status
		// is ME_ID_DEFAULT.
		return new CreateChatUIExecutor(this, mTaskHolder);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(meId);
		dest.writeList(members);
		dest.writeInt(status);
	}
	
	public static final Parcelable.Creator<CreateChatUIRequestHolder> CREATOR = new Parcelable.Creator<CreateChatUIRequestHolder>() {

		@Override
		public CreateChatUIRequestHolder createFromParcel(Parcel source) {
			return new CreateChatUIRequestHolder(source);
		}

		@Override
		public CreateChatUIRequestHolder[] newArray(int size) {
			return new CreateChatUIRequestHolder[size];
		}
	};

}
