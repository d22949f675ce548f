/*
 * Result of an identity switch: a response state among three codes, the session id from the
 * request, and newSessionId, which the executor fills only when it answers
 * FLAG_RESPONSE_GO_NEW_SESSION. Both strings are parcelled after the superclass fields, sessionId
 * first.
 */
package com.caldelix.uni.client.task.replacemeid;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.service.holder.ResponseHoldable;

public class ReplaceMeIdResponseHolder extends ResponseHoldable {
    public static final int FLAG_REQUEST_OK = 0x9001;
    public static final int FLAG_RESPONSE_ERROR = 0x9002;
    /**
     * Tells the caller to move to newSessionId, which is either an existing point session or one
     * just created.
     */
    public static final int FLAG_RESPONSE_GO_NEW_SESSION = 0x9003;

    public String sessionId;
    public String newSessionId;

    public ReplaceMeIdResponseHolder() {

    }

    public ReplaceMeIdResponseHolder(Parcel dest){
        super(dest);
        sessionId = dest.readString();
        newSessionId = dest.readString();
    }

    public static final Parcelable.Creator<ReplaceMeIdResponseHolder> CREATOR = new Parcelable.Creator<ReplaceMeIdResponseHolder>() {
        @Override
        public ReplaceMeIdResponseHolder createFromParcel(Parcel source) {
            return new ReplaceMeIdResponseHolder(source);
        }

        @Override
        public ReplaceMeIdResponseHolder[] newArray(int size) {
            return new ReplaceMeIdResponseHolder[size];
        }
    };

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(sessionId);
        dest.writeString(newSessionId);
    }
}
