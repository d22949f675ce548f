/*
 * Response holder for the send-message action. It adds no state, so its Parcel layout is exactly
 * that of ReceiveResponseHolder.
 */
package com.caldelix.uni.client.socket.model.action.chat.sendmsg;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.socket.model.ReceiveResponseHolder;

/**
 * 发送消息Action回执
 */
public class SendMsgReceiveResponseHolder extends ReceiveResponseHolder {
    public SendMsgReceiveResponseHolder() {

    }

    public SendMsgReceiveResponseHolder(Parcel in) {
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
    public static final Parcelable.Creator<SendMsgReceiveResponseHolder> CREATOR = new Parcelable.Creator<SendMsgReceiveResponseHolder>() {
        @Override
        public SendMsgReceiveResponseHolder createFromParcel(Parcel source) {
            return new SendMsgReceiveResponseHolder(source);
        }

        @Override
        public SendMsgReceiveResponseHolder[] newArray(int size) {
            return new SendMsgReceiveResponseHolder[size];
        }
    };
}
