/*
 * Holds the JSON field names for the add-member request and its reply. result and rMembers share
 * the same key string, so both name the same field.
 */
package com.caldelix.uni.client.socket.model.action.chat.add;

public class ChatAddMemberModelKey {
    public final String meId;
    public final String otherIds;
    public final String chatId;

    public final String result;
    public final String rMembers;
    public final String wMembers;

    public ChatAddMemberModelKey() {
        meId = "p2";
        otherIds = "p3";
        chatId = "p4";

        result = "r";
        rMembers = "r";
        wMembers = "w";
    }
}
