/*
 * Carries the list of platform names back across a Parcel, after the base class fields that the
 * superclass writes and reads first.
 */
package com.caldelix.uni.client.store.db.task.query.platforms;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.service.holder.ResponseHoldable;

import java.util.ArrayList;

public class QueryPlatformsResponseHolder extends ResponseHoldable {

    public ArrayList<String> platforms;

    public QueryPlatformsResponseHolder() {
        super();
    }

    public QueryPlatformsResponseHolder(Parcel in) {
        super(in);
        // Reads the list after the base fields, mirroring writeToParcel; readArrayList gives null
        // when a null list was written.
        this.platforms = in.readArrayList(String.class.getClassLoader());

    }

    public void setPlatforms(ArrayList<String> platforms) {
        this.platforms = platforms;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeList stores each string with a type tag, so the reading side rebuilds it element by
        // element using the String class loader.
        dest.writeList(platforms);
    }

    public static final Parcelable.Creator<QueryPlatformsResponseHolder> CREATOR = new Parcelable.Creator<QueryPlatformsResponseHolder>() {
        @Override
        public QueryPlatformsResponseHolder createFromParcel(Parcel source) {
            return new QueryPlatformsResponseHolder(source);
        }

        @Override
        public QueryPlatformsResponseHolder[] newArray(int size) {
            return new QueryPlatformsResponseHolder[size];
        }
    };

}
