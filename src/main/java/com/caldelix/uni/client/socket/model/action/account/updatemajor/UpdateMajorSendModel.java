/*
 * Builds the JSON payload for an update-major request: the base SendModel JSON plus the SNS user
 * id under its field key. The constructor also tags the supplied task holder with that id before
 * the request is sent.
 */
package com.caldelix.uni.client.socket.model.action.account.updatemajor;

import com.caldelix.uni.client.socket.model.SendModel;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateMajorSendModel extends SendModel {

    private UpdateMajorModelKey key = new UpdateMajorModelKey();

    private String snsUserId;

    public UpdateMajorSendModel(TaskHolder mTaskHolder, String snsUserId) {
        super(mTaskHolder);
        // The id is stored as the holder's mark before buildMark runs, so the mark is built with
        // this id already on the holder.
        mTaskHolder.setMark(snsUserId);
        mTaskHolder.buildMark();
        this.snsUserId = snsUserId;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        json.put(key.snsUserId, snsUserId);
        return json;
    }
}
