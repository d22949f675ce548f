/*
 * Result of a token update, carrying the returned uid and parcelling it after the superclass
 * fields; the Parcel constructor reads in that same order.
 */
package com.caldelix.uni.client.socket.model.action.update.updatetoken;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.socket.model.ReceiveResponseHolder;

/**
 * 更新Token执行结果
 */
public class UpdateTokenResponseHolder extends ReceiveResponseHolder {

    public String uid;

    public UpdateTokenResponseHolder() {
        ;
    }

    public UpdateTokenResponseHolder(Parcel source) {
        super(source);
        // Must stay after super(source) to match writeToParcel, which writes uid after the
        // superclass data; reordering would misread the parcel.
        uid = source.readString();
    }

    public static final Parcelable.Creator<UpdateTokenResponseHolder> CREATOR = new Parcelable.Creator<UpdateTokenResponseHolder>() {

        @Override
        public UpdateTokenResponseHolder createFromParcel(Parcel source) {
            return new UpdateTokenResponseHolder(source);
        }

        @Override
        public UpdateTokenResponseHolder[] newArray(int size) {
            return new UpdateTokenResponseHolder[size];
        }

    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(uid);
    }

}
