/*
 * Carries the user list of an SNS user-info setting reply across Android Parcel boundaries, after
 * the fields ReceiveResponseHolder handles. The parcel constructor and writeToParcel mirror each
 * other in order.
 */
package com.caldelix.uni.client.socket.model.action.setting.userinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.socket.model.ReceiveResponseHolder;
import com.caldelix.uni.client.store.db.model.SnsUserModel;

import java.util.ArrayList;

public class UserInfosReceiveResponseHolder extends ReceiveResponseHolder {
    public static final Parcelable.Creator<UserInfosReceiveResponseHolder> CREATOR = new Parcelable.Creator<UserInfosReceiveResponseHolder>() {
        @Override
        public UserInfosReceiveResponseHolder createFromParcel(Parcel source) {
            return new UserInfosReceiveResponseHolder(source);
        }

        @Override
        public UserInfosReceiveResponseHolder[] newArray(int size) {
            return new UserInfosReceiveResponseHolder[size];
        }
    };

    public ArrayList<SnsUserModel> userList;

    public UserInfosReceiveResponseHolder() {

    }

    public UserInfosReceiveResponseHolder(Parcel in) {
        super(in);
        // Read after super(in) because writeToParcel writes the list after the base fields;
        // reordering either side would misread the parcel.
        this.userList = in.readArrayList(SnsUserModel.class.getClassLoader());
    }

    public void setUserList(ArrayList<SnsUserModel> userList) {
        this.userList = userList;
    }

    public void addUser(SnsUserModel user) {
        // Created lazily, so users can be added after the no-argument constructor leaves the list
        // null.
        if (userList == null) {
            userList = new ArrayList<>();
        }
        userList.add(user);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(this.userList);
    }
}
