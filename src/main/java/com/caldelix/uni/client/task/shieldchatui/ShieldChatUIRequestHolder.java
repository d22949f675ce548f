/*
 * Parcelable request asking the service to shield or unshield one chat session.
 * instanceTaskExecutor hands it, together with its task holder, to ShieldChatUIExecutor. sessionId
 * and isShield are written after the superclass state.
 */
package com.caldelix.uni.client.task.shieldchatui;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.TaskRequestHolder;
import com.caldelix.uni.service.TaskExecutable;

public class ShieldChatUIRequestHolder extends TaskRequestHolder {
    public String sessionId;
    /**
     * Defaults to true, so a request built without setting it shields the session.
     */
    public boolean isShield = true;
    public long createTime;

    public ShieldChatUIRequestHolder() {
        super();
    }

    public ShieldChatUIRequestHolder(Parcel source) {
        super(source);
        sessionId = source.readString();
        // The boolean travels as an int: writeToParcel writes 1 for true and 0 for false, and this
        // line reads it back by comparing with 1.
        isShield = source.readInt() == 1 ? true : false;
    }

    public static final Parcelable.Creator<ShieldChatUIRequestHolder> CREATOR = new Parcelable.Creator<ShieldChatUIRequestHolder>() {
        @Override
        public ShieldChatUIRequestHolder createFromParcel(Parcel source) {
            return new ShieldChatUIRequestHolder(source);
        }

        @Override
        public ShieldChatUIRequestHolder[] newArray(int size) {
            return new ShieldChatUIRequestHolder[size];
        }
    };

    @Override
    public TaskExecutable instanceTaskExecutor() {
        return new ShieldChatUIExecutor(this, mTaskHolder);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(sessionId);
        dest.writeInt(isShield ? 1 : 0);
    }
}
