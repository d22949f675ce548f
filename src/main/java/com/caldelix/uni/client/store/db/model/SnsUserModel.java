/*
 * Represents a user profile with identity, display text, sort and search keys, and int flags for
 * init steps, friendship, trust, self and newness, plus named constants for those flag values.
 * Instances are copied field by field, carried through a Parcel, compared by userId for equality,
 * and ordered by sort through compareTo. The two booleans, gender and master, travel in the Parcel
 * as ints where 0 means true. setSort also rebuilds search from sort and userName, which ties
 * those fields together.
 */
package com.caldelix.uni.client.store.db.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SnsUserModel implements HttpModel, Parcelable, Comparable<SnsUserModel> {

    /**
     * These are the values for selfInit and init. Both fields start at -1 (uninit), and their
     * setters store any int without checking it against these constants.
     */
    public static final int FLAG_INIT_STEP_UNINIT = -1;
    public static final int FLAG_INIT_STEP_INITED = -2;
    public static final int FLAG_SELF = 1;
    public static final int FLAG_SELF_NONE = 0;
    public static final int FLAG_FRIEND_NOMAL = 1;
    public static final int FLAG_FRIEND_LOCAL = 2;
    public static final int FLAG_FRIEND_NONE = 0;
    public static final int FLAG_TRUST = 1;
    public static final int FLAG_TRUST_NONE = 0;
    public static final int FLAG_IS_NEW = 1;
    public static final int FLAG_IS_NOT_NEW = 0;

    public static final int FLAG_TYPE_TEMP_LOCAL_N = 0;
    public static final int FLAG_TYPE_TEMP_LOCAL_BEING_Y = 1;
    public static final int FLAG_TYPE_TEMP_LOCAL_BEEN_Y = 2;

    private String tag = this.getClass().getSimpleName();

    public SnsUserModel() {
        super();
    }

    /**
     * Copies by assignment into a new object. search is copied as stored, not rebuilt from sort,
     * so the copy keeps whatever search text the source had.
     */
    public SnsUserModel(SnsUserModel m) {
        super();

        this.userId = m.userId;
        this.userName = m.userName;

        this.address = m.address;

        this.desc = m.desc;
        this.profile = m.profile;
        this.gender = m.gender;

        this.platform = m.platform;

        this.sort = m.sort;
        this.search = m.search;

        this.selfInit = m.selfInit;
        this.init = m.init;
        this.friendCount = m.friendCount;

        this.localId = m.localId;
        this.superUserId = m.superUserId;

        this.master = m.master;
        this.friend = m.friend;
        this.trust = m.trust;
        this.self = m.self;
        this.isNew = m.isNew;
        this.url = m.url;
    }

    /**
     * Reads in the order writeToParcel writes. gender and master come back true only when the
     * stored int is 0, so a written 1 yields false.
     */
    public SnsUserModel(Parcel in) {
        this.userId = in.readString();
        this.userName = in.readString();

        this.address = in.readString();

        this.desc = in.readString();
        this.profile = in.readString();
        this.gender = in.readInt() == 0;

        this.platform = in.readString();

        this.sort = in.readString();
        this.search = in.readString();

        this.selfInit = in.readInt();
        this.init = in.readInt();
        this.friendCount = in.readInt();

        this.localId = in.readString();
        this.superUserId = in.readString();

        this.master = in.readInt() == 0;
        this.friend = in.readInt();
        this.trust = in.readInt();
        this.self = in.readInt();
        this.isNew = in.readInt();
        this.url = in.readString();

    }

    public String userId;
    public String userName;

    public String address;

    public String desc;
    public String profile;
    public boolean gender;

    public String platform;

    public String sort;
    public String search;

    /**
     * A fresh profile starts with both init steps at -1, not a friend, not trusted, not self, and
     * isNew at 1.
     */
    public int selfInit = FLAG_INIT_STEP_UNINIT;
    public int init = FLAG_INIT_STEP_UNINIT;
    public int friendCount;

    public String localId;
    public String superUserId;

    public boolean master = false;
    public int friend = FLAG_FRIEND_NONE;
    public int tempLocal = FLAG_TYPE_TEMP_LOCAL_N;
    public int trust = FLAG_TRUST_NONE;
    public int self = FLAG_SELF_NONE;
    public int isNew = FLAG_IS_NEW;
    public String url = null;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public void setGender(boolean gender) {
        this.gender = gender;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * search becomes sort, a space, then userName as it stands at this moment. For example, sort
     * "Z" and userName "Zoe" give "Z Zoe", while a null userName gives "Z null", so set userName
     * before calling this.
     */
    public void setSort(String sort) {
        this.sort = sort;
        this.search = sort + " " + userName;
    }

    /**
     * Overwrites whatever setSort built, and a later call to setSort replaces this value again.
     */
    public void setSearch(String search) {
        this.search = search;
    }

    public void setInit(int step) {
        this.init = step;
    }

    public void setSelfInit(int step) {
        this.selfInit = step;
    }

    public void setFriendCount(int friendCount) {
        this.friendCount = friendCount;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public void setSuperUserId(String superUserId) {
        this.superUserId = superUserId;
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

    public void setUrl(String url) {
        this.url = url;
    }

    public static String COL_userId = "userId";
    public static String COL_userName = "userName";
    public static String COL_address = "address";
    public static String COL_desc = "desc";
    public static String COL_profile = "profile";
    public static String COL_gender = "gender";
    public static String COL_platform = "platform";
    public static String COL_sort = "sort";
    public static String COL_search = "search";
    public static String COL_selfInit = "selfInit";
    public static String COL_init = "init";
    public static String COL_friendCount = "friendCount";
    public static String COL_localId = "localId";
    public static String COL_master = "master";
    public static String COL_friend = "friend";
    public static String COL_trust = "trust";
    public static String COL_self = "self";
    public static String COL_isNew = "isNew";
    public static String COL_url = "url";

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.userName);

        dest.writeString(this.address);

        dest.writeString(this.desc);
        dest.writeString(this.profile);
        // true is written as 0 and false as 1, the reverse of the usual mapping. The Parcel
        // constructor reads 0 as true, so both sides must keep this convention.
        dest.writeInt(this.gender ? 0 : 1);

        dest.writeString(this.platform);

        dest.writeString(this.sort);
        dest.writeString(this.search);
        dest.writeInt(this.selfInit);
        dest.writeInt(this.init);
        dest.writeInt(this.friendCount);

        dest.writeString(this.localId);
        dest.writeString(this.superUserId);

        // Uses the same reversed encoding as gender: master true is written as 0.
        dest.writeInt(this.master == false ? 1 : 0);
        dest.writeInt(this.friend);
        dest.writeInt(this.trust);
        dest.writeInt(this.self);
        dest.writeInt(this.isNew);
        dest.writeString(this.url);
    }

    public static final Parcelable.Creator<SnsUserModel> CREATOR = new Parcelable.Creator<SnsUserModel>() {

        @Override
        public SnsUserModel createFromParcel(Parcel source) {
            return new SnsUserModel(source);
        }

        @Override
        public SnsUserModel[] newArray(int size) {
            return new SnsUserModel[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        boolean flag = false;

        if (o instanceof SnsUserModel) {
            SnsUserModel m = (SnsUserModel) o;

            // Two models are equal only when both userIds are non-null and equal. An instance with
            // a null userId is therefore never equal to anything, not even to itself.
            if (this.userId != null && m.userId != null && this.userId.equals(m.userId)) {
                flag = true;
            }
        }

        return flag;
    }

    @Override
    public int hashCode() {
        // Hashes userId alone, which matches equals, so models with the same userId share a hash
        // code.
        return this.userId.hashCode();
    }

    @Override
    public int compareTo(SnsUserModel another) {
        // A null sort orders before any non-null sort, and two null sorts are equal. Any other
        // failure is printed and treated as equal (0).
        // Otherwise the result is String.compareTo, which is case-sensitive by UTF-16 code unit.
        int sort = 0;
        try {
            if (this.sort == null || another.sort == null) {
                // Each non-null side counts as 1. So null against "b" gives 0 - 1 = -1, "b"
                // against null gives 1 - 0 = 1, and null against null gives 0.
                sort = (this.sort == null ? 0 : 1) - (another.sort == null ? 0 : 1);
            } else {
                // For example, "B" sorts before "a" because 'B' is 66 and 'a' is 97.
                sort = this.sort.compareTo(another.sort);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return sort;
    }
}
