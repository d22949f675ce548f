/*
 * Parses a UserInfos reply into a UserInfosReceiveResponseHolder using only the shared reply
 * handling in ReceiveParser; no fields specific to this action are read. The String and JSONObject
 * overloads create a fresh holder and delegate to the three-argument form.
 */
package com.caldelix.uni.client.socket.receive.execute.setting.userinfos;

import com.caldelix.uni.client.socket.model.action.routelist.address.AddressModekKey;
import com.caldelix.uni.client.socket.model.action.setting.userinfo.UserInfosReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveParser;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * UserInfos返回数据解析.
 */

public class UserInfosParser {
    private AddressModekKey key;

    public UserInfosParser(){
        key = new AddressModekKey();
    }

    public UserInfosReceiveResponseHolder parse (String msg) throws JSONException {
        // If the text is not a JSON object, the JSONObject constructor throws JSONException before
        // any holder field is set.
        return parse(new UserInfosReceiveResponseHolder(),new JSONObject(msg));
    }

    public UserInfosReceiveResponseHolder parse (JSONObject mJsonObject) throws JSONException {
        return parse(new UserInfosReceiveResponseHolder(),mJsonObject);
    }

    public UserInfosReceiveResponseHolder parse (UserInfosReceiveResponseHolder mReceiveModel,JSONObject mJsonObject) throws JSONException {
        ReceiveParser.parse(mReceiveModel, mJsonObject);
        return mReceiveModel;
    }
}
