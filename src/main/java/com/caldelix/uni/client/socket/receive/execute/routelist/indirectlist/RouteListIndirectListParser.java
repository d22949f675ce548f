/*
 * Reads an indirect-friends list reply into an IndirectListReceiveResponseHolder holding a flat
 * list of users. The three-argument parse fills the common reply fields, then optionally collects
 * requested ids from the header's "p3" section into a per-platform map, then walks "r"/"info"
 * adding each listed user with a platform derived from its id. The String and JSONObject overloads
 * only create the holder and delegate.
 */
package com.caldelix.uni.client.socket.receive.execute.routelist.indirectlist;

import com.caldelix.uni.client.socket.model.action.routelist.indirectlist.IndirectListModelKey;
import com.caldelix.uni.client.socket.model.action.routelist.indirectlist.IndirectListReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveParser;
import com.caldelix.uni.client.store.db.model.SnsUserRSModel;
import com.prinolix.utils.AppUtils;
import com.prinolix.utils.FunctionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteListIndirectListParser {

    private IndirectListModelKey key = new IndirectListModelKey();

    public IndirectListReceiveResponseHolder parse(String msg) throws JSONException {
        return parse(new IndirectListReceiveResponseHolder(), new JSONObject(msg));
    }

    public IndirectListReceiveResponseHolder parse(JSONObject mJsonObject) throws JSONException {
        return parse(new IndirectListReceiveResponseHolder(), mJsonObject);
    }

    public IndirectListReceiveResponseHolder parse(IndirectListReceiveResponseHolder mReceiveModel, JSONObject mJsonObject) throws JSONException {
        ReceiveParser.parse(mReceiveModel, mJsonObject);


        // Keyed by platform, so when two requested ids share a platform the later one in the array
        // replaces the earlier.
        HashMap<String, String> requestedMap = new HashMap<>();

        if(mJsonObject.has("h")){
            JSONObject header = mJsonObject.getJSONObject("h");
            if(header.has("p3")){
                // Every header key is collected, "p3" included, and passed to
                // FunctionUtil.getMaxByPath to choose the array below.
                ArrayList<String> deleviedList = new ArrayList<>();
                Iterator iter = header.keys();
                while(iter.hasNext()){
                    deleviedList.add((String)iter.next());
                }
                // Pick the p3 entry matching the header's highest path value.
                String key = "p1i";
                // Any result other than the four listed cases keeps the default "p1i".
                switch(FunctionUtil.getMaxByPath(deleviedList)){
                    case 23:
                        key = "p1f";
                        break;
                    case 10:
                        key = "p1i";
                        break;
                    case 12:
                        key = "p1o";
                        break;
                    case 2:
                        key = "p0o";
                        break;
                }


                // If the chosen array is absent from "p3", no requested ids are recorded.
                if(header.getJSONObject("p3").has(key)){
                    JSONArray requestedUserIds = header.getJSONObject("p3").getJSONArray(key);
                    int count = requestedUserIds.length();
                    for(int i = 0; i < count; i++){
                        String reqeustId = requestedUserIds.getString(i);
                        String platform = AppUtils.getPlatform(reqeustId);
                        requestedMap.put(platform, reqeustId);
                    }
                }
            }
        }

        // Runs independently of the header step, so a reply with "r" but no "h" still yields
        // users.
        if(mJsonObject.has("r")) {
            JSONObject jsonObject = mJsonObject.getJSONObject("r");
            JSONObject info = jsonObject.getJSONObject("info");
            Iterator it = info.keys();
            while (it.hasNext()) {
                String id = (String)it.next();

                JSONObject jsonObject1 = info.getJSONObject(id);
                // Entries without "l" are skipped rather than failing the parse.
                if(jsonObject1.has("l")) {
                    // This is the same object as jsonObject1, fetched again.
                    JSONObject userJson = info.getJSONObject(id);
                    JSONArray users = userJson.getJSONArray("l");

                    int size = users.length();
                    for (int i = 0; i < size; i++) {
                        JSONObject userJSon = users.getJSONObject(i);
                        SnsUserRSModel user = new SnsUserRSModel();
                        user.setUserId(userJSon.getString("id"));
                        user.setPlatform(AppUtils.getPlatform(user.userId));
                        // Users from all info entries go into one list; the info key they were
                        // listed under is not kept.
                        mReceiveModel.addUser(user);
                    }
                }
            }
        }
        return mReceiveModel;
    }

}
