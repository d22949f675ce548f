/*
 * Carries a picture-message request across a Parcel: url, chat id, message id, session id and
 * thumbnail flag. instanceTaskExecutor turns it into a GetPicMsgExecutor, which casts it back and
 * reads these fields.
 */
package com.caldelix.uni.client.task.progress;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.TaskRequestHolder;
import com.caldelix.uni.service.TaskExecutable;

public class GetPicMsgResquestHolder extends TaskRequestHolder {

    public String url;

    public String chatId;

    public int msgId;
    public String sessionId;

    /**
     * A new holder requests a thumbnail unless this is set to false.
     */
    public boolean isThumbnail = true;

    public GetPicMsgResquestHolder() {
    }

    /**
     * Fields are read in the same order writeToParcel writes them, after the base class state;
     * changing one side without the other shifts every later field.
     */
    public GetPicMsgResquestHolder(Parcel source) {
        super(source);
        this.url = source.readString();
        this.chatId = source.readString();
        this.msgId = source.readInt();
        this.sessionId = source.readString();

        // The flag travels as an int; any value other than 1 reads back as false.
        if (source.readInt()==1) {
            this.isThumbnail = true;
        } else {
            this.isThumbnail = false;
        }
    }

    public static final Parcelable.Creator<GetPicMsgResquestHolder> CREATOR = new Parcelable.Creator<GetPicMsgResquestHolder>() {

        @Override
        public GetPicMsgResquestHolder createFromParcel(Parcel source) {
            return new GetPicMsgResquestHolder(source);
        }

        @Override
        public GetPicMsgResquestHolder[] newArray(int size) {
            return new GetPicMsgResquestHolder[size];
        }
    };

    @Override
    public TaskExecutable instanceTaskExecutor() {
        // Passes this holder and its task holder to the executor, whose run casts the request back
        // to this type.
        return new GetPicMsgExecutor(this, mTaskHolder);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(url);
        dest.writeString(chatId);
        dest.writeInt(msgId);
        dest.writeString(sessionId);

        // Written as 1 or 0 to match the int check in the Parcel constructor.
        if (isThumbnail) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
        }
    }
}
