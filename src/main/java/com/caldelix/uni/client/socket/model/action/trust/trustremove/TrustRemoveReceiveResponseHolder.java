/*
 * Carries the IDs of users removed from the trust list, as strings, and parcels them after the
 * superclass fields. Reads and writes follow the same order: superclass state, then the list.
 */
package com.caldelix.uni.client.socket.model.action.trust.trustremove;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.socket.model.ReceiveResponseHolder;

import java.util.ArrayList;

/**
 * 移除信任用户执行结果
 */
public class TrustRemoveReceiveResponseHolder extends ReceiveResponseHolder {

    /**
     * Stays null until set or first added; a null list is written and read back as null.
     */
    public ArrayList<String> otherIds = null;

    public void setOtherIds(ArrayList<String> otherIds) {
        this.otherIds = otherIds;
    }

    /**
     * Creates the list on first use, then appends; duplicate IDs are kept.
     */
    public void addOtherId(String otherId) {
        if(otherIds == null){
            otherIds = new ArrayList<>();
        }
        otherIds.add(otherId);
    }

    public TrustRemoveReceiveResponseHolder() {
        ;
    }

    public TrustRemoveReceiveResponseHolder(Parcel source) {
        super(source);
        // The String class loader is enough here since the entries are plain strings.
        otherIds = source.readArrayList(String.class.getClassLoader());
    }

    public static final Parcelable.Creator<TrustRemoveReceiveResponseHolder> CREATOR = new Parcelable.Creator<TrustRemoveReceiveResponseHolder>() {

        @Override
        public TrustRemoveReceiveResponseHolder createFromParcel(Parcel source) {
            return new TrustRemoveReceiveResponseHolder(source);
        }

        @Override
        public TrustRemoveReceiveResponseHolder[] newArray(int size) {
            return new TrustRemoveReceiveResponseHolder[size];
        }

    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(otherIds);
    }

}
