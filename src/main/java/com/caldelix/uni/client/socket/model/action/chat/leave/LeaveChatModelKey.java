package com.caldelix.uni.client.socket.model.action.chat.leave;

/**
 * Same keys as create, but p3 holds one chat id here.
 */
public class LeaveChatModelKey {
    // my id
    public final String meId = "p2";

    // chat id
    public final String chatId = "p3";
}
