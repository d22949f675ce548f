/*
 * Carries the local-user records returned for a protected query and moves them between Android
 * components, writing the inherited response fields first and then the user list.
 */
package com.caldelix.uni.client.socket.model.action.localUser.protect;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.socket.model.ReceiveResponseHolder;
import com.caldelix.uni.client.store.db.model.LocalUserModel;

import java.util.ArrayList;

public class ProtectedReceiveResponseHolder extends ReceiveResponseHolder {

    public ArrayList<LocalUserModel> localUsers;

    public void setLocalUsers(ArrayList<LocalUserModel> localUsers) {
        this.localUsers = localUsers;
    }

    /**
     * The list is created on the first add, so a holder that never receives a user keeps
     * localUsers null rather than empty.
     */
    public void addLocalUser(LocalUserModel localUser) {
        if (localUsers == null) {
            localUsers = new ArrayList<>();
        }
        localUsers.add(localUser);
    }

    public ProtectedReceiveResponseHolder() {
        super();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields go first, and the Parcel constructor reads them in the same order, so any
        // new field must sit at the same position in both methods.
        super.writeToParcel(dest, flags);
        dest.writeList(localUsers);
    }

    public ProtectedReceiveResponseHolder(Parcel in) {
        super(in);
        this.localUsers = in.readArrayList(LocalUserModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<ProtectedReceiveResponseHolder> CREATOR = new Parcelable.Creator<ProtectedReceiveResponseHolder>() {
        @Override
        public ProtectedReceiveResponseHolder createFromParcel(Parcel source) {
            return new ProtectedReceiveResponseHolder(source);
        }

        @Override
        public ProtectedReceiveResponseHolder[] newArray(int size) {
            return new ProtectedReceiveResponseHolder[size];
        }
    };
}
