/*
 * Holds a platform, a user id, three token strings and a validity flag, and carries them through a
 * Parcel. The Parcel is read and written in the same order: five strings, then one int. valid
 * starts at 0, which equals FLAG_VALID, until setValid changes it.
 */
package com.caldelix.uni.client.store.db.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TokenModel implements HttpModel, Parcelable {

    /**
     * These are the only two values named for valid, but setValid stores any int.
     */
    public static int FLAG_VALID = 0;
    public static int FALG_INVALID = 1;

    public TokenModel() {
        super();

    }

    public TokenModel(Parcel in) {
        super();

        this.platform = in.readString();
        this.userId = in.readString();
        this.tokenT = in.readString();
        this.tokenS = in.readString();
        this.tokenO = in.readString();
        this.valid = in.readInt();
    }

    public String platform;
    public String userId;
    /**
     * The three token strings start empty rather than null under the no-argument constructor. The
     * Parcel constructor replaces them with whatever was written, and a null that was written is
     * read back as null.
     */
    public String tokenT = "";
    public String tokenS = "";
    public String tokenO = "";
    public int valid;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTokenT(String tokenT) {
        this.tokenT = tokenT;
    }

    public void setTokenS(String tokenS) {
        this.tokenS = tokenS;
    }

    public void setTokenO(String tokenO) {
        this.tokenO = tokenO;
    }

    public void setValid(int valid) {
        this.valid = valid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.platform);
        dest.writeString(this.userId);
        dest.writeString(this.tokenT);
        dest.writeString(this.tokenS);
        dest.writeString(this.tokenO);
        dest.writeInt(this.valid);
    }

    public static final Parcelable.Creator<TokenModel> CREATOR = new Parcelable.Creator<TokenModel>() {

        @Override
        public TokenModel createFromParcel(Parcel source) {
            return new TokenModel(source);
        }

        @Override
        public TokenModel[] newArray(int size) {
            return new TokenModel[size];
        }
    };
}
