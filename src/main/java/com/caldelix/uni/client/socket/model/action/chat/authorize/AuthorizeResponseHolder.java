/*
 * Carries an authorize reply's chat id and me id across Android Parcel boundaries, appending them
 * after whatever the ReceiveResponseHolder base class writes. CREATOR rebuilds instances through
 * the Parcel constructor, which reads the fields back in the order writeToParcel wrote them.
 */
package com.caldelix.uni.client.socket.model.action.chat.authorize;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.socket.model.ReceiveResponseHolder;

public class AuthorizeResponseHolder extends ReceiveResponseHolder {
    public AuthorizeResponseHolder(){}

    /**
     * Reads the base fields first, then chatId before meId; this order must match writeToParcel
     * exactly, or the two strings come back swapped.
     */
    public AuthorizeResponseHolder(Parcel in) {
        super(in);
        chatId = in.readString();
        meId = in.readString();
    }

    public String chatId;
    public String meId;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(chatId);
        dest.writeString(meId);
    }

    public static final Parcelable.Creator<AuthorizeResponseHolder> CREATOR = new Parcelable.Creator<AuthorizeResponseHolder>() {
        @Override
        public AuthorizeResponseHolder createFromParcel(Parcel in) {
            return new AuthorizeResponseHolder(in);
        }

        @Override
        public AuthorizeResponseHolder[] newArray(int size) {
            return new AuthorizeResponseHolder[size];
        }
    };
}
