/*
 * Holds one session record: several ids, routing strings, int flags and a summary of the last
 * message. It can be copied field by field or carried through a Parcel. The Parcel constructor and
 * writeToParcel handle all seventeen fields in one shared order, so the two must change together.
 * The COL_ strings give column names for most of the fields.
 */
package com.caldelix.uni.client.store.db.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SessionRSModel implements Parcelable {

    public String sessionId;
    public String chatId;
    public String meId;
    /**
     * In instances made with the no-argument constructor, stick and shield start at 2 and trust
     * starts at 1. The copy and Parcel constructors replace these values.
     */
    public int stick = 2;
    public int type;
    public String path;
    public String otherId;
    public String router;
    public String routerType;
    public int shield = 2;
    public int init = 0;
    public String lastMessage;
    public int lastMessageStatus = 1;
    public long lastMessageTime = 0;
    public int unreadMessageCount = 0;
    public int trust = 1;
    public String fakeChatId = null;

    public SessionRSModel() {
        super();
    }

    /**
     * Copies all seventeen fields by assignment. A field added to the class must be added here as
     * well as to both Parcel methods.
     */
    public SessionRSModel(SessionRSModel m) {
        super();

        this.sessionId = m.sessionId;
        this.chatId = m.chatId;
        this.meId = m.meId;
        this.stick = m.stick;
        this.type = m.type;
        this.path = m.path;
        this.otherId = m.otherId;
        this.router = m.router;
        this.routerType = m.routerType;
        this.shield = m.shield;
        this.init = m.init;

        this.lastMessage = m.lastMessage;
        this.lastMessageStatus = m.lastMessageStatus;
        this.lastMessageTime = m.lastMessageTime;
        this.unreadMessageCount = m.unreadMessageCount;
        this.trust = m.trust;
        this.fakeChatId = m.fakeChatId;
    }

    /**
     * Reads in exactly the order writeToParcel writes: three strings, two ints, four strings, two
     * ints, a string, an int, a long, two ints and a string. A mismatch shifts every later read.
     */
    public SessionRSModel(Parcel in) {
        super();

        this.sessionId = in.readString();
        this.chatId = in.readString();
        this.meId = in.readString();
        this.stick = in.readInt();
        this.type = in.readInt();
        this.path = in.readString();
        this.otherId = in.readString();
        this.router = in.readString();
        this.routerType = in.readString();
        this.shield = in.readInt();
        this.init = in.readInt();
        this.lastMessage = in.readString();
        this.lastMessageStatus = in.readInt();
        this.lastMessageTime = in.readLong();
        this.unreadMessageCount = in.readInt();
        this.trust = in.readInt();
        this.fakeChatId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sessionId);
        dest.writeString(this.chatId);
        dest.writeString(this.meId);
        dest.writeInt(this.stick);
        dest.writeInt(this.type);
        dest.writeString(this.path);
        dest.writeString(this.otherId);
        dest.writeString(this.router);
        dest.writeString(this.routerType);
        dest.writeInt(this.shield);
        dest.writeInt(this.init);
        dest.writeString(this.lastMessage);
        dest.writeInt(this.lastMessageStatus);
        dest.writeLong(this.lastMessageTime);
        dest.writeInt(this.unreadMessageCount);
        dest.writeInt(this.trust);
        dest.writeString(this.fakeChatId);
    }

    public static final Parcelable.Creator<SessionRSModel> CREATOR = new Parcelable.Creator<SessionRSModel>() {

        @Override
        public SessionRSModel createFromParcel(Parcel source) {
            return new SessionRSModel(source);
        }

        @Override
        public SessionRSModel[] newArray(int size) {
            return new SessionRSModel[size];
        }
    };

    public static String COL_sessionId = "sessionId";
    public static String COL_chatId = "chatId";
    public static String COL_meId = "meId";
    public static String COL_stick = "stick";
    public static String COL_type = "type";
    public static String COL_path = "path";
    public static String COL_otherId = "otherId";
    public static String COL_router = "router";
    public static String COL_routerType = "routerType";
    public static String COL_init = "init";
    public static String COL_lastMessage = "lastMessage";
    public static String COL_lastMessageStatus = "lastMessageStatus";
    public static String COL_lastMessageTime = "lastMessageTime";
    public static String COL_unreadMessageCount = "unreadMessageCount";
    public static String COL_trust = "trust";
    public static String COL_fakeChatId = "fakeChatId";

    @Override
    public String toString() {
        // Only the three identifiers go into the text, for example sessionId:s1|chatId:c1|meId:m1.
        // A null id prints as the word null.
        String coded = "sessionId:" + this.sessionId + "|chatId:" + this.chatId + "|meId:" + this.meId;

        return coded;
    }
}
