/*
 * Turns an account-select message, given as a JSON string or object, into a response holder. Both
 * single-argument overloads create a fresh holder and delegate to the three-argument form, which
 * fills only the common fields that the shared ReceiveParser reads.
 */
package com.caldelix.uni.client.socket.receive.execute.account.select;

import com.caldelix.uni.client.socket.model.action.account.select.AccountSelectModelKey;
import com.caldelix.uni.client.socket.model.action.account.select.AccountSelectResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveParser;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountSelectParser {
    private AccountSelectModelKey key = new AccountSelectModelKey();

    public AccountSelectResponseHolder parse(String msg) throws JSONException {
        // Throws JSONException when msg is not a JSON object; AccountSelectExecutor catches and
        // logs it.
        return parse(new AccountSelectResponseHolder(), new JSONObject(msg));
    }

    public AccountSelectResponseHolder parse(JSONObject mJsonObject) throws JSONException {
        return parse(new AccountSelectResponseHolder(), mJsonObject);
    }

    public AccountSelectResponseHolder parse(AccountSelectResponseHolder mReceiveModel, JSONObject mJsonObject) throws JSONException {
        ReceiveParser.parse(mReceiveModel, mJsonObject);
//        only the common response fields are parsed
        return mReceiveModel;
    }
}
