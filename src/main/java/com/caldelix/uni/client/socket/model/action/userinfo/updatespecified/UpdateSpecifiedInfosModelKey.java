/*
 * Holds the short JSON key strings for updating specified user info; the send model reads p2 and
 * p3, and desc here is b, while the whole-update keys use d.
 */
package com.caldelix.uni.client.socket.model.action.userinfo.updatespecified;

import com.caldelix.uni.client.socket.model.ModelKey;

public class UpdateSpecifiedInfosModelKey extends ModelKey {
    public final String queryType="p2";
    public final String others="p3";
    public final String info="info";
    public final String time="t";
    public final String userId="uid";
    public final String init="i";

    public final String name="n";
    public final String gender="g";
    public final String head="h";
    public final String desc="b";
    public final String local="l";
}
