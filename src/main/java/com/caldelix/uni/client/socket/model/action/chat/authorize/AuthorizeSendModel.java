/*
 * Builds the authorize request JSON: the base SendModel's object plus meId and chatId under the
 * keys from AuthorizeModelKey. Each setter stores its value and, when keep is true, also records
 * that field's key in the inherited keep collection.
 */
package com.caldelix.uni.client.socket.model.action.chat.authorize;

import com.caldelix.uni.client.socket.model.SendModel;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthorizeSendModel extends SendModel {
    private final String TAG = getClass().getSimpleName();

    public AuthorizeSendModel(TaskHolder mTaskHolder) {
        super(mTaskHolder);
    }

    private AuthorizeModelKey key = new AuthorizeModelKey();

    public String meId;
    public String chatId;

    public void setMeId(String meId, boolean keep) {
        this.meId = meId;
        if (keep)
            this.keep.put(key.meId);
    }

    public void setChatId(String chatId, boolean keep) {
        this.chatId = chatId;
        if (keep)
            this.keep.put(key.chatId);
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject ret = super.toJson();

        // Both keys are put even when a value is null; org.json's put with a null value removes
        // the key instead of writing null.
        ret.put(key.meId, meId);
        ret.put(key.chatId, chatId);

        return ret;
    }
}
