/*
 * JSON keys for the token update request.
 */
package com.caldelix.uni.client.socket.model.action.update.updatetoken;

import com.caldelix.uni.client.socket.model.ModelKey;

/**
 * 更新Token
 */
public class UpdateTokenModelKey extends ModelKey {

    public final String uid                         = "p2";
    public final String token                       = "p3";
    /**
     * Slot keys inside the token object; UpdateTokenSendModel picks which of the three to fill
     * based on the platform.
     */
    public final String[] tokens                    = {"t0", "t1", "t2"};

    public UpdateTokenModelKey() {
        ;
    }
}
