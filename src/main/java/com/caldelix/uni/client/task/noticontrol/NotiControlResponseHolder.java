/*
 * Parcelable response for notification control that adds no fields of its own. writeToParcel and
 * the Parcel constructor only delegate to ResponseHoldable, and CREATOR rebuilds the object. The
 * executor sends it without setting either state flag.
 */
package com.caldelix.uni.client.task.noticontrol;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.service.holder.ResponseHoldable;

public class NotiControlResponseHolder extends ResponseHoldable {

    public static final int FLAG_REQUEST_OK = 0x9001;
    public static final int FLAG_RESPONSE_ERROR = 0x9002;

    public NotiControlResponseHolder() {
    }

    public NotiControlResponseHolder(Parcel source) {
        super(source);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public static final Parcelable.Creator<NotiControlResponseHolder> CREATOR = new Parcelable.Creator<NotiControlResponseHolder>() {

        @Override
        public NotiControlResponseHolder createFromParcel(Parcel source) {
            return new NotiControlResponseHolder(source);
        }

        @Override
        public NotiControlResponseHolder[] newArray(int size) {
            return new NotiControlResponseHolder[size];
        }
    };

}
