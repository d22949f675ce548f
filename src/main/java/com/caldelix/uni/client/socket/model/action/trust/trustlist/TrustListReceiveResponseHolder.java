/*
 * Carries the trust-list result as a list of SnsUserModel entries and moves it across Parcel
 * boundaries. The Parcel constructor reads the superclass fields first and then the list. This
 * matches writeToParcel, which writes the superclass fields before the list, so the two orders
 * must stay in step.
 */
package com.caldelix.uni.client.socket.model.action.trust.trustlist;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.socket.model.ReceiveResponseHolder;
import com.caldelix.uni.client.store.db.model.SnsUserModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 信任用户列表执行结果
 */
public class TrustListReceiveResponseHolder extends ReceiveResponseHolder {

    public List<SnsUserModel> userModels;

    public void setSnsUserModels(List<SnsUserModel> snsUserModels){
        userModels = snsUserModels;
    }

    /**
     * Creates the list lazily, so userModels stays null until a user is added or a list is set.
     */
    public void addSnsUserModel(SnsUserModel snsUserModel){
        if(userModels == null){
            userModels = new ArrayList<>();
        }
        userModels.add(snsUserModel);
    }

    public TrustListReceiveResponseHolder() {
        ;
    }

    public TrustListReceiveResponseHolder(Parcel source) {
        super(source);
        // Entries are rebuilt with the SnsUserModel class loader; a list written as null comes
        // back as null.
        userModels = source.readArrayList(SnsUserModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<TrustListReceiveResponseHolder> CREATOR = new Parcelable.Creator<TrustListReceiveResponseHolder>() {

        @Override
        public TrustListReceiveResponseHolder createFromParcel(Parcel source) {
            return new TrustListReceiveResponseHolder(source);
        }

        @Override
        public TrustListReceiveResponseHolder[] newArray(int size) {
            return new TrustListReceiveResponseHolder[size];
        }

    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(userModels);
    }

}
