/*
 * Parcelable request naming the sessions to delete. Callers collect ids with addSessionId, and
 * instanceTaskExecutor turns the holder into a DelSessionExecutor.
 */
package com.caldelix.uni.client.task.delsession;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.TaskRequestHolder;
import com.caldelix.uni.service.TaskExecutable;

import java.util.ArrayList;

public class DelSessionRequestHolder extends TaskRequestHolder
{
    public ArrayList<String> sessionIds;

    public DelSessionRequestHolder()
    {
        super();
    }

    public DelSessionRequestHolder(Parcel dest)
    {
        super(dest);
        // Mirrors writeList in writeToParcel. A list written as null comes back as null, which the
        // executor treats as nothing to delete.
        this.sessionIds = dest.readArrayList(String.class.getClassLoader());
    }

    /**
     * Creates the list on first use, so a holder with no added ids keeps sessionIds null.
     * Duplicates are kept, so the same id is deleted twice.
     */
    public void addSessionId(String sessionId)
    {
        if(sessionIds == null)
        {
            sessionIds = new ArrayList<>();
        }

        sessionIds.add(sessionId);
    }

    /**
     * 生成 Task 执行器
     */
    @Override
    public TaskExecutable instanceTaskExecutor()
    {
        // Passes itself as the request, which DelSessionExecutor.run casts back to
        // DelSessionRequestHolder.
        return new DelSessionExecutor(this, mTaskHolder);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        super.writeToParcel(parcel, flags);
        parcel.writeList(sessionIds);
    }

    public static final Parcelable.Creator<DelSessionRequestHolder> CREATOR = new Parcelable.Creator<DelSessionRequestHolder>()
    {
        @Override
        public DelSessionRequestHolder createFromParcel(Parcel dest)
        {
            return new DelSessionRequestHolder(dest);
        }

        @Override
        public DelSessionRequestHolder[] newArray(int size)
        {
            return new DelSessionRequestHolder[size];
        }
    };
}
