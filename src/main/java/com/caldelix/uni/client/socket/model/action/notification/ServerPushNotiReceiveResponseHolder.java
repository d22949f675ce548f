/*
 * Wraps a parsed ServerPushNotiModel in the shared response holder so it can be handed between
 * components as a Parcelable. The base class writes its own state first, and the Parcel
 * constructor calls super(in) before reading the model, so both sides keep the same order.
 */
package com.caldelix.uni.client.socket.model.action.notification;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.socket.model.ReceiveResponseHolder;

public class ServerPushNotiReceiveResponseHolder extends ReceiveResponseHolder {
    public ServerPushNotiModel model = null;

    public ServerPushNotiReceiveResponseHolder() {
        super();
    }

    public ServerPushNotiReceiveResponseHolder(Parcel in) {
        super(in);
        // The model class's loader lets the nested Parcelable be rebuilt. A null model written by
        // writeToParcel reads back as null here.
        model = in.readParcelable(ServerPushNotiModel.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(model, 0);
    }

    public static final Parcelable.Creator<ServerPushNotiReceiveResponseHolder> CREATOR = new Parcelable.Creator<ServerPushNotiReceiveResponseHolder>() {
        @Override
        public ServerPushNotiReceiveResponseHolder createFromParcel(Parcel in) {
            return new ServerPushNotiReceiveResponseHolder(in);
        }

        @Override
        public ServerPushNotiReceiveResponseHolder[] newArray(int size) {
            return new ServerPushNotiReceiveResponseHolder[size];
        }
    };
}
