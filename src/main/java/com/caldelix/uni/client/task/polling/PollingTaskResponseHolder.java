/*
 * Parcelable result that the polling executor passes to its task callback: a contact list for the
 * contacts UI, an optional local user model, and a state flag naming the step that produced it.
 * Parcel reading and writing follow the same fixed order.
 */
package com.caldelix.uni.client.task.polling;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.store.db.model.LocalUserModel;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.service.holder.ResponseHoldable;

import java.util.ArrayList;
import java.util.List;

public class PollingTaskResponseHolder extends ResponseHoldable {
    public static final int FLAG_RESPONSE_UPDATE_USERINFO = 12289;
    /**
     * The executor sets this after storing specified or whole user info, and sets
     * FLAG_RESPONSE_UPDATE_ROUTELIST after removing contacts.
     */
    public static final int FLAG_RESPONSE_INIT_USERINFO = 12290;
    public static final int FLAG_RESPONSE_UPDATE_ROUTELIST = 12291;

    public List<SnsUserModel> users;//用于更新联系人界面
    public LocalUserModel mLocalUserModel;

    public PollingTaskResponseHolder() {

    }

    /**
     * Reads must follow writeToParcel's order: superclass fields, then the local user model, then
     * the users list.
     */
    public PollingTaskResponseHolder(Parcel in) {
        super(in);
        this.mLocalUserModel = in.readParcelable(LocalUserModel.class.getClassLoader());
        this.users = in.readArrayList(SnsUserModel.class.getClassLoader());
    }

    public void setLocalUserModel(LocalUserModel mLocalUserModel) {
        this.mLocalUserModel = mLocalUserModel;
    }

    /**
     * Replaces the whole list, and null is allowed.
     */
    public void setUser(List<SnsUserModel> user) {
        this.users = user;
    }

    public void addUser(SnsUserModel user) {
        // The list is created on first add, so addUser works both on a new holder and after
        // setUser(null).
        if (users == null) users = new ArrayList<>();
        users.add(user);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.mLocalUserModel, 0);
        dest.writeList(this.users);
    }

    public static final Parcelable.Creator<PollingTaskResponseHolder> CREATOR = new Parcelable.Creator<PollingTaskResponseHolder>() {
        @Override
        public PollingTaskResponseHolder createFromParcel(Parcel source) {
            return new PollingTaskResponseHolder(source);
        }

        @Override
        public PollingTaskResponseHolder[] newArray(int size) {
            return new PollingTaskResponseHolder[size];
        }
    };
}
