/*
 * Carries the session id for a picture-message lookup and creates the executor that runs it. When
 * parcelled, the superclass state is written and read first, then the session id, so the two must
 * keep that order.
 */
package com.caldelix.uni.client.task.getpicmsgsdb;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.TaskRequestHolder;
import com.caldelix.uni.service.TaskExecutable;

public class GetPicMsgsDBRequestHolder extends TaskRequestHolder {

    public String sessionId;

    public GetPicMsgsDBRequestHolder() {
        super();
    }

    public GetPicMsgsDBRequestHolder(Parcel source) {
        super(source);

        // Read in the same position writeToParcel writes it, after the superclass fields.
        sessionId = source.readString();
    }

    @Override
    public TaskExecutable instanceTaskExecutor() {
        // The executor receives this request, from which it reads sessionId, and the task holder
        // kept by the superclass.
        return new GetPicMsgsDBExecutor(this, mTaskHolder);
    }

    public static final Parcelable.Creator<GetPicMsgsDBRequestHolder> CREATOR = new Parcelable.Creator<GetPicMsgsDBRequestHolder>() {

        @Override
        public GetPicMsgsDBRequestHolder createFromParcel(Parcel source) {
            return new GetPicMsgsDBRequestHolder(source);
        }

        @Override
        public GetPicMsgsDBRequestHolder[] newArray(int size) {
            return new GetPicMsgsDBRequestHolder[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(sessionId);
    }
}
