/*
 * Carries the platform name and paging window for a platform user query and creates its executor.
 * The three fields travel through a Parcel in the order limit, offset, platform.
 */
package com.caldelix.uni.client.store.db.task.query.platformuserinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.service.TaskExecutable;
import com.caldelix.uni.service.holder.RequestHoldable;

public class QueryPlatformUserInfoRequestHolder extends RequestHoldable {

    public String platform;
    /**
     * Largest number of rows asked for in one page; it also drives the executor's end-of-list
     * check.
     */
    public int limit;
    /**
     * Rows to skip; the executor queries only when the platform's row count is greater than this.
     */
    public int offset;

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public QueryPlatformUserInfoRequestHolder() {
    }

    /**
     * Reads in the same order writeToParcel writes, limit, offset, then platform; changing one
     * order without the other mixes up the values.
     */
    public QueryPlatformUserInfoRequestHolder(Parcel in) {
        this.limit= in.readInt();
        this.offset = in.readInt();
        this.platform = in.readString();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.limit);
        dest.writeInt(this.offset);
        dest.writeString(this.platform);
    }

    public static final Parcelable.Creator<QueryPlatformUserInfoRequestHolder> CREATOR = new Parcelable.Creator<QueryPlatformUserInfoRequestHolder>() {
        @Override
        public QueryPlatformUserInfoRequestHolder createFromParcel(Parcel source) {
            return new QueryPlatformUserInfoRequestHolder(source);
        }

        @Override
        public QueryPlatformUserInfoRequestHolder[] newArray(int size) {
            return new QueryPlatformUserInfoRequestHolder[size];
        }
    };

    /**
     * Creates the executor with this request, and the executor casts it back to read platform,
     * limit and offset.
     */
    @Override
    protected TaskExecutable instanceTaskExecutor() {
        return new QueryPlatformUserInfoExecutor(this, mTaskHolder);
    }
}
