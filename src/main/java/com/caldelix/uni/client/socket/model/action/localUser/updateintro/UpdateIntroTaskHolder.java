/*
 * Sets up the intro-update task: the no-argument constructor assigns the updateIntro type and the
 * single and sync flags, and the Parcel constructor leaves restoring to the parent.
 */
package com.caldelix.uni.client.socket.model.action.localUser.updateintro;

import android.os.Parcel;

import com.caldelix.uni.client.socket.model.action.localUser.LocalUserTaskHolder;

public class UpdateIntroTaskHolder extends LocalUserTaskHolder {

    public UpdateIntroTaskHolder(Parcel in) {
        super(in);
    }

    public final static String FLAG_TYPE = "updateIntro";
    public UpdateIntroTaskHolder() {
        super();
        setType(FLAG_TYPE);
        setSingleTask(true);
        setSyncTask(true);
    }
}
