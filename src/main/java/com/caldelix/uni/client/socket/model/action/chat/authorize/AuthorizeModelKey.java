/*
 * Holds the JSON key strings AuthorizeSendModel writes for its two ids.
 */
package com.caldelix.uni.client.socket.model.action.chat.authorize;

public class AuthorizeModelKey {
    public AuthorizeModelKey(){
        meId = "p2";
        chatId = "p3";
    }

    public final String meId;
    public final String chatId;
}
