/*
 * Builds the trust-list request; it adds no fields of its own, so toJson returns exactly what
 * SendModel.toJson produces.
 */
package com.caldelix.uni.client.socket.model.action.trust.trustlist;

import com.caldelix.uni.client.socket.model.SendModel;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信任用户列表请求
 */
public class TrustListSendModel extends SendModel<TrustListReceiveResponseHolder> {

    /**
     * Key holder for this request; toJson does not read it.
     */
    TrustListModelKey key = new TrustListModelKey();

    public TrustListSendModel(TaskHolder mTaskHolder) {
        super(mTaskHolder);
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject result = super.toJson();
        return result;
    }

}
