/*
 * Task descriptor for the login action: it sets the action to "login", makes it a single,
 * non-sync, non-service task, and restores parceled state through the superclass.
 */
package com.caldelix.uni.client.task.login;

import android.os.Parcel;

import com.caldelix.uni.client.task.ServiceTaskHolder;

public class LoginTaskHolder extends ServiceTaskHolder {
    public final String FLAG_ACTION = "login";

    public LoginTaskHolder(){
        super();
        setAction(FLAG_ACTION);
        setSingleTask(true);
        setSyncTask(false);
        setServiceTask(false);
    }
    public LoginTaskHolder(Parcel in){
        super(in);
    }
}
