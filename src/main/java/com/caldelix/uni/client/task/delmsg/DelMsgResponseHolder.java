/*
 * Result of a delete-message task, parcelled with the base response state plus a session id and a
 * message id, both held as strings.
 */
package com.caldelix.uni.client.task.delmsg;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.service.holder.ResponseHoldable;

public class DelMsgResponseHolder extends ResponseHoldable
{
    /**
     * This is the response-state value that DelMsgExecutor sets once the deletion call returns.
     */
    public static final int FLAG_REQUEST_OK    = 0X9001;
    public static final int FLAG_RESPONSE_ERROR = 0X9002;

    public String sessionId;

    public String msgId;

    public DelMsgResponseHolder()
    {
        super();
    }

    /**
     * Restores base fields, then sessionId and msgId as strings, in the same order writeToParcel
     * uses.
     */
    public DelMsgResponseHolder(Parcel dest)
    {
        super(dest);
        this.sessionId = dest.readString();
        this.msgId = dest.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        super.writeToParcel(parcel, flags);
        parcel.writeString(sessionId);
        parcel.writeString(msgId);
    }

    public static final Parcelable.Creator<DelMsgResponseHolder> CREATOR = new Parcelable.Creator<DelMsgResponseHolder>()
    {
        @Override
        public DelMsgResponseHolder createFromParcel(Parcel dest)
        {
            return new DelMsgResponseHolder(dest);
        }

        @Override
        public DelMsgResponseHolder[] newArray(int size)
        {
            return new DelMsgResponseHolder[size];
        }
    };
}
