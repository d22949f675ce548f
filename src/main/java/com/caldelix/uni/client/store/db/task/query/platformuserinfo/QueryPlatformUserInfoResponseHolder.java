/*
 * Returns one page of users for a platform, with an ended flag that tells whether more pages
 * remain and the platform the page belongs to. In the Parcel, the base class fields come first,
 * then the user list, the ended flag and the platform.
 */
package com.caldelix.uni.client.store.db.task.query.platformuserinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.service.holder.ResponseHoldable;

import java.util.ArrayList;

public class QueryPlatformUserInfoResponseHolder extends ResponseHoldable {

    public ArrayList<SnsUserModel> userList;

    /**
     * Starts false, so a response stays open-ended unless the executor sets it.
     */
    public boolean ended = false ;
    public String platform;
    public void setUserList(ArrayList<SnsUserModel> userList) {
        this.userList = userList;
    }

    /**
     * Creates the list on first use, so adding works whether or not setUserList was called.
     */
    public void addUser(SnsUserModel user) {
        if(this.userList == null){
            this.userList = new ArrayList<>();
        }
        this.userList.add(user);
    }


    public void setEnded(boolean ended) {
        this.ended = ended;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public QueryPlatformUserInfoResponseHolder() {
        super();
    }

    public QueryPlatformUserInfoResponseHolder(Parcel in) {
        super(in);
        this.userList = in.readArrayList(SnsUserModel.class.getClassLoader());
        // Decodes the inverted encoding written below: 0 means ended and any other value means not
        // ended.
        this.ended = in.readInt()==0;
        this.platform = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(userList);
        // Encodes true as 0 and false as 1; the reading constructor must keep this same inversion.
        dest.writeInt(this.ended?0:1);
        dest.writeString(this.platform);
    }

    public static final Parcelable.Creator<QueryPlatformUserInfoResponseHolder> CREATOR = new Parcelable.Creator<QueryPlatformUserInfoResponseHolder>() {
        @Override
        public QueryPlatformUserInfoResponseHolder createFromParcel(Parcel source) {
            return new QueryPlatformUserInfoResponseHolder(source);
        }

        @Override
        public QueryPlatformUserInfoResponseHolder[] newArray(int size) {
            return new QueryPlatformUserInfoResponseHolder[size];
        }
    };

}
