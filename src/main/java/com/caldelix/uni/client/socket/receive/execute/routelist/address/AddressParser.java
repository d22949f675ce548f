/*
 * Turns an address reply into an AddressReceiveResponseHolder that groups user ids under the id
 * they were listed for. The String and JSONObject overloads end in the three-argument form, which
 * first fills the common reply fields and then reads the optional "r" section.
 */
package com.caldelix.uni.client.socket.receive.execute.routelist.address;

import com.caldelix.uni.client.socket.model.action.routelist.address.AddressModekKey;
import com.caldelix.uni.client.socket.model.action.routelist.address.AddressReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveParser;
import com.caldelix.uni.client.store.db.model.SnsUserRSModel;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressParser {

    private AddressModekKey key = new AddressModekKey();

    public AddressReceiveResponseHolder parse(String msg) throws JSONException {
        return parse(new AddressReceiveResponseHolder(), new JSONObject(msg));
    }

    public AddressReceiveResponseHolder parse(JSONObject mJsonObject) throws JSONException {
        return parse(new AddressReceiveResponseHolder(), mJsonObject);
    }

    public AddressReceiveResponseHolder parse(AddressReceiveResponseHolder mReceiveModel, JSONObject mJsonObject) throws JSONException {
        // Common reply fields are filled before the "r" check, so a reply without "r" still yields
        // a holder carrying them.
        ReceiveParser.parse(mReceiveModel, mJsonObject);

        if(mJsonObject.has("r")) {
            JSONObject jsonObject = mJsonObject.getJSONObject("r");
            // Once "r" is present, a missing "info", a missing "l" for any entry, or an element
            // without "id" throws JSONException and abandons the parse.
            JSONObject info = jsonObject.getJSONObject("info");
            Iterator it = info.keys();
            while (it.hasNext()) {
                String superUserId = (String) it.next();
                JSONArray userIds = info.getJSONObject(superUserId).getJSONArray("l");

                int size = userIds.length();
                for (int i = 0; i < size; i++) {
                    JSONObject eachJson = userIds.getJSONObject(i);
                    SnsUserRSModel model = new SnsUserRSModel();
                    model.setUserId(eachJson.getString("id"));
                    // For example, {"info":{"A":{"l":[{"id":"x"},{"id":"y"}]}}} adds x and then y
                    // under key "A".
                    mReceiveModel.add(superUserId, model);
                }
            }
        }
        return mReceiveModel;
    }
}
