/*
 * Carries a session's last message, its time and its unread count, both through a Parcel and as
 * storage column names. Each COL_ string names the column for the matching field. The Parcel
 * constructor reads long, string, int in the same order writeToParcel writes them.
 */
package com.caldelix.uni.client.store.db.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SessionHintModel implements Parcelable {

    public SessionHintModel() {
        super();
    }

    public SessionHintModel(Parcel in) {
        super();

        this.lastMessageTime = in.readLong();
        this.lastMessage = in.readString();
        this.unreadCount = in.readInt();
    }

    public SessionHintModel(SessionHintModel m) {
        super();

        this.lastMessageTime = m.lastMessageTime;
        this.lastMessage = m.lastMessage;
        this.unreadCount = m.unreadCount;
    }

    /**
     * Field initializers run after super() and before the rest of a constructor body. These
     * defaults therefore hold for the no-argument constructor, and the copy and Parcel
     * constructors then overwrite them.
     */
    public long lastMessageTime = 0;
    public String lastMessage = null;
    public int unreadCount = 0;

    public static String COL_lastMessageTime = "lastMessageTime";
    public static String COL_lastMessage = "lastMessage";
    public static String COL_unreadCount = "unreadCount";

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.lastMessageTime);
        dest.writeString(this.lastMessage);
        dest.writeInt(this.unreadCount);
    }

    public static final Parcelable.Creator<SessionHintModel> CREATOR = new Parcelable.Creator<SessionHintModel>() {

        @Override
        public SessionHintModel createFromParcel(Parcel source) {
            return new SessionHintModel(source);
        }

        @Override
        public SessionHintModel[] newArray(int size) {
            return new SessionHintModel[size];
        }
    };
}
