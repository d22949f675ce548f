/*
 * JSON key names for personal-info requests and responses. InfoSendModel writes count under "p3"
 * and its nested id object under otherIds, which is "p2".
 */
package com.caldelix.uni.client.socket.model.action.querypersonalinfo.info;

import com.caldelix.uni.client.socket.model.ModelKey;

public class InfoModelKey extends ModelKey {
    public final String otherIds = "p2";
    public final String count = "p3";
    public final String location = "l";
    public final String name = "n";
    public final String gender = "g";
    public final String head = "h";
    public final String desc = "b";
    public final String info = "info";
}
