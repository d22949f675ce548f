/*
 * Builds the JSON request for updating user info as a whole. The ids go as an array under p0o
 * inside p3, and query type friends goes into p2, next to the base fields from SendModel.toJson.
 */
package com.caldelix.uni.client.socket.model.action.userinfo.updatewhole;

import com.caldelix.uni.client.socket.model.SendModel;
import com.caldelix.uni.service.holder.TaskHolder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateWholeInfosSendModel extends SendModel {
    private UpdateWholeInfosModelKey key=new UpdateWholeInfosModelKey();
    public ArrayList<String> ids;

    public UpdateWholeInfosSendModel(TaskHolder mTaskHolder) {
        super(mTaskHolder);
    }

    public void setIds(ArrayList<String> ids){
        this.ids=ids;
    }

    public void addId(String id){
        if(ids==null){
            ids=new ArrayList<>();
        }
        ids.add(id);
    }
    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject js=super.toJson();
        JSONObject j=new JSONObject();
        // If ids is null, p3 is an empty object. Example: ids a and b give p3 {"p0o":["a","b"]},
        // an array under p0o where the specified models put a single id.
        if(ids!=null){
            JSONArray array=new JSONArray();
            int size=ids.size();
            for(int i=0;i<size;i++){
                array.put(ids.get(i));
            }
            j.put("p0o",array);
        }
        js.put(key.others,j);
        js.put(key.queryType, UpdateWholeInfosTaskHolder.FALG_QUERY_TYPE);
        return js;
    }
}
