/*
 * Base task holder for fetching other users' info: the no-argument constructor sets action
 * "otherUser", and the Parcel constructor defers entirely to SocketTaskHolder.
 */
package com.caldelix.uni.client.socket.model.action.userinfo;

import android.os.Parcel;

import com.caldelix.uni.client.socket.SocketTaskHolder;

/**
 * 获取其他用户信息的入口
 */
public class UserInfoTaskHolder extends SocketTaskHolder {

    public static final String FLAG_ACTION = "otherUser";

    public UserInfoTaskHolder(){
        setAction(FLAG_ACTION);
    }

    public UserInfoTaskHolder(Parcel src){
        super(src);
    }

}
