/*
 * Supplies the JSON key names and option values for the SNS friends setting request;
 * UsersSendModel reads option and option_on from its own instance.
 */
package com.caldelix.uni.client.socket.model.action.setting.users;

import com.caldelix.uni.client.socket.model.ModelKey;

public class UsersModekKey extends ModelKey {
    public final String option;
    public final String option_on;
    public final String option_off;

    public final String localId;
    public final String bindStep;
    public final String id;
    public final String time;


    public UsersModekKey() {
        option = "p2";
        option_on = "on";
        option_off = "off";

        localId = "d";
        bindStep = "p";
        id = "id";
        time = "t";
    }
}
