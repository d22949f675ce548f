/*
 * Wraps the version information of a socket-init reply so it can travel in an Android Parcel,
 * appending one VersionModel after the base ReceiveResponseHolder fields.
 */
package com.caldelix.uni.client.socket.model.action.setting.socketinit;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.socket.model.ReceiveResponseHolder;
import com.caldelix.uni.client.store.db.model.VersionModel;

public class SocketInitResponseHolder extends ReceiveResponseHolder {
    public static final Parcelable.Creator<SocketInitResponseHolder> CREATOR = new Parcelable.Creator<SocketInitResponseHolder>() {
        @Override
        public SocketInitResponseHolder createFromParcel(Parcel source) {
            return new SocketInitResponseHolder(source);
        }

        @Override
        public SocketInitResponseHolder[] newArray(int size) {
            return new SocketInitResponseHolder[size];
        }
    };

    public VersionModel mVersionModel;

    public SocketInitResponseHolder() {

    }

    public SocketInitResponseHolder(Parcel in) {
        super(in);
        // Read after super(in) to match writeToParcel, which writes the base fields first and the
        // version model last.
        this.mVersionModel = in.readParcelable(VersionModel.class.getClassLoader());
    }

    public void setmVersionModel(VersionModel mVersionModel) {
        this.mVersionModel = mVersionModel;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A null model is written as a null entry, and the parcel constructor then reads it back
        // as null.
        dest.writeParcelable(this.mVersionModel, 0);
    }
}
