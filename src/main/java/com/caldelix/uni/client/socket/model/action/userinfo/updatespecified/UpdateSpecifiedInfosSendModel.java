/*
 * Builds the JSON request for updating specified user info. The owner id and the other ids go into
 * a p3 object, and query type self goes into p2, next to the base fields from SendModel.toJson.
 */
package com.caldelix.uni.client.socket.model.action.userinfo.updatespecified;

import com.caldelix.uni.client.socket.model.SendModel;
import com.caldelix.uni.service.holder.TaskHolder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateSpecifiedInfosSendModel extends SendModel {
    private UpdateSpecifiedInfosModelKey key=new UpdateSpecifiedInfosModelKey();
    public ArrayList<String> otherIds;
    public String id;

    public UpdateSpecifiedInfosSendModel(TaskHolder mTaskHolder) {
        super(mTaskHolder);
        // The task holder is marked self as soon as the model is built, before any toJson call.
        mTaskHolder.setMark(UpdateSpecifiedInfosTaskHolder.FALG_QUERY_TYPE);
    }

    public void setId(String id){
        this.id=id;
    }

    public void setOtherIds(ArrayList<String> otherids){
        this.otherIds=otherids;
    }

    public void addOtherId(String id){
        if(otherIds==null){
            otherIds=new ArrayList<>();
        }
        otherIds.add(id);
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json= super.toJson();
        JSONObject js=new JSONObject();
        // p1f is written only when a list is set, and a null id drops p0o because org.json removes
        // a key on a null put. Example: id u1 with ids a gives p3 {"p1f":["a"],"p0o":"u1"}.
        if(otherIds!=null){
            JSONArray array=new JSONArray();
            int size=otherIds.size();
            for(int i=0;i<size;i++){
                array.put(otherIds.get(i));
            }
            js.put("p1f",array);
        }
        json.put(key.queryType, UpdateSpecifiedInfosTaskHolder.FALG_QUERY_TYPE);
        js.put("p0o",id);
        json.put(key.others,js);
        return json;
    }
}
