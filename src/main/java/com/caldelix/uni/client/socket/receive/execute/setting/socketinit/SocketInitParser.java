/*
 * Turns a SocketInit reply into a SocketInitResponseHolder. Both single-argument overloads create
 * a fresh holder and pass it to the three-argument parse. That method lets ReceiveParser fill the
 * shared reply fields first and then builds a VersionModel from the optional "r" object.
 */
package com.caldelix.uni.client.socket.receive.execute.setting.socketinit;

import com.caldelix.uni.client.socket.model.action.setting.socketinit.SocketInitModelKey;
import com.caldelix.uni.client.socket.model.action.setting.socketinit.SocketInitResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveParser;
import com.caldelix.uni.client.store.db.model.VersionModel;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * SocketInit返回数据解析.
 */

public class SocketInitParser {
    private SocketInitModelKey key;

    public SocketInitParser(){
        key = new SocketInitModelKey();
    }

    public SocketInitResponseHolder parse (String msg) throws JSONException {
        return parse(new SocketInitResponseHolder(),new JSONObject(msg));
    }

    public SocketInitResponseHolder parse (JSONObject mJsonObject) throws JSONException {
        return parse(new SocketInitResponseHolder(),mJsonObject);
    }

    /**
     * Fills and returns the holder passed in, so a caller can reuse one it already owns.
     */
    public SocketInitResponseHolder parse (SocketInitResponseHolder mReceiveModel,JSONObject mJsonObject) throws JSONException {
        ReceiveParser.parse(mReceiveModel, mJsonObject);
        // SocketInit数据解析操作
        if (mJsonObject.has("r")) {
            // If "r" is present but is not an object, this throws JSONException and the whole
            // parse stops. Each field below is set only when its key exists, so
            // {"r":{"advice":1,"title":"T"}} yields a model with advice 1 and title T and every
            // other field left unset.
            JSONObject jn = mJsonObject.getJSONObject("r");
            VersionModel model = new VersionModel();
            if (jn.has("advice")){
                model.setAdvice(jn.getInt("advice"));
            }
            if (jn.has("message")){
                model.setMessage(jn.getString("message"));
            }
            if (jn.has("title")){
                model.setTitle(jn.getString("title"));
            }
            if (jn.has("latestVersion")){
                model.setLatestVersion(jn.getString("latestVersion"));
            }
            if (jn.has("releasetime")){
                model.setReleaseTime(jn.getLong("releasetime"));
            }
            if (jn.has("url")){
                model.setUrl(jn.getString("url"));
            }
            mReceiveModel.setmVersionModel(model);
        }
        return mReceiveModel;
    }
}
