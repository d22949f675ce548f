/*
 * Maps feedback content and mail address to the wire keys p2 and p3.
 */
package com.caldelix.uni.client.socket.model.action.system.suggestion;

public class SuggestionModelKey {

    /**
     * 反馈内容
     */
    public final String content = "p2";

    /**
     * 邮箱地址
     */
    public final String mail = "p3";

}
