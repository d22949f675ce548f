/*
 * Builds the JSON request for specified user info. Ids added through the setters or addOtherId go
 * into a p3 object, next to the base fields from SendModel.toJson. The owner id comes from selfId,
 * or from pathMap when selfId is null.
 */
package com.caldelix.uni.client.socket.model.action.userinfo.specified;

import com.caldelix.uni.client.socket.model.SendModel;
import com.caldelix.uni.service.holder.TaskHolder;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoSpecifiedSendModel extends SendModel {
   private final String TAG= UserInfoSpecifiedSendModel.class.getSimpleName();
    private UserInfoSpecifiedModekKey key=new UserInfoSpecifiedModekKey();
    public ArrayList<String> otherIds;
    public String selfId;
    public HashMap<String,String> pathMap;


    public UserInfoSpecifiedSendModel(TaskHolder mTaskHolder) {
        super(mTaskHolder);
        // Every instance puts p3 in keep here, so calling setOtherIds with true puts it in a
        // second time.
        keep.put(key.otherIds);
    }

    public void setSelfId(String id){
        selfId=id;
    }

    public void setPathMap(HashMap<String,String> map){
        pathMap=map;
    }

    public void setOtherIds(ArrayList<String> ids){
        otherIds=ids;
    }

    public void setOtherIds(ArrayList<String> ids,boolean isKeepIds){
        otherIds=ids;
        //保留id
        if(isKeepIds){
            keep.put(key.otherIds);
        }
    }

    public void addOtherId(String id){
        if(otherIds==null){
            otherIds=new ArrayList<>();
        }
        otherIds.add(id);
    }


    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject js= super.toJson();
        JSONObject objI=new JSONObject();
        JSONArray all=new JSONArray();

        if(otherIds!=null) {
            int size = otherIds.size();
            for (int i = 0; i < size; i++) {
                all.put(otherIds.get(i));
            }
        }
        // selfId wins over pathMap; if neither is set, p3 is an empty object and the ids are
        // dropped. Example: selfId u1 with ids a and b gives p3 {"p0o":"u1","p1f":["a","b"]}.
        if(selfId!=null) {
            objI.put("p0o",selfId);
            objI.put("p1f",all);
        }else if(pathMap!=null){
            // If the map has no p0o entry, org.json removes a key on a null put, so p0o is left
            // out.
            objI.put("p0o",pathMap.get("p0o"));
            objI.put("p1f",all);
        }

        js.put(key.otherIds,objI);
        return js;
    }
}
