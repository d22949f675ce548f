/*
 * Builds the outgoing request for a protected local-user query. Callers set the ids to look up,
 * the content and signature values and, optionally, a path map; toJson then adds all of these to
 * the base request JSON. The content and signature setters can also record their field names in
 * the inherited keep collection.
 */
package com.caldelix.uni.client.socket.model.action.localUser.protect;

import com.caldelix.uni.client.socket.model.SendModel;
import com.caldelix.uni.service.holder.TaskHolder;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtectedSendModel extends SendModel {

    private final String tag = getClass().getSimpleName();
    private ProtectedModelKey key;
    private ArrayList<String> otherIds;
    private String content;
    private String rs;

    private HashMap<String, String> pathMap;

    /**
     * 查询类型
     */
    public final static String FLAG_QUERY_TYPE_BIO = "bio";
    public final static String FLAG_QUERY_TYPE_PHOTOS = "photos";
    public final static String FLAG_QUERY_TYPE_ALL = "bio,photos";
    public final static String FLAG_QUERY_TYPE_1_SELF = "self";
    public final static String FLAG_QUERY_TYPE_1_FRIENDS = "friends";


    public ProtectedSendModel(TaskHolder mTaskHolder) {
        super(mTaskHolder);
        key = new ProtectedModelKey();
    }

    public void setOtherIds(ArrayList<String> otherIds) {
        this.otherIds = otherIds;
    }

    public void addId(String otherId) {
        if (otherIds == null) {
            otherIds = new ArrayList<>();
        }
        otherIds.add(otherId);
    }

    /**
     * When kp is true, the field name p2 is also recorded in the inherited keep collection; with
     * false, only the value is stored.
     */
    public void setContent(String content, boolean kp) {
        this.content = content;
        if (kp) {
            keep.put(key.content);
        }
    }

    public void setRs(String rs, boolean kp) {
        this.rs = rs;
        if (kp) {
            keep.put(key.rs);
        }
    }

    public void setPathMap(HashMap<String, String> pathMap) {
        this.pathMap = pathMap;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObjectRight = super.toJson();
        //设置查询的其他Id
        JSONObject js1 = new JSONObject();
        JSONArray array = new JSONArray();
        if (otherIds != null) {
            for (int i = 0, j = otherIds.size(); i < j; i++) {
                array.put(otherIds.get(i));
            }
        }
        // A null id list gives an empty array. Without a path map the array goes under p0o; with
        // one, p0o takes the map's p0o value and the ids move to p1f. For ids [a, b] and no map
        // this gives p4 = {p0o: [a, b]}; with the map {p0o: x} it gives p4 = {p0o: x, p1f: [a,
        // b]}.
        if (pathMap == null) {
            js1.put("p0o", array);
        } else {
            js1.put("p0o", pathMap.get("p0o"));
            js1.put("p1f", array);
        }
        jsonObjectRight.put(key.otherIds, js1);


        //加密信息
        jsonObjectRight.put(key.content, content);

        //签名信息
        jsonObjectRight.put(key.rs, rs);

        return jsonObjectRight;
    }
}
