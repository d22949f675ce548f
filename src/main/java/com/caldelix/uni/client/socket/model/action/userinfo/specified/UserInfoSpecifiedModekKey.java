/*
 * Holds the short JSON key strings for a specified user info request and its user fields; the send
 * model reads only p3 from it.
 */
package com.caldelix.uni.client.socket.model.action.userinfo.specified;

import com.caldelix.uni.client.socket.model.ModelKey;

public class UserInfoSpecifiedModekKey extends ModelKey {
    public final String queryType="p2";//填写根据self 或者friends

    public final String otherIds ="p3";

    public final String name="n";
    public final String location="l";
    public final String url="p";
    public final String gender="g";
    public final String head="h";
    public final String desc="b";
}
