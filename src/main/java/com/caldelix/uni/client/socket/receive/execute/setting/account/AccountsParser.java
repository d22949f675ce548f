/*
 * Builds an accounts reply holder from JSON. The string and bare-object overloads each create a
 * new holder and pass it to the three-argument form, which does the filling.
 */
package com.caldelix.uni.client.socket.receive.execute.setting.account;

import com.caldelix.uni.client.socket.model.action.routelist.address.AddressModekKey;
import com.caldelix.uni.client.socket.model.action.setting.accounts.AccountsReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveParser;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountsParser {
    private AddressModekKey key = new AddressModekKey();

    public AccountsParser() {
    }

    public AccountsReceiveResponseHolder parse(String msg) throws JSONException {
        return parse(new AccountsReceiveResponseHolder(), new JSONObject(msg));
    }

    public AccountsReceiveResponseHolder parse(JSONObject mJsonObject) throws JSONException {
        return parse(new AccountsReceiveResponseHolder(), mJsonObject);
    }

    /**
     * All field reading is left to the shared ReceiveParser step. The holder passed in is the one
     * returned, so a caller can supply its own instance and keep using its reference.
     */
    public AccountsReceiveResponseHolder parse(AccountsReceiveResponseHolder mReceiveModel, JSONObject mJsonObject) throws JSONException {
        ReceiveParser.parse(mReceiveModel, mJsonObject);
        return mReceiveModel;
    }
}
