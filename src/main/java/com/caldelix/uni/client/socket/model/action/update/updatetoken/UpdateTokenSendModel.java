/*
 * Builds the token update request from a TokenModel. It adds a combined "platform:userId" string
 * and a token object whose slots depend on the platform.
 */
package com.caldelix.uni.client.socket.model.action.update.updatetoken;

import com.caldelix.uni.client.socket.model.SendModel;
import com.caldelix.uni.client.store.db.model.TokenModel;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新Token
 */
public class UpdateTokenSendModel extends SendModel<UpdateTokenResponseHolder> {

    UpdateTokenModelKey key = new UpdateTokenModelKey();

    /**
     * Must be set before toJson, which reads it without a null check.
     */
    public TokenModel token = null;

    public UpdateTokenSendModel(TaskHolder mTaskHolder) {
        super(mTaskHolder);
    }

    @Override
    public JSONObject toJson() throws JSONException {
        keep.put(key.uid);
        JSONObject result = super.toJson();
        JSONObject _t = new JSONObject();

        // 按平台选择要提交的Token字段
        if("i".equals(token.platform) || "x".equals(token.platform) || "t".equals(token.platform)){
            _t.put(key.tokens[0],token.tokenT);
            _t.put(key.tokens[2],token.tokenS);
        }else if("q".equals(token.platform)){
            _t.put(key.tokens[0],token.tokenT);
            _t.put(key.tokens[1],token.tokenO);
        }else{
            _t.put(key.tokens[0],token.tokenT);
        }

        // Example: platform "q" and userId "42" give "p2": "q:42" and "p3": {"t0": tokenT, "t1":
        // tokenO}.
        result.put(key.uid,token.platform + ":" + token.userId);
        result.put(key.token,_t);
        return result;
    }

}
