/*
 * Builds the JSON request that switches the local-info option, adding one field under key.option
 * to whatever SendModel.toJson produces.
 */
package com.caldelix.uni.client.socket.model.action.setting.localinfo;

import com.caldelix.uni.client.socket.model.SendModel;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalInfoSendModel extends SendModel {

    private LocalInfoModekKey key = new LocalInfoModekKey();

    private String option;

    public LocalInfoSendModel(TaskHolder mTaskHolder) {
        super(mTaskHolder);
        option = key.option_on;
    }

    public LocalInfoSendModel(TaskHolder mTaskHolder, String option) {
        super(mTaskHolder);
        this.option = key.option_on;
        // A null argument keeps the default "on"; any other string, "off" or not, is sent
        // unchanged, so passing null yields "p2":"on".
        if (option != null) {
            this.option = option;
        }
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject object = super.toJson();
        object.put(key.option, option);
        return object;
    }
}
