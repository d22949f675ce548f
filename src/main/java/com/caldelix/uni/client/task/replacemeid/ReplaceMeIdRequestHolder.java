/*
 * Request to switch a session to another identity: it holds the session id and the new meId,
 * parcels them after the superclass fields, and builds the ReplaceMeIdExecutor that performs the
 * switch with this request and its task holder.
 */
package com.caldelix.uni.client.task.replacemeid;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.TaskRequestHolder;
import com.caldelix.uni.service.TaskExecutable;

public class ReplaceMeIdRequestHolder extends TaskRequestHolder {
    public String sessionId;
    public String meId;

    @Override
    public TaskExecutable instanceTaskExecutor() {
        return new ReplaceMeIdExecutor(this, mTaskHolder);
    }

    public ReplaceMeIdRequestHolder() {
    }

    /**
     * Reads sessionId then meId, matching the write order in writeToParcel; both orders must
     * change together.
     */
    public ReplaceMeIdRequestHolder(Parcel dest) {
        super(dest);
        sessionId = dest.readString();
        meId = dest.readString();
    }

    public static final Parcelable.Creator<ReplaceMeIdRequestHolder> CREATOR = new Parcelable.Creator<ReplaceMeIdRequestHolder>() {

        @Override
        public ReplaceMeIdRequestHolder createFromParcel(Parcel source) {
            return new ReplaceMeIdRequestHolder(source);
        }

        @Override
        public ReplaceMeIdRequestHolder[] newArray(int size) {
            return new ReplaceMeIdRequestHolder[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(sessionId);
        dest.writeString(meId);
    }
}
