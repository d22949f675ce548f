/*
 * Adds the "tokenId" key, as an instance field, to the inherited ModelKey keys.
 */
package com.caldelix.uni.client.socket.model.action.tokenvalid;

import com.caldelix.uni.client.socket.model.ModelKey;

public class TokenValidModelKey extends ModelKey {

    /**
     * Token
     */
    public final String tokenId = "tokenId";

}
