/*
 * Carries the result of creating a chat, a chat id plus two member lists, and moves it across a
 * Parcel after the parent's own parceled fields. The lists can be set whole through the setters or
 * built one entry at a time through the add methods.
 */
package com.caldelix.uni.client.socket.model.action.chat.create;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.socket.model.ReceiveResponseHolder;

import java.util.ArrayList;

public class CreateChatReceiveResponseHolder extends ReceiveResponseHolder {
    // 创建聊天的返回结果
    public ArrayList<String> rMembers;
    public ArrayList<String> wMembers;
    public String chatId;

    public CreateChatReceiveResponseHolder() {}

    /**
     * Reads the parent's fields first, then both lists and the id, in exactly the order
     * writeToParcel writes them; changing one side without the other misaligns every later read.
     */
    public CreateChatReceiveResponseHolder(Parcel in) {
        super(in);
        rMembers = in.readArrayList(String.class.getClassLoader());
        wMembers = in.readArrayList(String.class.getClassLoader());
        chatId = in.readString();
    }

    public static final Parcelable.Creator<CreateChatReceiveResponseHolder> CREATOR = new Parcelable.Creator<CreateChatReceiveResponseHolder>() {
        @Override
        public CreateChatReceiveResponseHolder createFromParcel(Parcel in) {
            return new CreateChatReceiveResponseHolder(in);
        }

        @Override
        public CreateChatReceiveResponseHolder[] newArray(int size) {
            return new CreateChatReceiveResponseHolder[size];
        }
    };

    public void setRMembers(ArrayList<String> r) { rMembers = r; }

    /**
     * Creates the list on first use, so adding to a holder built without a list does not throw.
     */
    public void addRMember(String e) {
        if (rMembers == null) rMembers = new ArrayList<String>();
        rMembers.add(e);
    }

    public void setWMembers(ArrayList<String> w) { wMembers = w; }

    public void addWMember(String e) {
        if (wMembers == null) wMembers = new ArrayList<String>();
        wMembers.add(e);
    }

    public void setChatId(String i) { chatId = i; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(rMembers);
        dest.writeList(wMembers);
        dest.writeString(chatId);
    }
}
