/*
 * JSON key names for the history chat exchange, with HistoryChatSendModel writing its id list
 * under otherIds. Some constants share one string, such as result and sender, so they name the
 * same JSON key.
 */
package com.caldelix.uni.client.socket.model.action.chat.historychat;

public class HistoryChatModelKey {
    public final String otherIds = "p2";

    public final String result = "r";
    public final String info = "info";
    public final String chatId = "h";
    public final String chatType = "g";
    public final String sender = "r";
    public final String myIds = "u";
    public final String time = "t";
    public final String msg = "m";
    public final String msgType = "t";

    public final String sys = "o";
    public final String sysMsg = "m";
    public final String newGuys = "h";
    public final String delGuys = "l";
    public final String ower = "a";
}
