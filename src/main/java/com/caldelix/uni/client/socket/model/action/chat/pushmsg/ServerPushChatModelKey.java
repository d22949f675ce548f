/*
 * Single-letter JSON keys used to read a chat message pushed by the server. Several keys share a
 * letter, so they cannot be told apart by key alone. For example, "r" serves result, sender,
 * sysRouter and routerUid, and "h" serves chatId, newGuys and profile. The keys are instance
 * fields, so reading them needs an instance.
 */
package com.caldelix.uni.client.socket.model.action.chat.pushmsg;

/**
 * 服务器推送聊天消息的字段键
 */
public class ServerPushChatModelKey {

    public final String result = "r";

    public final String info = "info";

    // 属于哪个聊天
    public final String chatId = "h";

    // 聊天人员类型
    public final String chatType = "g";

    // 发送人
    public final String sender = "r";

    // 获取我的Id(自己)
    public final String myIds = "u";

    public final String time = "t";

    public final String msg = "m";

    /**
     * Same letter as time.
     */
    public final String msgType = "t";

    public final String sys = "o";

    public final String sysMsg = "m";

    public final String newGuys = "h";

    public final String delGuys = "l";

    public final String ower = "a";

    public final String update = "i";

    public final String profile = "h";

    public final String notice = "i";

    public final String name = "n";

    public final String router = "n";

    public final String sysRouter = "r";

    public final String routerUid = "r";

    public final String routerType = "t";

}
