/*
 * Carries the list of local-info updates returned by the server and parcels it after the inherited
 * response fields; the list can be replaced whole or built up one entry at a time.
 */
package com.caldelix.uni.client.socket.model.action.localUser.updatelocalinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.socket.model.ReceiveResponseHolder;
import com.caldelix.uni.client.store.db.model.SnsUserModel;

import java.util.ArrayList;

public class LocalInfoUpdateReceiveResponseHolder extends ReceiveResponseHolder {

    public ArrayList<LocalInfoUpdateModel> mLocalUserModels;

    public LocalInfoUpdateReceiveResponseHolder() {
        super();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The list is written after the parent's data and read back in that order by the Parcel
        // constructor; a null list comes back as null.
        dest.writeList(this.mLocalUserModels);
    }

    public LocalInfoUpdateReceiveResponseHolder(Parcel in) {
        super(in);
        this.mLocalUserModels = in.readArrayList(SnsUserModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<LocalInfoUpdateReceiveResponseHolder> CREATOR = new Parcelable.Creator<LocalInfoUpdateReceiveResponseHolder>() {
        @Override
        public LocalInfoUpdateReceiveResponseHolder createFromParcel(Parcel source) {
            return new LocalInfoUpdateReceiveResponseHolder(source);
        }

        @Override
        public LocalInfoUpdateReceiveResponseHolder[] newArray(int size) {
            return new LocalInfoUpdateReceiveResponseHolder[size];
        }
    };

    /**
     * The list is created on the first add, so a holder with no added updates keeps it null rather
     * than empty.
     */
    public void addLocalInfoUpdateModel(LocalInfoUpdateModel localUser) {
        if (mLocalUserModels == null) {
            mLocalUserModels = new ArrayList<>();
        }
        mLocalUserModels.add(localUser);
    }

    /**
     * Replaces the list reference, dropping any entries added before.
     */
    public void setLocalInfoUpdateModels(ArrayList<LocalInfoUpdateModel> localUsers) {
        this.mLocalUserModels = localUsers;
    }
}
