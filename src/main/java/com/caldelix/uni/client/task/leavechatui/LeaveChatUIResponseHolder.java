/*
 * Parcelable response to a leave-chat UI request that adds no parcelled fields, so its Parcel
 * constructor and writeToParcel defer to ResponseHoldable. Its outcome is set through
 * setResponseState with one of the two codes defined below.
 */
package com.caldelix.uni.client.task.leavechatui;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.service.holder.ResponseHoldable;

public class LeaveChatUIResponseHolder extends ResponseHoldable {
    public LeaveChatUIResponseHolder() {
        super();
    }

    public LeaveChatUIResponseHolder(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<LeaveChatUIResponseHolder> CREATOR = new Parcelable.Creator<LeaveChatUIResponseHolder>() {
        public LeaveChatUIResponseHolder createFromParcel(Parcel in) {
            return new LeaveChatUIResponseHolder(in);
        }

        public LeaveChatUIResponseHolder[] newArray(int size) {
            return new LeaveChatUIResponseHolder[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * LeaveChatUIExecutor sets this after the server accepts the leave and local data is removed,
     * and the error code when the server reply has an errorCode.
     */
    public static final int FLAG_REQUEST_OK=0x9001;
    public static final int FLAG_RESPONSE_ERROR=0x9002;
}
