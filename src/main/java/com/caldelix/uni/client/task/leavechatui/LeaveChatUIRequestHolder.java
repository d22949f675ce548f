/*
 * Parcelable request that the UI fills in to leave a chat. It carries the session to clean up
 * locally and the chat and user ids sent to the server, and it supplies the executor that runs the
 * request.
 */
package com.caldelix.uni.client.task.leavechatui;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.TaskRequestHolder;
import com.caldelix.uni.service.TaskExecutable;

public class LeaveChatUIRequestHolder extends TaskRequestHolder {
    public LeaveChatUIRequestHolder() {
        super();
    }

    public LeaveChatUIRequestHolder(Parcel in) {
        super(in);
        // The fields must be read in the same order writeToParcel writes them: sessionId, chatId,
        // meId.
        sessionId = in.readString();
        chatId = in.readString();
        meId = in.readString();
    }

    public static final Parcelable.Creator<LeaveChatUIRequestHolder> CREATOR = new Parcelable.Creator<LeaveChatUIRequestHolder>() {
        public LeaveChatUIRequestHolder createFromParcel(Parcel in) {
            return new LeaveChatUIRequestHolder(in);
        }

        public LeaveChatUIRequestHolder[] newArray(int size) {
            return new LeaveChatUIRequestHolder[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(sessionId);
        dest.writeString(chatId);
        dest.writeString(meId);
    }

    @Override
    public TaskExecutable instanceTaskExecutor() {
        return new LeaveChatUIExecutor(this, mTaskHolder);
    }

    /**
     * Key for deleting local messages and the session record once the leave succeeds.
     */
    public String sessionId;
    /**
     * Sent to the server together with meId in the leave message.
     */
    public String chatId;
    public String meId;
}
