/*
 * Carries a message-load request (session id, id and query type) across a Parcel and creates the
 * GetMsgExecutor that serves it.
 */
package com.caldelix.uni.client.task.getmsg;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.TaskRequestHolder;
import com.caldelix.uni.service.TaskExecutable;

public class GetMsgRequestHolder extends TaskRequestHolder {

    /**
     * Values for type, which GetMsgExecutor switches on to choose its store query; any other value
     * yields an empty message list.
     */
    public static final int TYPE_INIT = 1;
    public static final int TYPE_HISTORY_MSG = 2;
    public static final int TYPE_NEW_MSG = 3;

    @Override
    public TaskExecutable instanceTaskExecutor() {
        return new GetMsgExecutor(this, mTaskHolder);
    }

    public GetMsgRequestHolder() {
    }

    /**
     * Set directly by callers; id defaults to 0 and is passed only to the history and new-message
     * queries, never to the TYPE_INIT query.
     */
    public String sessionId;
    public int id = 0;
    public int type = TYPE_INIT;

    /**
     * Reads sessionId, id and type after the superclass state, in the same order writeToParcel
     * writes them; changing one order without the other misreads the fields.
     */
    public GetMsgRequestHolder(Parcel source) {
        super(source);
        sessionId = source.readString();
        id = source.readInt();
        type = source.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(sessionId);
        dest.writeInt(id);
        dest.writeInt(type);
    }

    public static final Parcelable.Creator<GetMsgRequestHolder> CREATOR = new Parcelable.Creator<GetMsgRequestHolder>() {
        @Override
        public GetMsgRequestHolder createFromParcel(Parcel source) {
            return new GetMsgRequestHolder(source);
        }

        @Override
        public GetMsgRequestHolder[] newArray(int size) {
            return new GetMsgRequestHolder[size];
        }
    };

}
