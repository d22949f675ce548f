/*
 * Wire keys for trust-add requests: "h" for the callback and "p2" for the JSON array of ids.
 */
package com.caldelix.uni.client.socket.model.action.trust.trustadd;

public class TrustAddModelKey {

    /**
     * 回调标识
     */
    public final String callback = "h";

    /**
     * other id ,JSONArray格式
     */
    public final String otherIds = "p2";

}
