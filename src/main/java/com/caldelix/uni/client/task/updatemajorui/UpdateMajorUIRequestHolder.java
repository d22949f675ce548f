/*
 * Carries the target user id for the update-major task across a Parcel and creates the
 * UpdateMajorUIExecutor that acts on it.
 */
package com.caldelix.uni.client.task.updatemajorui;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.TaskRequestHolder;
import com.caldelix.uni.service.TaskExecutable;

public class UpdateMajorUIRequestHolder extends TaskRequestHolder {

    public static final Parcelable.Creator<UpdateMajorUIRequestHolder> CREATOR =

            new Parcelable.Creator<UpdateMajorUIRequestHolder>() {

                @Override

                public UpdateMajorUIRequestHolder createFromParcel(Parcel source) {

                    return new UpdateMajorUIRequestHolder(source);

                }

                @Override

                public UpdateMajorUIRequestHolder[] newArray(int size) {

                    return new UpdateMajorUIRequestHolder[size];

                }

            };


    /**
     * Id of the user to make master. The executor writes master 0 to this row and sends this id to
     * the server.
     */
    public String uid;

    public UpdateMajorUIRequestHolder() {
    }

    /**
     * Reads the superclass fields first and then uid, the same order writeToParcel uses. Changing
     * one order without the other would read the wrong bytes into uid.
     */
    public UpdateMajorUIRequestHolder(Parcel source) {
        super(source);
        uid=source.readString();
    }

    @Override
    public TaskExecutable instanceTaskExecutor() {
        // The executor gets this request, from which it reads uid, and shares this request's task
        // holder.
        return new UpdateMajorUIExecutor(this, mTaskHolder);
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(uid);
    }

}
