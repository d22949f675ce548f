/*
 * Response object passed to the task callback for the voice-database update. It adds no parcelled
 * fields, so the Parcel constructor and writeToParcel only delegate to the superclass.
 */
package com.caldelix.uni.client.task.updatevoicedb;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.service.holder.ResponseHoldable;

public class UpdateVoiceDBResponseHolder extends ResponseHoldable {

    public static final Parcelable.Creator<UpdateVoiceDBResponseHolder> CREATOR =

            new Parcelable.Creator<UpdateVoiceDBResponseHolder>() {

                @Override

                public UpdateVoiceDBResponseHolder createFromParcel(Parcel source) {

                    return new UpdateVoiceDBResponseHolder(source);

                }

                @Override

                public UpdateVoiceDBResponseHolder[] newArray(int size) {

                    return new UpdateVoiceDBResponseHolder[size];

                }

            };

    /**
     * These states have the same values as the update-major response flags. UpdateVoiceDBExecutor
     * sets FLAG_REQUEST_OK after its database write.
     */
    public static final int FLAG_REQUEST_OK=36865;
    public static final int FLAG_RESPONSE_ERROR=36866;

    public UpdateVoiceDBResponseHolder() {
    }

    public UpdateVoiceDBResponseHolder(Parcel source) {
        super(source);
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
