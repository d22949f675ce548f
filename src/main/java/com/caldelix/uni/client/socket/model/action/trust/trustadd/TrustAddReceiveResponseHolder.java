/*
 * Parcelable reply for adding trusted contacts that carries the added ids after the
 * ReceiveResponseHolder fields. The list stays null until setOtherIds or addOtherId supplies one,
 * and writeList and readArrayList keep it at the same parcel position, so a null list round-trips
 * as null.
 */
package com.caldelix.uni.client.socket.model.action.trust.trustadd;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.socket.model.ReceiveResponseHolder;

import java.util.ArrayList;

public class TrustAddReceiveResponseHolder extends ReceiveResponseHolder {

    public static final Parcelable.Creator<TrustAddReceiveResponseHolder> CREATOR = new Parcelable.Creator<TrustAddReceiveResponseHolder>() {

        public TrustAddReceiveResponseHolder createFromParcel(Parcel source) {
            return new TrustAddReceiveResponseHolder(source);
        }

        public TrustAddReceiveResponseHolder[] newArray(int size) {
            return new TrustAddReceiveResponseHolder[size];
        }

    };

    /**
     * 添加信任对象的ID
     */
    public ArrayList<String> otherIds = null;

    public TrustAddReceiveResponseHolder() {

    }

    public TrustAddReceiveResponseHolder(Parcel in) {
        super(in);
        otherIds = in.readArrayList(String.class.getClassLoader());
    }

    public void setOtherIds(ArrayList<String> otherIds) {
        this.otherIds = otherIds;
    }

    /**
     * Creates the list lazily, so the first call on a fresh holder yields a one-element list;
     * duplicate ids are kept, not merged.
     */
    public void addOtherId(String id) {
        if (otherIds == null) {
            otherIds = new ArrayList<String>();
        }
        otherIds.add(id);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // Must stay after super.writeToParcel to match the read order in the parcel constructor.
        out.writeList(otherIds);
    }

}
