/*
 * Response holder for the server-push chat action. It adds no state, so its Parcel layout is
 * exactly that of ReceiveResponseHolder.
 */
package com.caldelix.uni.client.socket.model.action.chat.pushmsg;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.socket.model.ReceiveResponseHolder;

/**
 * 服务器推送聊天Action回执
 */
public class ServerPushReceiveResponseHolder extends ReceiveResponseHolder {
    public ServerPushReceiveResponseHolder() {

    }

    public ServerPushReceiveResponseHolder(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the superclass state is written, which matches the Parcel constructor because it
        // too reads only through super.
        super.writeToParcel(dest, flags);
    }

    /**
     * CREATOR is declared here so that unparceling yields this subclass rather than the base type.
     */
    public static final Parcelable.Creator<ServerPushReceiveResponseHolder> CREATOR = new Parcelable.Creator<ServerPushReceiveResponseHolder>() {
        @Override
        public ServerPushReceiveResponseHolder createFromParcel(Parcel source) {
            return new ServerPushReceiveResponseHolder(source);
        }

        @Override
        public ServerPushReceiveResponseHolder[] newArray(int size) {
            return new ServerPushReceiveResponseHolder[size];
        }
    };
}
