/*
 * Holds the short JSON key strings for updating user info as a whole; the send model reads p2 and
 * p3, and desc here is d, not b.
 */
package com.caldelix.uni.client.socket.model.action.userinfo.updatewhole;

import com.caldelix.uni.client.socket.model.ModelKey;

public class UpdateWholeInfosModelKey extends ModelKey {
    public final String queryType="p2";
    public final String others="p3";
    public final String info="info";
    public final String time="t";
    public final String userId="uid";
    public final String init="i";

    public final String name="n";
    public final String gender="g";
    public final String head="h";
    public final String desc="d";
    public final String locale="l";

}
