/*
 * Carries the user list from GetMySnsUsersExecutor across a Parcel, on top of the response state
 * kept by the superclass.
 */
package com.caldelix.uni.client.task.getmysnsusers;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.service.holder.ResponseHoldable;

import java.util.ArrayList;

public class GetMySnsUsersResponseHolder extends ResponseHoldable {
    /**
     * Response-state values for setResponseState; GetMySnsUsersExecutor sets FLAG_REQUEST_OK.
     */
    public static final int FLAG_REQUEST_OK = 0x9001;
    public static final int FLAG_RESPONSE_ERROR = 0x9002;

    public ArrayList<SnsUserModel> users;

    public GetMySnsUsersResponseHolder() {
        super();
    }

    /**
     * Reads users after the superclass fields, mirroring writeToParcel. The class loader lets
     * readArrayList rebuild the SnsUserModel elements.
     */
    public GetMySnsUsersResponseHolder(Parcel source) {
        super(source);
        users = source.readArrayList(SnsUserModel.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(users);
    }

    public static final Parcelable.Creator<GetMySnsUsersResponseHolder> CREATOR = new Parcelable.Creator<GetMySnsUsersResponseHolder>() {
        @Override
        public GetMySnsUsersResponseHolder createFromParcel(Parcel source) {
            return new GetMySnsUsersResponseHolder(source);
        }

        @Override
        public GetMySnsUsersResponseHolder[] newArray(int size) {
            return new GetMySnsUsersResponseHolder[size];
        }
    };

}
