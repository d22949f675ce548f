/*
 * Describes a platform-list request with no parameters, so nothing is parceled and its only real
 * job is to build the platform query executor.
 */
package com.caldelix.uni.client.store.db.task.query.platforms;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.service.TaskExecutable;
import com.caldelix.uni.service.holder.RequestHoldable;

public class QueryPlatformsRequestHolder extends RequestHoldable {

    public QueryPlatformsRequestHolder() {
    }

    public QueryPlatformsRequestHolder(Parcel in) {

    }


    /**
     * Writes nothing, mirroring the empty Parcel constructor; any field added later needs a
     * matching write here and read there in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<QueryPlatformsRequestHolder> CREATOR = new Parcelable.Creator<QueryPlatformsRequestHolder>() {
        @Override
        public QueryPlatformsRequestHolder createFromParcel(Parcel source) {
            return new QueryPlatformsRequestHolder(source);
        }

        @Override
        public QueryPlatformsRequestHolder[] newArray(int size) {
            return new QueryPlatformsRequestHolder[size];
        }
    };

    /**
     * Gives the executor this request and the task holder inherited from the base class.
     */
    @Override
    protected TaskExecutable instanceTaskExecutor() {
        return new QueryPlatformsExecutor(this, mTaskHolder);
    }
}
