/*
 * Result of a member removal: it carries only the response state, either FLAG_REQUEST_OK or
 * FLAG_RESPONSE_ERROR, plus an error code copied from the server reply when that reply failed, all
 * parcelled by the superclass.
 */
package com.caldelix.uni.client.task.removechatui;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.service.holder.ResponseHoldable;

public class RemoveChatUIResponseHolder extends ResponseHoldable {
    /**
     * Same values as the matching codes in GetVoiceMsgResponseHolder and
     * ReplaceMeIdResponseHolder.
     */
    public static final int FLAG_REQUEST_OK = 0x9001;
    public static final int FLAG_RESPONSE_ERROR = 0x9002;

    public RemoveChatUIResponseHolder() {

    }

    public RemoveChatUIResponseHolder(Parcel dest){
        super(dest);
    }

    public static final Parcelable.Creator<RemoveChatUIResponseHolder> CREATOR = new Parcelable.Creator<RemoveChatUIResponseHolder>() {
        @Override
        public RemoveChatUIResponseHolder createFromParcel(Parcel source) {
            return new RemoveChatUIResponseHolder(source);
        }

        @Override
        public RemoveChatUIResponseHolder[] newArray(int size) {
            return new RemoveChatUIResponseHolder[size];
        }
    };

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
