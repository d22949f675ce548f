/*
 * Builds the intro-update request by taking the base request JSON and adding the intro text under
 * its key.
 */
package com.caldelix.uni.client.socket.model.action.localUser.updateintro;

import com.caldelix.uni.client.socket.model.SendModel;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateIntroSendModel extends SendModel{
    UpdateIntroModelKey key;

    public String intro;

    public UpdateIntroSendModel(TaskHolder mTaskHolder) {
        super(mTaskHolder);
        key = new UpdateIntroModelKey();

    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObjectRight = super.toJson();
        // If intro is null, JSONObject.put removes the key, so the request goes out without an
        // intro field.
        jsonObjectRight.put(key.intro, intro);
        return jsonObjectRight;
    }
}
