/*
 * Parcelable request that carries one flag, notiEnable, which defaults to true.
 * instanceTaskExecutor turns the request into a NotiControlExecutor that shares its task holder.
 * The flag travels as an int after the superclass fields.
 */
package com.caldelix.uni.client.task.noticontrol;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.TaskRequestHolder;
import com.caldelix.uni.service.TaskExecutable;

public class NotiControlRequestHolder extends TaskRequestHolder {

    public boolean notiEnable = true;

    public NotiControlRequestHolder() {
    }

    public NotiControlRequestHolder(Parcel source) {
        super(source);
        // Only 1 reads back as true; any other int becomes false, which matches writeToParcel
        // writing only 1 or 0.
        notiEnable = source.readInt() == 1;
    }

    @Override
    public TaskExecutable instanceTaskExecutor() {
        return new NotiControlExecutor(this, mTaskHolder);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(notiEnable ? 1 : 0);
    }

    /**
     * Parcel unmarshalling uses this creator to rebuild the holder through the Parcel constructor.
     */
    public static final Parcelable.Creator<NotiControlRequestHolder> CREATOR = new Parcelable.Creator<NotiControlRequestHolder>() {

        @Override
        public NotiControlRequestHolder createFromParcel(Parcel source) {
            return new NotiControlRequestHolder(source);
        }

        @Override
        public NotiControlRequestHolder[] newArray(int size) {
            return new NotiControlRequestHolder[size];
        }
    };

}
