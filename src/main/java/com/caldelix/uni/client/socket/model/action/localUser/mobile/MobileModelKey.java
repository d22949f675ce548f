/*
 * Holds the JSON key under which the mobile ID is sent.
 */
package com.caldelix.uni.client.socket.model.action.localUser.mobile;

import com.caldelix.uni.client.socket.model.ModelKey;

public class MobileModelKey extends ModelKey {
    
    
    public final String mobileId="p2";
    
}
