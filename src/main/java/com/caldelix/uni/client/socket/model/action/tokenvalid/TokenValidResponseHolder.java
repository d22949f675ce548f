/*
 * Parcelable reply carrying a uid on top of the ReceiveResponseHolder fields; the uid is written
 * after the base data and read back at the same position, so both methods must stay in step.
 */
package com.caldelix.uni.client.socket.model.action.tokenvalid;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.socket.model.ReceiveResponseHolder;

public class TokenValidResponseHolder extends ReceiveResponseHolder {

    public String uid;

    public static final Parcelable.Creator<TokenValidResponseHolder> CREATOR = new Parcelable.Creator<TokenValidResponseHolder>() {

        public TokenValidResponseHolder createFromParcel(Parcel source) {
            return new TokenValidResponseHolder(source);
        }

        public TokenValidResponseHolder[] newArray(int size) {
            return new TokenValidResponseHolder[size];
        }

    };

    public TokenValidResponseHolder() {
    }

    public TokenValidResponseHolder(Parcel in) {
        super(in);
        // writeString records a null uid, so readString returns null here in that case.
        uid = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(uid);
    }

}
