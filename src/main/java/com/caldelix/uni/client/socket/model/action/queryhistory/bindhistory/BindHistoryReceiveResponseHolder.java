/*
 * Collects bind-history results as lists of SnsUserRSModel grouped by a string key, and carries
 * them across Parcel boundaries. The map starts null, and the addUser overloads create it and each
 * key's list on demand, so callers can add entries without setup. setUserMap instead replaces the
 * whole map. writeToParcel writes the base state and then the map, matching the order in which the
 * Parcel constructor reads them.
 */
package com.caldelix.uni.client.socket.model.action.queryhistory.bindhistory;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.socket.model.ReceiveResponseHolder;
import com.caldelix.uni.client.store.db.model.SnsUserRSModel;

import java.util.ArrayList;
import java.util.HashMap;

public class BindHistoryReceiveResponseHolder extends ReceiveResponseHolder {
    public HashMap<String, ArrayList<SnsUserRSModel>> userMap;

    public BindHistoryReceiveResponseHolder() {
        super();
    }

    public BindHistoryReceiveResponseHolder(Parcel in) {
        super(in);
        // SnsUserRSModel's class loader is passed so the list elements can be rebuilt. A null map
        // that was written out reads back as null.
        userMap = in.readHashMap(SnsUserRSModel.class.getClassLoader());
    }

    public void setUserMap(HashMap<String, ArrayList<SnsUserRSModel>> data) {
        this.userMap = data;
    }

    /**
     * Registers a key with an empty list without adding a user. If the key already has a list,
     * that list is left as it is.
     */
    public void addUser(String key) {
        if (userMap == null) {
            userMap = new HashMap<>();
        }
        if (userMap.get(key) == null) {
            userMap.put(key, new ArrayList<SnsUserRSModel>());
        }
    }

    /**
     * Appends to the key's list, creating it if needed. For example, adding u1 and then u2 under
     * "a" leaves "a" mapped to [u1, u2].
     */
    public void addUser(String key, SnsUserRSModel user) {
        if (userMap == null) {
            userMap = new HashMap<>();
        }
        if (userMap.get(key) == null) {
            userMap.put(key, new ArrayList<SnsUserRSModel>());
        }
        userMap.get(key).add(user);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeMap(userMap);
    }

    public static final Parcelable.Creator<BindHistoryReceiveResponseHolder> CREATOR = new Parcelable.Creator<BindHistoryReceiveResponseHolder>() {
        @Override
        public BindHistoryReceiveResponseHolder createFromParcel(Parcel in) {
            return new BindHistoryReceiveResponseHolder(in);
        }

        @Override
        public BindHistoryReceiveResponseHolder[] newArray(int size) {
            return new BindHistoryReceiveResponseHolder[size];
        }
    };
}
