/*
 * Carries a search-by-name reply across process or component boundaries as a Parcelable. It holds
 * the base response state plus a list of user models. The list is filled with addUser or replaced
 * with setUsers, then written by writeToParcel and rebuilt through CREATOR and the Parcel
 * constructor.
 */
package com.caldelix.uni.client.socket.model.action.search.searchByName;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.socket.model.ReceiveResponseHolder;
import com.caldelix.uni.client.store.db.model.SnsUserModel;

import java.util.ArrayList;

public class SearchByNameReceiveResponseHolder extends ReceiveResponseHolder {

    public SearchByNameReceiveResponseHolder() {
        super();
    }

    /**
     * Reads the base fields first and the list second, matching the order writeToParcel writes
     * them; changing either side alone would misalign every field that follows.
     */
    public SearchByNameReceiveResponseHolder(Parcel in) {
        super(in);
        users = in.readArrayList(SnsUserModel.class.getClassLoader());
    }

    /**
     * Stays null until addUser or setUsers runs, so readers must handle null as well as an empty
     * list.
     */
    public ArrayList<SnsUserModel> users = null;

    public static final Parcelable.Creator<SearchByNameReceiveResponseHolder> CREATOR = new Creator<SearchByNameReceiveResponseHolder>() {

        @Override
        public SearchByNameReceiveResponseHolder[] newArray(int size) {
            return new SearchByNameReceiveResponseHolder[size];
        }

        @Override
        public SearchByNameReceiveResponseHolder createFromParcel(Parcel in) {
            return new SearchByNameReceiveResponseHolder(in);
        }
    };

    /**
     * Creates the list on the first add; later calls append to that same list.
     */
    public void addUser(SnsUserModel user) {
        if (this.users == null) {
            this.users = new ArrayList<SnsUserModel>();
        }

        this.users.add(user);
    }

    /**
     * Stores the given list itself, so changes the caller makes to it afterwards show up here.
     */
    public void setUsers(ArrayList<SnsUserModel> users) {
        this.users = users;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base state must come before the list to match the read order in the Parcel
        // constructor.
        super.writeToParcel(dest, flags);
        dest.writeList(this.users);
    }

}
