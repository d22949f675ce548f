/*
 * Result of a shield or unshield request, filled in by ShieldChatUIExecutor. It echoes the session
 * id and direction and carries a response state of OK or error, plus any error code held by the
 * superclass.
 */
package com.caldelix.uni.client.task.shieldchatui;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.service.holder.ResponseHoldable;

public class ShieldChatUIResponseHolder extends ResponseHoldable {

    /**
     * These values equal SendMsgUIResponseHolder's OK and error flags, so a state code alone does
     * not show which task produced it.
     */
    public static final int FLAG_REQUEST_OK = 36865;
    public static final int FLAG_RESPONSE_ERROR = 36866;

    public String sessionId;
    public boolean isShield;

    public ShieldChatUIResponseHolder() {

    }

    public static final Parcelable.Creator<ShieldChatUIResponseHolder> CREATOR = new Parcelable.Creator<ShieldChatUIResponseHolder>() {
        @Override
        public ShieldChatUIResponseHolder createFromParcel(Parcel source) {
            return new ShieldChatUIResponseHolder(source);
        }

        @Override
        public ShieldChatUIResponseHolder[] newArray(int size) {
            return new ShieldChatUIResponseHolder[size];
        }
    };

    /**
     * Field order must match writeToParcel: sessionId first, then isShield as 1 or 0.
     */
    public ShieldChatUIResponseHolder(Parcel source) {
        super(source);
        sessionId = source.readString();
        isShield = source.readInt() == 1;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(sessionId);
        dest.writeInt(isShield ? 1 : 0);
    }

}
