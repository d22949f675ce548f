/*
 * Carries a message id and a new status for the voice-database update across a Parcel, and creates
 * the UpdateVoiceDBExecutor that writes them.
 */
package com.caldelix.uni.client.task.updatevoicedb;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.TaskRequestHolder;
import com.caldelix.uni.service.TaskExecutable;

public class UpdateVoiceDBRequestHolder extends TaskRequestHolder {

    public static final Parcelable.Creator<UpdateVoiceDBRequestHolder> CREATOR =

            new Parcelable.Creator<UpdateVoiceDBRequestHolder>() {

                @Override

                public UpdateVoiceDBRequestHolder createFromParcel(Parcel source) {

                    return new UpdateVoiceDBRequestHolder(source);

                }

                @Override

                public UpdateVoiceDBRequestHolder[] newArray(int size) {

                    return new UpdateVoiceDBRequestHolder[size];

                }

            };

    /**
     * Both ints are passed unchanged to updateMsgStatus; no range is checked here.
     */
    public int msgId;
    public int status;

    public UpdateVoiceDBRequestHolder() {
    }

    /**
     * Reads the superclass fields, then msgId, then status, the same order writeToParcel writes
     * them. Because both are ints, swapping the two reads would not fail. It would silently
     * exchange the values, so msgId 7 with status 2 would arrive as msgId 2 with status 7.
     */
    public UpdateVoiceDBRequestHolder(Parcel source) {
        super(source);
        msgId=source.readInt();
        status=source.readInt();
    }

    @Override
    public TaskExecutable instanceTaskExecutor() {
        // The executor gets this request, from which it reads msgId and status, and shares this
        // request's task holder.
        return new UpdateVoiceDBExecutor(this, mTaskHolder);
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(msgId);
        dest.writeInt(status);
    }

}
