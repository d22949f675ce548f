/*
 * Request holder with no fields of its own. It creates a GetMySnsUsersExecutor bound to itself and
 * its task holder, and parcels only the state the superclass keeps.
 */
package com.caldelix.uni.client.task.getmysnsusers;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.TaskRequestHolder;
import com.caldelix.uni.service.TaskExecutable;

public class GetMySnsUsersRequestHolder extends TaskRequestHolder {

    @Override
    public TaskExecutable instanceTaskExecutor() {
        return new GetMySnsUsersExecutor(this, mTaskHolder);
    }

    public GetMySnsUsersRequestHolder() {
    }

    public GetMySnsUsersRequestHolder(Parcel source) {
        super(source);
    }

    /**
     * Writes only the superclass state, which matches the Parcel constructor, since that
     * constructor reads nothing more.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * Android's Parcel uses this static CREATOR to rebuild the type on the receiving side.
     */
    public static final Parcelable.Creator<GetMySnsUsersRequestHolder> CREATOR = new Parcelable.Creator<GetMySnsUsersRequestHolder>() {
        @Override
        public GetMySnsUsersRequestHolder createFromParcel(Parcel source) {
            return new GetMySnsUsersRequestHolder(source);
        }

        @Override
        public GetMySnsUsersRequestHolder[] newArray(int size) {
            return new GetMySnsUsersRequestHolder[size];
        }
    };

}
