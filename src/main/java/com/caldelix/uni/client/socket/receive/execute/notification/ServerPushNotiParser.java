/*
 * Turns a push-notification JSON message into a ServerPushNotiReceiveResponseHolder. The string
 * and JSONObject overloads each create a fresh holder and hand it to the three-argument parse.
 * That parse first lets ReceiveParser fill the common fields. If an "r" object is present, it then
 * reads the fields under r.info into a ServerPushNotiModel that is attached to the holder.
 */
package com.caldelix.uni.client.socket.receive.execute.notification;

import com.caldelix.uni.client.socket.model.action.notification.ServerPushNotiModel;
import com.caldelix.uni.client.socket.model.action.notification.ServerPushNotiModelKey;
import com.caldelix.uni.client.socket.model.action.notification.ServerPushNotiReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveParser;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerPushNotiParser
{
    private ServerPushNotiModelKey key = new ServerPushNotiModelKey();

    public ServerPushNotiReceiveResponseHolder parse(String msg) throws JSONException
    {
        return parse(new ServerPushNotiReceiveResponseHolder(), new JSONObject(msg));
    }

    public ServerPushNotiReceiveResponseHolder parse(JSONObject mJsonObject) throws JSONException
    {
        return parse(new ServerPushNotiReceiveResponseHolder(), mJsonObject);
    }

    public ServerPushNotiReceiveResponseHolder parse(ServerPushNotiReceiveResponseHolder mReceiveModel,
                                                     JSONObject mJsonObject) throws JSONException
    {
        ReceiveParser.parse(mReceiveModel, mJsonObject);
        // Without "r", the holder is returned with its model left unset.
        if (mJsonObject.has("r"))
        {
            JSONObject jsonObject = mJsonObject.getJSONObject("r");
            // getJSONObject, getString and getInt throw JSONException when a key is missing or has
            // the wrong type. Every key read below is therefore required, and one absent key
            // aborts the whole parse.
            JSONObject jn = jsonObject.getJSONObject("info");

            ServerPushNotiModel model = new ServerPushNotiModel();
            model.chatId = jn.getString("h");
            model.chatType = jn.getInt("g");
            model.content = jn.getString("c");
            model.myId = jn.getString("u");
            model.name = jn.getString("n");
            model.sender = jn.getString("r");
            model.type = jn.getInt("t");

            mReceiveModel.model = model;
        }
        return mReceiveModel;
    }

}
