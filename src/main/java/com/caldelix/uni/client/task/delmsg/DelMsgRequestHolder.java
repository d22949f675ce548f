/*
 * Carries a session id and a message id for a delete-message task as a Parcelable, and creates the
 * DelMsgExecutor that carries out the deletion.
 */
package com.caldelix.uni.client.task.delmsg;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.TaskRequestHolder;
import com.caldelix.uni.service.TaskExecutable;

public class DelMsgRequestHolder extends TaskRequestHolder
{
    public String sessionId;
    public int    msgId;

    public DelMsgRequestHolder()
    {
        super();
    }

    /**
     * Reads in exactly the order writeToParcel writes: base fields, then sessionId, then msgId.
     * Changing one side without the other would misread the parcel.
     */
    public DelMsgRequestHolder(Parcel dest)
    {
        super(dest);
        this.sessionId = dest.readString();
        this.msgId = dest.readInt();
    }

    /**
     * 生成 Task 执行器
     */
    @Override
    public TaskExecutable instanceTaskExecutor()
    {
        // Passes itself as the request, which DelMsgExecutor.run later casts back to
        // DelMsgRequestHolder.
        return new DelMsgExecutor(this, mTaskHolder);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        super.writeToParcel(parcel, flags);
        parcel.writeString(sessionId);
        parcel.writeInt(msgId);
    }

    /**
     * Parcelable requires this so instances can be rebuilt from a parcel through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<DelMsgRequestHolder> CREATOR = new Parcelable.Creator<DelMsgRequestHolder>()
    {
        @Override
        public DelMsgRequestHolder createFromParcel(Parcel dest)
        {
            return new DelMsgRequestHolder(dest);
        }

        @Override
        public DelMsgRequestHolder[] newArray(int size)
        {
            return new DelMsgRequestHolder[size];
        }
    };
}
