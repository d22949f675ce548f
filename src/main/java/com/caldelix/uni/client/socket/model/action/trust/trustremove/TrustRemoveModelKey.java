/*
 * JSON key strings for the remove-trusted-user request; unlike the list keys, this class does not
 * extend ModelKey.
 */
package com.caldelix.uni.client.socket.model.action.trust.trustremove;

/**
 * 移除信任用户KEY
 */
public class TrustRemoveModelKey {

    public final String otherIds                    = "p2";
    public final String callback                    = "h";

    public TrustRemoveModelKey() {
        ;
    }

}
