/*
 * Holds one chat message pushed by the server, together with the ids of members added to and
 * removed from the chat, and carries it between Android components as a Parcelable. The id lists
 * can be set whole through the setters or built one id at a time through the add methods, which
 * create the list on first use. writeToParcel and the Parcel constructor must keep the same field
 * order, because a Parcel is read back strictly in the order it was written. CREATOR rebuilds
 * instances through that constructor.
 */
package com.caldelix.uni.client.socket.model.action.chat.pushmsg;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 服务器推送的聊天消息Model
 */
public class ServerPushChatModel implements Parcelable {
    public ArrayList<String> newIds;
    public ArrayList<String> delIds;
    public String receiver;
    public String sender;
    public long time;
    public String chatId;
    public String msgType;
    public String msgContent;
    public String groupOwer;

    public ServerPushChatModel() {
    }

    public void setNewIds(ArrayList<String> newIds) {
        this.newIds = newIds;
    }

    public void addNewId(String newId) {
        // The list is created lazily, so it stays null until the first id is added, and a null
        // list is written to the Parcel and read back as null.
        if (newIds == null) {
            newIds = new ArrayList();
        }
        newIds.add(newId);
    }

    public void setDelIds(ArrayList<String> delIds) {
        this.delIds = delIds;
    }

    public void addDelId(String delId) {
        if (delIds == null) {
            delIds = new ArrayList();
        }
        delIds.add(delId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(newIds);
        dest.writeList(delIds);
        dest.writeString(receiver);
        dest.writeString(sender);
        dest.writeLong(time);
        dest.writeString(chatId);
        dest.writeString(msgType);
        dest.writeString(msgContent);
        dest.writeString(groupOwer);
    }

    public static final Creator<ServerPushChatModel> CREATOR = new Creator<ServerPushChatModel>() {
        @Override
        public ServerPushChatModel createFromParcel(Parcel source) {
            return new ServerPushChatModel(source);
        }

        @Override
        public ServerPushChatModel[] newArray(int size) {
            return new ServerPushChatModel[size];
        }
    };

    public ServerPushChatModel(Parcel in) {
        // String's class loader is used to read the list elements, which were written as plain
        // strings.
        newIds = in.readArrayList(String.class.getClassLoader());
        delIds = in.readArrayList(String.class.getClassLoader());
        receiver = in.readString();
        sender = in.readString();
        // time sits as a long between the string fields, so moving any field here needs the same
        // move in writeToParcel, or every later value is read wrongly.
        time = in.readLong();
        chatId = in.readString();
        msgType = in.readString();
        msgContent = in.readString();
        groupOwer = in.readString();
    }
}
