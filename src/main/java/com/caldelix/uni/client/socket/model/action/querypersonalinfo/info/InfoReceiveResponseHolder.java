/*
 * Carries a list of SnsUserModel results from a personal-info query across Parcel boundaries. The
 * list starts null; addUser creates it on first use, while setUsers replaces it outright.
 * writeToParcel writes the base state and then the list, in the same order the Parcel constructor
 * reads them.
 */
package com.caldelix.uni.client.socket.model.action.querypersonalinfo.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.socket.model.ReceiveResponseHolder;
import com.caldelix.uni.client.store.db.model.SnsUserModel;

import java.util.ArrayList;
import java.util.HashMap;

public class InfoReceiveResponseHolder extends ReceiveResponseHolder {
    public ArrayList<SnsUserModel> users = null;

    public InfoReceiveResponseHolder() {
        super();
    }

    public InfoReceiveResponseHolder(Parcel in) {
        super(in);
        // The element class's loader lets readArrayList rebuild each SnsUserModel. A null list
        // that was written out reads back as null.
        users = in.readArrayList(SnsUserModel.class.getClassLoader());
    }

    public void setUsers(ArrayList<SnsUserModel> data) {
        this.users = data;
    }

    public void addUser(SnsUserModel user) {
        if (users == null) {
            users = new ArrayList<>();
        }
        users.add(user);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(users);
    }

    public static final Parcelable.Creator<InfoReceiveResponseHolder> CREATOR = new Parcelable.Creator<InfoReceiveResponseHolder>() {
        @Override
        public InfoReceiveResponseHolder createFromParcel(Parcel in) {
            return new InfoReceiveResponseHolder(in);
        }

        @Override
        public InfoReceiveResponseHolder[] newArray(int size) {
            return new InfoReceiveResponseHolder[size];
        }
    };
}
