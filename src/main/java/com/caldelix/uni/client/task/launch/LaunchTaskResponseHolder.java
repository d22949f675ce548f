/*
 * Parcelable response that carries the launch task's result: one local user and a list of SNS
 * users. The Parcel constructor must read the fields in exactly the order writeToParcel writes
 * them, parent data first, then localUser, then snsUsers.
 */
package com.caldelix.uni.client.task.launch;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.store.db.model.LocalUserModel;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.service.holder.ResponseHoldable;

import java.util.ArrayList;

public class LaunchTaskResponseHolder extends ResponseHoldable {
    public LaunchTaskResponseHolder() {
        super();
    }

    public LaunchTaskResponseHolder(Parcel in) {
        super(in);
        // Uses the model's class loader so Android can resolve the concrete Parcelable class
        // written alongside it; a null localUser written as null reads back as null.
        localUser = in.readParcelable(LocalUserModel.class.getClassLoader());
        // A null list written by writeList reads back as null and not as an empty list, so readers
        // must still check snsUsers.
        snsUsers = in.readArrayList(SnsUserModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<LaunchTaskResponseHolder> CREATOR = new Parcelable.Creator<LaunchTaskResponseHolder>() {
        public LaunchTaskResponseHolder createFromParcel(Parcel in) {
            return new LaunchTaskResponseHolder(in);
        }

        public LaunchTaskResponseHolder[] newArray(int size) {
            return new LaunchTaskResponseHolder[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Flag 0 writes the object with no special write options.
        dest.writeParcelable(localUser, 0);
        dest.writeList(snsUsers);
    }

    //////////////////////////////////////////////////////////////////////////user data/////////////////////////////////////////////////
    public LocalUserModel localUser;
    public ArrayList<SnsUserModel> snsUsers;

    public void setLocalUser(LocalUserModel localUser){
        this.localUser=localUser;
    }

    public void setSnsUsers(ArrayList<SnsUserModel> models){
        this.snsUsers=models;
    }

    /**
     * Creates the list lazily, so adding to a holder whose snsUsers is still null yields a
     * one-element list, not an exception.
     */
    public void addSnsUser(SnsUserModel model){
        if(snsUsers==null){
            snsUsers=new ArrayList<>();
        }
        snsUsers.add(model);
    }
}
