/*
 * A Parcelable response for the picture-message task that adds no fields of its own. The Parcel
 * constructor and writeToParcel both defer to ResponseHoldable, and CREATOR rebuilds the object
 * from a Parcel.
 */
package com.caldelix.uni.client.task.progress;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.service.holder.ResponseHoldable;

public class GetPicMsgResponseHolder extends ResponseHoldable {

    // request ok
    public static final int FLAG_REQUEST_OK = 36865;

    // error
    public static final int FLAG_RESPONSE_ERROR = 36866;

    public GetPicMsgResponseHolder() {
    }

    public GetPicMsgResponseHolder(Parcel source) {
        super(source);
    }

    public static final Parcelable.Creator<GetPicMsgResponseHolder> CREATOR = new Parcelable.Creator<GetPicMsgResponseHolder>() {

        @Override
        public GetPicMsgResponseHolder createFromParcel(Parcel source) {
            return new GetPicMsgResponseHolder(source);
        }

        @Override
        public GetPicMsgResponseHolder[] newArray(int size) {
            return new GetPicMsgResponseHolder[size];
        }
    };

    /**
     * Writes nothing beyond the base class, matching the Parcel constructor, which reads nothing
     * extra.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
