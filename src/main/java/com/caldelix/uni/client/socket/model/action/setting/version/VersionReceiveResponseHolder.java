/*
 * Carries returned version information as a Parcelable: the parcel constructor reads the base
 * fields and then a VersionModel, and writeToParcel writes them in that same order, so the two
 * must change together.
 */
package com.caldelix.uni.client.socket.model.action.setting.version;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.socket.model.ReceiveResponseHolder;
import com.caldelix.uni.client.store.db.model.VersionModel;

public class VersionReceiveResponseHolder extends ReceiveResponseHolder {

    /**
     * The Android runtime uses this to rebuild instances; createFromParcel delegates to the parcel
     * constructor.
     */
    public static final Parcelable.Creator<VersionReceiveResponseHolder> CREATOR = new Parcelable.Creator<VersionReceiveResponseHolder>() {

        public VersionReceiveResponseHolder createFromParcel(Parcel source) {
            return new VersionReceiveResponseHolder(source);
        }

        public VersionReceiveResponseHolder[] newArray(int size) {
            return new VersionReceiveResponseHolder[size];
        }

    };
    /**
     * 返回的版本信息
     */
    public VersionModel mVersionModel;

    public VersionReceiveResponseHolder() {

    }

    /**
     * super(in) must run first because the base fields come before the model in the parcel; a null
     * model that was written reads back as null.
     */
    public VersionReceiveResponseHolder(Parcel in) {
        super(in);
        mVersionModel = in.readParcelable(VersionModel.class.getClassLoader());
    }

    public void setmVersionModel(VersionModel mVersionModel) {
        this.mVersionModel = mVersionModel;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeParcelable(mVersionModel, 0);
    }

}
