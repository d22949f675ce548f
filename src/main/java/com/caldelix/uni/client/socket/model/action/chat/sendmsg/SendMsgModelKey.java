package com.caldelix.uni.client.socket.model.action.chat.sendmsg;

/**
 * 发送消息Action的字段键
 */
public class SendMsgModelKey {

    /**
     * 发送人Id
     */
    public final String sender = "p2";

    /**
     * 发送的消息
     */
    public final String msgContent = "p3";

    /**
     * 消息类型
     */
    public final String msgType = "p4";

    /**
     * 当前聊天Id
     */
    public final String chatId = "p5";

    /**
     * 回执key
     */
    public final String result = "r";

}
