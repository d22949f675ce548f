/*
 * Maps each pushed-notification field to the short JSON key it travels under, one instance field
 * per key.
 */
package com.caldelix.uni.client.socket.model.action.notification;

public class ServerPushNotiModelKey {
    public final String result = "r";
    public final String info = "info";
    public final String name = "n";
    public final String type = "t";
    public final String chatType = "g";
    public final String sender = "r";
    public final String myId = "u";
    public final String content = "c";
    public final String chatId = "h";
}
