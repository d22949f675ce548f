/*
 * Holds the JSON field names and the two option values used by account setting requests, as
 * read-only instance fields.
 */
package com.caldelix.uni.client.socket.model.action.setting.accounts;

import com.caldelix.uni.client.socket.model.ModelKey;

public class AccountsModekKey extends ModelKey {

    /**
     * AccountsSendModel writes its option value under this key, by default option_on.
     */
    public final String option = "p2";
    public final String option_on = "on";
    public final String option_off = "off";

    public final String localId = "d";
    public final String bindStep = "p";
    public final String id = "id";
    public final String time = "t";

}
