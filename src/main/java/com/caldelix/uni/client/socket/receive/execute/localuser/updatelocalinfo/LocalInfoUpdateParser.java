/*
 * Parses a local-info update message into a LocalInfoUpdateReceiveResponseHolder with one
 * LocalInfoUpdateModel per entry of the "info" array inside "r". Each entry must carry a local id
 * under "lId". It may also carry a time "t", an "s" object with description "n" and background
 * "g", an "h" object whose "i" array lists added photos, and an "l" object whose "d" array lists
 * deleted photos. After the shared ReceiveParser step, entries are added to the holder in array
 * order. The String and JSONObject overloads build a fresh holder and delegate to the
 * three-argument form.
 */
package com.caldelix.uni.client.socket.receive.execute.localuser.updatelocalinfo;

import com.caldelix.uni.client.socket.model.action.localUser.updatelocalinfo.LocalInfoUpdateModel;
import com.caldelix.uni.client.socket.model.action.localUser.updatelocalinfo.LocalInfoUpdateModelKey;
import com.caldelix.uni.client.socket.model.action.localUser.updatelocalinfo.LocalInfoUpdateReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalInfoUpdateParser
{
    private LocalInfoUpdateModelKey key;

    public LocalInfoUpdateParser() {
        this.key = new LocalInfoUpdateModelKey();
    }

    public LocalInfoUpdateReceiveResponseHolder parse(String msg)
            throws JSONException
    {
        return parse(new LocalInfoUpdateReceiveResponseHolder(),
                new JSONObject(msg));
    }

    public LocalInfoUpdateReceiveResponseHolder parse(JSONObject mJsonObject)
            throws JSONException {
        return parse(new LocalInfoUpdateReceiveResponseHolder(), mJsonObject);
    }

    public LocalInfoUpdateReceiveResponseHolder parse(LocalInfoUpdateReceiveResponseHolder mReceiveModel,
                                                      JSONObject mJsonObject) throws JSONException
    {
        ReceiveParser.parse(mReceiveModel, mJsonObject);
        key.getClass();
        // Without "r" the holder has only the common fields and no models. Once "r" is present,
        // "info" is required, and its absence throws JSONException.
        if (mJsonObject.has("r"))
        {
            key.getClass();
            JSONObject jRObject = mJsonObject.getJSONObject("r");
            key.getClass();
            JSONArray jInfoArray = jRObject.getJSONArray("info");
            int length = jInfoArray.length();
            for(int i=0;i<length;i++)
            {
                JSONObject jInfoObject = jInfoArray.getJSONObject(i);
                LocalInfoUpdateModel model = new LocalInfoUpdateModel();
                key.getClass();
                // lId is mandatory for every entry, and a missing one throws JSONException out of
                // the whole parse.
                model.setLocalId(jInfoObject.getString("lId"));
                key.getClass();
                if(jInfoObject.has("t"))
                {
                    key.getClass();
                    // getLong accepts a number or a numeric string: "t":42 sets time 42, which the
                    // executor later compares to pick the newest description.
                    model.setTime(jInfoObject.getLong("t"));
                }
                key.getClass();
                if(jInfoObject.has("s"))
                {
                    key.getClass();
                    JSONObject jSObject = jInfoObject.getJSONObject("s");
                    key.getClass();
                    if(jSObject.has("n"))
                    {
                        key.getClass();
                        model.setDesc(jSObject.getString("n"));
                    }
                    key.getClass();
                    if(jSObject.has("g"))
                    {
                        key.getClass();
                        model.setBackground(jSObject.getString("g"));
                    }
                }
                key.getClass();
                if(jInfoObject.has("h"))
                {
                    key.getClass();
                    JSONObject jHObject = jInfoObject.getJSONObject("h");
                    key.getClass();
                    if(jHObject.has("i"))
                    {
                        key.getClass();
                        jHObject = jInfoObject.getJSONObject("h");
                        key.getClass();
                        // Each string in "i" is appended in order, so "h":{"i":["x","y"]} adds x
                        // then y to the added photos. An "h" without "i" adds nothing.
                        JSONArray jIArray = jHObject.getJSONArray("i");
                        int size = jIArray.length();
                        for(int j=0;j<size;j++)
                        {
                            model.addAddPhoto(jIArray.getString(j));
                        }
                    }
                }
                key.getClass();
                if(jInfoObject.has("l"))
                {
                    key.getClass();
                    JSONObject jHObject = jInfoObject.getJSONObject("l");
                    key.getClass();
                    if(jHObject.has("d"))
                    {
                        key.getClass();
                        jHObject = jInfoObject.getJSONObject("l");
                        key.getClass();
                        // Deleted photos follow the same path as added ones: "l":{"d":["x"]} puts
                        // x on the deleted list.
                        JSONArray jIArray = jHObject.getJSONArray("d");
                        int size = jIArray.length();
                        for(int j=0;j<size;j++)
                        {
                            model.addDelPhoto(jIArray.getString(j));
                        }
                    }
                }
                // Every entry yields a model even when it carries only lId, so an entry with no
                // changes still reaches the executor's grouping.
                mReceiveModel.addLocalInfoUpdateModel(model);
            }
        }
        return mReceiveModel;
    }

}
