/*
 * Carries the add-member reply: the chat id plus two lists of member ids, one for the "r" key and
 * one for the "w" key. Data written by writeToParcel after the base class data is read back by the
 * Parcel constructor in the same order: chat id, r-list, w-list. CREATOR rebuilds instances from a
 * Parcel. Both lists may stay null until a member is added.
 */
package com.caldelix.uni.client.socket.model.action.chat.add;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.socket.model.ReceiveResponseHolder;

import java.util.ArrayList;

public class ChatAddMemberResponseHolder extends ReceiveResponseHolder {

    public String chatId;
    public ArrayList<String> rMembers;
    public ArrayList<String> wMembers;

    public ChatAddMemberResponseHolder() {
        super();
    }

    public ChatAddMemberResponseHolder(Parcel in) {
        super(in);

        chatId = in.readString();
        // readArrayList returns null for a list written as null, so an empty holder survives a
        // parcel round trip with null lists.
        rMembers = in.readArrayList(String.class.getClassLoader());
        wMembers = in.readArrayList(String.class.getClassLoader());
    }

    public static final Parcelable.Creator<ChatAddMemberResponseHolder> CREATOR = new Parcelable.Creator<ChatAddMemberResponseHolder>() {
        public ChatAddMemberResponseHolder createFromParcel(Parcel source) {
            return new ChatAddMemberResponseHolder(source);
        }

        public ChatAddMemberResponseHolder[] newArray(int size) {
            return new ChatAddMemberResponseHolder[size];
        }
    };

    /**
     * Creates the list on first use, so callers can add members without checking for null;
     * duplicates are kept.
     */
    public void addRMember(String rMember) {
        if (rMembers == null) {
            rMembers = new ArrayList<>();
        }
        rMembers.add(rMember);
    }

    public void addWMember(String wMember) {
        if (wMembers == null) {
            wMembers = new ArrayList<>();
        }
        wMembers.add(wMember);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(chatId);

        // This write order must match the read order in the Parcel constructor, or the lists are
        // restored into the wrong fields.
        dest.writeList(rMembers);
        dest.writeList(wMembers);

    }
}
