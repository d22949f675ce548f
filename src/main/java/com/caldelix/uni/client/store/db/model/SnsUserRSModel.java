/*
 * A reduced user record holding userId, localId, platform and int flags for friendship, trust,
 * self, tempLocal and newness, with the same flag constants as the full user model. It is copied
 * field by field and carried through a Parcel whose read and write orders must match. master
 * travels as an int where 0 means true.
 */
package com.caldelix.uni.client.store.db.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SnsUserRSModel implements Parcelable {

    public static final int FLAG_SELF = 1;
    public static final int FLAG_SELF_NONE = 0;
    public static final int FLAG_FRIEND_NOMAL = 1;
    public static final int FLAG_FRIEND_LOCAL = 2;
    public static final int FLAG_FRIEND_NONE = 0;
    public static final int FLAG_TRUST = 1;
    public static final int FLAG_TRUST_NONE = 0;
    public static final int FLAG_IS_NEW = 1;
    public static final int FLAG_IS_NOT_NEW = 0;

    public SnsUserRSModel() {
        super();
    }

    /**
     * Copies all nine fields by assignment.
     */
    public SnsUserRSModel(SnsUserRSModel m) {
        super();

        this.userId = m.userId;

        this.localId = m.localId;
        this.master = m.master;
        this.platform = m.platform;
        this.friend = m.friend;
        this.trust = m.trust;
        this.self = m.self;
        this.tempLocal = m.tempLocal;
        this.isNew = m.isNew;
    }

    /**
     * Reads string, string, int, string, then five ints, which is the order writeToParcel uses. A
     * stored 0 for master gives true.
     */
    public SnsUserRSModel(Parcel in) {
        this.userId = in.readString();

        this.localId = in.readString();
        this.master = in.readInt() == 0;
        this.platform = in.readString();
        this.friend = in.readInt();
        this.trust = in.readInt();
        this.self = in.readInt();
        this.tempLocal = in.readInt();
        this.isNew = in.readInt();
    }

    public String userId;
    public String localId;
    public String platform;
    public boolean master = false;
    public int friend;
    public int trust;
    public int self;
    /**
     * New instances start with tempLocal at 2 and isNew at 1 (FLAG_IS_NEW). friend, trust and self
     * start at 0, which equals each FLAG_..._NONE value.
     */
    public int tempLocal = 2;
    public int isNew = 1;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setMaster(boolean master) {
        this.master = master;
    }

    public void setFriend(int friend) {
        this.friend = friend;
    }

    public void setTrust(int trust) {
        this.trust = trust;
    }

    public void setSelf(int self) {
        this.self = self;
    }

    public void setNew(int isNew) {
        this.isNew = isNew;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.localId);
        // Reversed encoding: true is written as 0 and false as 1, matching the read in the Parcel
        // constructor.
        dest.writeInt(this.master ? 0 : 1);
        dest.writeString(this.platform);
        dest.writeInt(this.friend);
        dest.writeInt(this.trust);
        dest.writeInt(this.self);
        dest.writeInt(this.tempLocal);
        dest.writeInt(this.isNew);
    }

    public static final Parcelable.Creator<SnsUserRSModel> CREATOR = new Parcelable.Creator<SnsUserRSModel>() {

        @Override
        public SnsUserRSModel createFromParcel(Parcel source) {
            return new SnsUserRSModel(source);
        }

        @Override
        public SnsUserRSModel[] newArray(int size) {
            return new SnsUserRSModel[size];
        }
    };
}
