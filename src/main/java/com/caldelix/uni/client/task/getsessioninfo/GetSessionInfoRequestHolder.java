/*
 * Carries the session id and the two switches that choose which parts of the session info the
 * executor fills, and creates that executor. The parcel constructor reads the same fields in the
 * order writeToParcel writes them.
 */
package com.caldelix.uni.client.task.getsessioninfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.TaskRequestHolder;
import com.caldelix.uni.service.TaskExecutable;

public class GetSessionInfoRequestHolder extends TaskRequestHolder {

    /**
     * The executor compares each switch with SWITCH_ON, so any value other than 1 acts as off.
     */
    public static final int SWITCH_OFF = 0;
    public static final int SWITCH_ON = 1;

    /**
     * Both parts are fetched unless the caller turns a switch off before the request is sent.
     */
    public int isGetMembers = SWITCH_ON;
    public int isGetInfos = SWITCH_ON;

    public String sessionId;

    public GetSessionInfoRequestHolder() {
        super();
    }

    public GetSessionInfoRequestHolder(Parcel source) {
        super(source);

        // Reads in the order writeToParcel writes: session id, then the members switch, then the
        // info switch.
        sessionId = source.readString();
        isGetMembers = source.readInt();
        isGetInfos = source.readInt();
    }

    @Override
    public TaskExecutable instanceTaskExecutor() {
        return new GetSessionInfoExecutor(this, mTaskHolder);
    }

    public static final Parcelable.Creator<GetSessionInfoRequestHolder> CREATOR = new Parcelable.Creator<GetSessionInfoRequestHolder>() {

        @Override
        public GetSessionInfoRequestHolder createFromParcel(Parcel source) {
            return new GetSessionInfoRequestHolder(source);
        }

        @Override
        public GetSessionInfoRequestHolder[] newArray(int size) {
            return new GetSessionInfoRequestHolder[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(sessionId);
        dest.writeInt(isGetMembers);
        dest.writeInt(isGetInfos);
    }
}
