/*
 * Reads a count reply into a CountReceiveResponseHolder of per-id counts; the String and
 * JSONObject overloads create a fresh holder and delegate to the three-argument form.
 */
package com.caldelix.uni.client.socket.receive.execute.routelist.count;

import com.caldelix.uni.client.socket.model.action.routelist.count.CountModelKey;
import com.caldelix.uni.client.socket.model.action.routelist.count.CountReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveParser;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class RouteListCountParser {

    private CountModelKey key = new CountModelKey();

    public CountReceiveResponseHolder parse(String msg) throws JSONException {
        return parse(new CountReceiveResponseHolder(), new JSONObject(msg));
    }

    public CountReceiveResponseHolder parse(JSONObject mJsonObject) throws JSONException {
        return parse(new CountReceiveResponseHolder(), mJsonObject);
    }

    public CountReceiveResponseHolder parse(CountReceiveResponseHolder mReceiveModel, JSONObject mJsonObject) throws JSONException {
        // Common reply fields are set first, so a reply lacking "r" returns a holder with those
        // fields and no counts.
        ReceiveParser.parse(mReceiveModel, mJsonObject);

        if(mJsonObject.has("r")) {
            JSONObject jsonObject = mJsonObject.getJSONObject("r");
            JSONObject info = jsonObject.getJSONObject("info");
            Iterator it = info.keys();
            while (it.hasNext()) {
                String id = (String)it.next();
                JSONObject userJSon = info.getJSONObject(id);
                // A missing "c" throws JSONException and stops the loop, leaving earlier ids
                // already added. Example: {"info":{"u1":{"c":5},"u2":{"c":0}}} adds ("u1",5) and
                // ("u2",0) in the order info.keys() yields them.
                int count = userJSon.getInt("c");
                mReceiveModel.add(id, count);
            }
        }
        return mReceiveModel;
    }
}
