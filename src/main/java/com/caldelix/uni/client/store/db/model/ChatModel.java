/*
 * Represents a chat as public fields, with column-name constants and Parcelable support.
 * writeToParcel and the Parcel constructor both use the order id, chatId, name, type, owner, path,
 * profile, notice, init, fakeChatId, and the two must stay aligned. The copy constructor copies
 * every field by assignment.
 */
package com.caldelix.uni.client.store.db.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatModel implements Parcelable {
    /**
     * Column-name constants whose values mirror the field names declared below.
     */
    public static String COL_id = "id";
    public static String COL_chatId = "chatId";
    public static String COL_name = "name";
    public static String COL_type = "type";
    public static String COL_owner = "owner";
    public static String COL_path = "path";
    public static String COL_profile = "profile";
    public static String COL_notice = "notice";
    public static String COL_init = "init";
    public static String COL_fakeChatId = "fakeChatId";


    /**
     * A new instance starts with id and init at 0 and fakeChatId null; the other fields take Java
     * defaults.
     */
    public int id = 0;
    public String chatId;
    public String name;
    public int type;
    public String owner;
    public String path;
    public String profile;
    public String notice;
    public int init = 0;
    public String fakeChatId = null;

    public ChatModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(chatId);
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeString(owner);
        dest.writeString(path);
        dest.writeString(profile);
        dest.writeString(notice);
        dest.writeInt(init);
        dest.writeString(fakeChatId);
    }

    /**
     * Field-by-field copy; the String fields share references with the source, which is harmless
     * because Strings are immutable.
     */
    public ChatModel(ChatModel in) {
        this.id = in.id;
        this.chatId = in.chatId;
        this.name = in.name;
        this.type = in.type;
        this.owner = in.owner;
        this.path = in.path;
        this.profile = in.profile;
        this.notice = in.notice;
        this.init = in.init;
        this.fakeChatId = in.fakeChatId;
    }

    /**
     * Reads in the exact order writeToParcel writes; moving one read would shift every later field
     * into the wrong member.
     */
    public ChatModel(Parcel in) {
        this.id = in.readInt();
        this.chatId = in.readString();
        this.name = in.readString();
        this.type = in.readInt();
        this.owner = in.readString();
        this.path = in.readString();
        this.profile = in.readString();
        this.notice = in.readString();
        this.init = in.readInt();
        this.fakeChatId = in.readString();
    }


    public static final Creator<ChatModel> CREATOR = new Creator<ChatModel>() {
        @Override
        public ChatModel createFromParcel(Parcel in) {
            return new ChatModel(in);
        }

        @Override
        public ChatModel[] newArray(int size) {
            return new ChatModel[size];
        }
    };
}
