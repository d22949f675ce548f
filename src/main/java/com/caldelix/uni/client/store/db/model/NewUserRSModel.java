/*
 * Holds one record of uid, router, type, creation time and path, and moves it between Android
 * components through a Parcel. The copy constructor copies each field by assignment. The Parcel
 * constructor reads the fields in the same order writeToParcel writes them: string, string, int,
 * long, string.
 */
package com.caldelix.uni.client.store.db.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NewUserRSModel implements Parcelable {

    public String uid;
    public String router;
    public int type;
    public long createTime;
    public String path;

    public NewUserRSModel() {
        super();
    }

    public NewUserRSModel(NewUserRSModel m) {
        this.uid = m.uid;
        this.router = m.router;
        this.type = m.type;
        this.createTime = m.createTime;
        this.path = m.path;
    }

    /**
     * CREATOR calls this constructor. Any change to the field order here must be mirrored in
     * writeToParcel, or every later field is read from the wrong position.
     */
    public NewUserRSModel(Parcel in) {
        super();

        this.uid = in.readString();
        this.router = in.readString();
        this.type = in.readInt();
        this.createTime = in.readLong();
        this.path = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeString(this.router);
        dest.writeInt(this.type);
        dest.writeLong(this.createTime);
        dest.writeString(this.path);
    }

    public static final Parcelable.Creator<NewUserRSModel> CREATOR = new Parcelable.Creator<NewUserRSModel>() {

        @Override
        public NewUserRSModel createFromParcel(Parcel source) {
            return new NewUserRSModel(source);
        }

        @Override
        public NewUserRSModel[] newArray(int size) {
            return new NewUserRSModel[size];
        }
    };
}
