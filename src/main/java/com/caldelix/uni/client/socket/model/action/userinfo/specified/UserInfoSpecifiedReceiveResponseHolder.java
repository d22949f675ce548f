/*
 * Carries the user list from a specified user info reply and passes it across processes as a
 * Parcelable. The Parcel constructor reads the base fields first and then the list, in the same
 * order that writeToParcel writes them.
 */
package com.caldelix.uni.client.socket.model.action.userinfo.specified;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.socket.model.ReceiveResponseHolder;
import com.caldelix.uni.client.store.db.model.SnsUserModel;

import java.util.ArrayList;

public class UserInfoSpecifiedReceiveResponseHolder extends ReceiveResponseHolder {
    public ArrayList<SnsUserModel> userList;//返回集合数据

    public void setUserList(ArrayList<SnsUserModel> users){
        userList=users;
    }

    public UserInfoSpecifiedReceiveResponseHolder(){}
    /**
     * Creates the list on the first add, so a holder built with the empty constructor can be
     * filled one user at a time.
     */
    public void addUser(SnsUserModel user){
        if(userList==null){
            userList=new ArrayList<>();
        }
        userList.add(user);
    }

    public UserInfoSpecifiedReceiveResponseHolder(Parcel in) {
        super(in);
        // A null list written by writeList reads back as null here, not as an empty list.
        userList=in.readArrayList(SnsUserModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<UserInfoSpecifiedReceiveResponseHolder> CREATOR=new Parcelable.Creator<UserInfoSpecifiedReceiveResponseHolder>() {
        @Override
        public UserInfoSpecifiedReceiveResponseHolder createFromParcel(Parcel source) {
            return new UserInfoSpecifiedReceiveResponseHolder(source);
        }

        @Override
        public UserInfoSpecifiedReceiveResponseHolder[] newArray(int size) {
            return new UserInfoSpecifiedReceiveResponseHolder[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest,flags);

        dest.writeList(userList);
    }
}
