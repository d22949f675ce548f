/*
 * Holds the JSON field names for the assign-owner request's own id, other id and chat id.
 */
package com.caldelix.uni.client.socket.model.action.chat.assign;

public class AssignOwnerModelKey {
    public final String meId;
    public final String otherId;
    public final String chatId;

    public AssignOwnerModelKey() {
        meId = "p2";
        otherId = "p3";
        chatId = "p4";
    }
}
