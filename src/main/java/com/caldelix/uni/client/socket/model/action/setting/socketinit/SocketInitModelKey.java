/*
 * Names the JSON keys of the socket-init exchange.
 */
package com.caldelix.uni.client.socket.model.action.setting.socketinit;

import com.caldelix.uni.client.socket.model.ModelKey;

public class SocketInitModelKey extends ModelKey {
    public final String device;
    public final String language;
    public final String version;
    public final String mobileId;

    public final String url;
    public final String title;
    public final String advice;
    public final String message;
    public final String releasetime;
    public final String latestVersion;

    public SocketInitModelKey() {
        // The keys p2 to p5 are the request keys SocketInitSendModel fills with device type,
        // language, version and mobile id; the remaining keys are spelled out in full under their
        // own names.
        device = "p2";
        language = "p3";
        version = "p4";
        mobileId = "p5";
        url = "url";
        title = "title";
        advice = "advice";
        message = "message";
        releasetime = "releasetime";
        latestVersion = "latestVersion";
    }
}
