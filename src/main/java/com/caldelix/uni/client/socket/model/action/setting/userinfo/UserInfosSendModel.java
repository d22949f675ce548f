/*
 * Builds the JSON request that switches the SNS user-info option, adding one field under
 * key.option to the SendModel.toJson result.
 */
package com.caldelix.uni.client.socket.model.action.setting.userinfo;

import com.caldelix.uni.client.socket.model.SendModel;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfosSendModel extends SendModel {

    private UserInfosModekKey key = new UserInfosModekKey();

    private String option;

    public UserInfosSendModel(TaskHolder mTaskHolder) {
        super(mTaskHolder);
        option = key.option_on;
    }

    public UserInfosSendModel(TaskHolder mTaskHolder, String option) {
        super(mTaskHolder);
        this.option = key.option_on;
        // A null argument keeps the default "on"; any other string is sent unchanged, so "off"
        // yields "p2":"off".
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
