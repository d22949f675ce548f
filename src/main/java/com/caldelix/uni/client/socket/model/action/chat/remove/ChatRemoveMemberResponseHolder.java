/*
 * Response holder for the remove-chat-member action. It adds no state, so its Parcel layout is
 * exactly that of ReceiveResponseHolder.
 */
package com.caldelix.uni.client.socket.model.action.chat.remove;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.socket.model.ReceiveResponseHolder;

/**
 * 移除聊天成员Action回执
 */
public class ChatRemoveMemberResponseHolder extends ReceiveResponseHolder {
    public ChatRemoveMemberResponseHolder() {

    }

    public ChatRemoveMemberResponseHolder(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only superclass state is written, which keeps it in step with the Parcel constructor
        // that reads only through super.
        super.writeToParcel(dest, flags);
    }

    /**
     * A CREATOR of its own makes unparceling produce this subclass.
     */
    public static final Parcelable.Creator<ChatRemoveMemberResponseHolder> CREATOR = new Parcelable.Creator<ChatRemoveMemberResponseHolder>() {
        @Override
        public ChatRemoveMemberResponseHolder createFromParcel(Parcel source) {
            return new ChatRemoveMemberResponseHolder(source);
        }

        @Override
        public ChatRemoveMemberResponseHolder[] newArray(int size) {
            return new ChatRemoveMemberResponseHolder[size];
        }
    };
}
