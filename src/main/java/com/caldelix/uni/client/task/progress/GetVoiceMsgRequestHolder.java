/*
 * Carries a voice-message request across a Parcel: url, chat id, message id and session id.
 * instanceTaskExecutor creates a GetVoiceMsgExecutor from it, which reads these fields when it
 * runs.
 */
package com.caldelix.uni.client.task.progress;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.TaskRequestHolder;
import com.caldelix.uni.service.TaskExecutable;

public class GetVoiceMsgRequestHolder extends TaskRequestHolder {

    public String url;

    public String chatId;

    public int msgId;
    public String sessionId;

    public GetVoiceMsgRequestHolder() {
    }

    /**
     * Reads fields in the order writeToParcel writes them, after the base class state; the two
     * must change together.
     */
    public GetVoiceMsgRequestHolder(Parcel source) {
        super(source);
        this.url = source.readString();
        this.chatId = source.readString();
        this.msgId = source.readInt();
        this.sessionId = source.readString();
    }

    public static final Parcelable.Creator<GetVoiceMsgRequestHolder> CREATOR = new Parcelable.Creator<GetVoiceMsgRequestHolder>() {

        @Override
        public GetVoiceMsgRequestHolder createFromParcel(Parcel source) {
            return new GetVoiceMsgRequestHolder(source);
        }

        @Override
        public GetVoiceMsgRequestHolder[] newArray(int size) {
            return new GetVoiceMsgRequestHolder[size];
        }
    };

    @Override
    public TaskExecutable instanceTaskExecutor() {
        // The executor receives this holder and its task holder and casts the request back to this
        // type in run.
        return new GetVoiceMsgExecutor(this, mTaskHolder);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(url);
        dest.writeString(chatId);
        dest.writeInt(msgId);
        dest.writeString(sessionId);
    }
}
