package com.caldelix.uni.client.socket.model.action.chat.create;

public class CreateChatModelKey {
    // my id
    public final String meId = "p2";
    // other ids
    public final String otherIds = "p3";
    // create chat return info
    public final String result = "r";
    /**
     * Same value "r" as result, so both keys cannot sit in one JSON object.
     */
    public final String chatId = "chatId";
    public final String rMembers = "r";
    public final String wMembers = "w";
}
