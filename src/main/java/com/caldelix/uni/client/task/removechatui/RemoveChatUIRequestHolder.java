/*
 * Request for removing a member from a session: it carries the session id and the other user's id,
 * parcels them after the superclass fields, and creates the RemoveChatUIExecutor that performs the
 * removal with this request and its task holder.
 */
package com.caldelix.uni.client.task.removechatui;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.TaskRequestHolder;
import com.caldelix.uni.service.TaskExecutable;

public class RemoveChatUIRequestHolder extends TaskRequestHolder {
    public String sessionId;
    public String otherId;

    @Override
    public TaskExecutable instanceTaskExecutor() {
        return new RemoveChatUIExecutor(this, mTaskHolder);
    }

    public RemoveChatUIRequestHolder() {
    }

    /**
     * Reads sessionId then otherId, the same order writeToParcel writes them; changing one order
     * without the other swaps the two ids.
     */
    public RemoveChatUIRequestHolder(Parcel dest) {
        super(dest);
        sessionId = dest.readString();
        otherId = dest.readString();
    }

    public static final Parcelable.Creator<RemoveChatUIRequestHolder> CREATOR = new Parcelable.Creator<RemoveChatUIRequestHolder>() {

        @Override
        public RemoveChatUIRequestHolder createFromParcel(Parcel source) {
            return new RemoveChatUIRequestHolder(source);
        }

        @Override
        public RemoveChatUIRequestHolder[] newArray(int size) {
            return new RemoveChatUIRequestHolder[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(sessionId);
        dest.writeString(otherId);
    }
}
