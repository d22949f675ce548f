/*
 * Response holder for an intro update that adds a signature string to the inherited response
 * fields.
 */
package com.caldelix.uni.client.socket.model.action.localUser.updateintro;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.socket.model.ReceiveResponseHolder;

public class UpdateIntroReceiveResponseHolder extends ReceiveResponseHolder {
    public String signature;

    public UpdateIntroReceiveResponseHolder() {
        super();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The signature is written after the parent's data, matching the read order in the Parcel
        // constructor; a null signature comes back as null.
        super.writeToParcel(dest, flags);
        dest.writeString(this.signature);
    }

    public UpdateIntroReceiveResponseHolder(Parcel in) {
        super(in);
        this.signature = in.readString();
    }

    public static final Parcelable.Creator<UpdateIntroReceiveResponseHolder> CREATOR = new Parcelable.Creator<UpdateIntroReceiveResponseHolder>() {
        @Override
        public UpdateIntroReceiveResponseHolder createFromParcel(Parcel source) {
            return new UpdateIntroReceiveResponseHolder(source);
        }

        @Override
        public UpdateIntroReceiveResponseHolder[] newArray(int size) {
            return new UpdateIntroReceiveResponseHolder[size];
        }
    };
}
