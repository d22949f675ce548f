/*
 * Holds one pushed notification's fields and carries them across Android Parcel boundaries.
 * writeToParcel writes the seven fields in a fixed order, and the Parcel constructor reads them
 * back in that same order, so the two must always change together. CREATOR lets the framework
 * rebuild instances through that constructor.
 */
package com.caldelix.uni.client.socket.model.action.notification;

import android.os.Parcel;
import android.os.Parcelable;

public class ServerPushNotiModel implements Parcelable {

    public String name;
    public int type;
    public int chatType;
    public String sender;
    public String myId;
    public String content;
    public String chatId;

    public ServerPushNotiModel() {
        super();
    }

    /**
     * Strings and ints are read interleaved in exactly the sequence writeToParcel uses; adding,
     * dropping or reordering a field on only one side would shift every later value into the wrong
     * field.
     */
    public ServerPushNotiModel(Parcel in) {
        super();
        name = in.readString();
        type = in.readInt();
        chatType = in.readInt();
        sender = in.readString();
        myId = in.readString();
        content = in.readString();
        chatId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeInt(chatType);
        dest.writeString(sender);
        dest.writeString(myId);
        dest.writeString(content);
        dest.writeString(chatId);
    }

    public static final Parcelable.Creator<ServerPushNotiModel> CREATOR = new Parcelable.Creator<ServerPushNotiModel>() {
        @Override
        public ServerPushNotiModel createFromParcel(Parcel in) {
            return new ServerPushNotiModel(in);
        }

        @Override
        public ServerPushNotiModel[] newArray(int size) {
            return new ServerPushNotiModel[size];
        }
    };
}
