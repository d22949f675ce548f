package com.caldelix.uni.client.socket.model.action.chat.remove;

/**
 * 移除聊天成员Action的字段键
 */
public class ChatRemoveMemberModelKey {

    /**
     * 我的ID
     */
    public final String meId = "p2";

    /**
     * 被删除的ID
     */
    public final String otherId = "p3";

    /**
     * 聊天ID
     */
    public final String chatId = "p4";

}
