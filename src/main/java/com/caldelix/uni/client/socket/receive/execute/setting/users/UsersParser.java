/*
 * Parses a Users reply into a UsersReceiveResponseHolder, relying only on ReceiveParser for the
 * shared reply fields; nothing specific to this action is read. Both single-argument overloads
 * create a new holder and delegate to the three-argument form.
 */
package com.caldelix.uni.client.socket.receive.execute.setting.users;

import com.caldelix.uni.client.socket.model.action.routelist.address.AddressModekKey;
import com.caldelix.uni.client.socket.model.action.setting.users.UsersReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveParser;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 返回数据解析.
 */

public class UsersParser {
    private AddressModekKey key;

    public UsersParser() {
        key = new AddressModekKey();
    }

    public UsersReceiveResponseHolder parse(String msg) throws JSONException {
        return parse(new UsersReceiveResponseHolder(), new JSONObject(msg));
    }

    public UsersReceiveResponseHolder parse(JSONObject mJsonObject) throws JSONException {
        return parse(new UsersReceiveResponseHolder(), mJsonObject);
    }

    /**
     * Mutates and returns the holder passed in, so the object the caller supplied carries the
     * parsed fields.
     */
    public UsersReceiveResponseHolder parse(UsersReceiveResponseHolder mReceiveModel, JSONObject mJsonObject) throws JSONException {
        ReceiveParser.parse(mReceiveModel, mJsonObject);
        return mReceiveModel;
    }
}
