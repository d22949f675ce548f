/*
 * Result of a delete-session task, parcelled with the base response state and the list of session
 * ids the request asked to delete.
 */
package com.caldelix.uni.client.task.delsession;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.service.holder.ResponseHoldable;

import java.util.ArrayList;

public class DelSessionResponseHolder extends ResponseHoldable
{
    /**
     * This is the response-state value that DelSessionExecutor sets after its deletions and its
     * refresh request.
     */
    public static final int FLAG_REQUEST_OK    = 0X9001;
    public static final int FLAG_RESPONSE_ERROR = 0X9002;

    public ArrayList<String> sessionIds;

    public DelSessionResponseHolder()
    {
        super();
    }

    /**
     * Restores base fields, then the id list, in the order writeToParcel uses; the list may be
     * null.
     */
    public DelSessionResponseHolder(Parcel dest)
    {
        super(dest);
        this.sessionIds = dest.readArrayList(String.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        super.writeToParcel(parcel, flags);
        parcel.writeList(sessionIds);
    }

    public static final Parcelable.Creator<DelSessionResponseHolder> CREATOR = new Parcelable.Creator<DelSessionResponseHolder>()
    {
        @Override
        public DelSessionResponseHolder createFromParcel(Parcel dest)
        {
            return new DelSessionResponseHolder(dest);
        }

        @Override
        public DelSessionResponseHolder[] newArray(int size)
        {
            return new DelSessionResponseHolder[size];
        }
    };
}
