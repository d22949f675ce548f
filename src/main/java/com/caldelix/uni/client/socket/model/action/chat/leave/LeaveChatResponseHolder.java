/*
 * Response for leaving a chat. It adds no fields, so its Parcel form is exactly the parent's, and
 * CREATOR rebuilds it from that.
 */
package com.caldelix.uni.client.socket.model.action.chat.leave;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.socket.model.ReceiveResponseHolder;

public class LeaveChatResponseHolder extends ReceiveResponseHolder {
    public LeaveChatResponseHolder() {}

    public LeaveChatResponseHolder(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<LeaveChatResponseHolder> CREATOR = new Parcelable.Creator<LeaveChatResponseHolder>() {
        @Override
        public LeaveChatResponseHolder createFromParcel(Parcel in) {
            return new LeaveChatResponseHolder(in);
        }

        @Override
        public LeaveChatResponseHolder[] newArray(int size) {
            return new LeaveChatResponseHolder[size];
        }
    };

    /**
     * A new field would have to be written here and read in the Parcel constructor in the same
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
