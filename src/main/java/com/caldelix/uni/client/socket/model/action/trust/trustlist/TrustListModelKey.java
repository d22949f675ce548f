/*
 * Holds the JSON key strings for the trust-list action as final instance fields on top of
 * ModelKey, mapping short keys to user fields.
 */
package com.caldelix.uni.client.socket.model.action.trust.trustlist;

import com.caldelix.uni.client.socket.model.ModelKey;

/**
 * 信任用户列表KEY
 */
public class TrustListModelKey extends ModelKey {

    public final String info                        = "info";
    public final String id                          = "id";
    public final String lastTime                    = "lt";
    public final String address                     = "l";
    public final String name                        = "n";
    public final String gender                      = "g";
    public final String desc                        = "b";
    public final String head                        = "h";
    /**
     * userId reuses the key "id" and userInfo reuses "b", so each of these pairs names the same
     * JSON entry.
     */
    public final String userId                      = "id";
    public final String userInfo                    = "b";

    public TrustListModelKey() {
        ;
    }

}
