/*
 * Response object passed to the task callback for the update-major task. It adds no parcelled
 * fields of its own, so the Parcel constructor and writeToParcel only delegate to the superclass.
 */
package com.caldelix.uni.client.task.updatemajorui;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.service.holder.ResponseHoldable;

public class UpdateMajorUIResponseHolder extends ResponseHoldable {

    public static final Parcelable.Creator<UpdateMajorUIResponseHolder> CREATOR =

            new Parcelable.Creator<UpdateMajorUIResponseHolder>() {

                @Override

                public UpdateMajorUIResponseHolder createFromParcel(Parcel source) {

                    return new UpdateMajorUIResponseHolder(source);

                }

                @Override

                public UpdateMajorUIResponseHolder[] newArray(int size) {

                    return new UpdateMajorUIResponseHolder[size];

                }

            };

    /**
     * Response states set by UpdateMajorUIExecutor: this one after a null server errorCode, the
     * next one together with the copied errorCode. The two values must stay distinct so callers
     * can tell success from failure.
     */
    public static final int FLAG_REQUEST_OK=36865;
    public static final int FLAG_RESPONSE_ERROR=36866;

    public UpdateMajorUIResponseHolder() {
    }

    public UpdateMajorUIResponseHolder(Parcel source) {
        super(source);
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
