/*
 * Response holder that adds no fields of its own. It defines two response-state codes, and both
 * writing and reading a parcel go straight to the superclass ResponseHoldable, so only what that
 * class carries is transferred.
 */
package com.caldelix.uni.client.task.progress;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.service.holder.ResponseHoldable;

public class GetVoiceMsgResponseHolder extends ResponseHoldable {
    public static final int FLAG_REQUEST_OK = 0x9001;
    public static final int FLAG_RESPONSE_ERROR = 0x9002;

    public GetVoiceMsgResponseHolder() {

    }

    public GetVoiceMsgResponseHolder(Parcel dest){
        super(dest);
    }

    /**
     * Rebuilds instances through the Parcel constructor, which reads exactly what
     * super.writeToParcel wrote.
     */
    public static final Parcelable.Creator<GetVoiceMsgResponseHolder> CREATOR = new Parcelable.Creator<GetVoiceMsgResponseHolder>() {
        @Override
        public GetVoiceMsgResponseHolder createFromParcel(Parcel source) {
            return new GetVoiceMsgResponseHolder(source);
        }

        @Override
        public GetVoiceMsgResponseHolder[] newArray(int size) {
            return new GetVoiceMsgResponseHolder[size];
        }
    };

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
