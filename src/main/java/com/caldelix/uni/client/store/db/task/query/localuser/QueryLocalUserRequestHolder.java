/*
 * Describes a local-user query request that carries no parameters, so its parcel form is empty and
 * its real job is to create the matching executor.
 */
package com.caldelix.uni.client.store.db.task.query.localuser;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.service.TaskExecutable;
import com.caldelix.uni.service.holder.RequestHoldable;

public class QueryLocalUserRequestHolder extends RequestHoldable {

    public QueryLocalUserRequestHolder() {
    }

    public QueryLocalUserRequestHolder(Parcel in) {

    }


    /**
     * Writes nothing, matching the Parcel constructor that reads nothing; a new field would have
     * to be written here and read there in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<QueryLocalUserRequestHolder> CREATOR = new Parcelable.Creator<QueryLocalUserRequestHolder>() {
        @Override
        public QueryLocalUserRequestHolder createFromParcel(Parcel source) {
            return new QueryLocalUserRequestHolder(source);
        }

        @Override
        public QueryLocalUserRequestHolder[] newArray(int size) {
            return new QueryLocalUserRequestHolder[size];
        }
    };

    /**
     * Passes this request and the task holder inherited from the base class on to the executor.
     */
    @Override
    protected TaskExecutable instanceTaskExecutor() {
        return new QueryLocalUserExecutor(this, mTaskHolder);
    }
}
