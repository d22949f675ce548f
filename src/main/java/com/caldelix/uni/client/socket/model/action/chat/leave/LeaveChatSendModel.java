/*
 * Builds the leave-chat request JSON, putting meId under "p2" and chatId under "p3" next to the
 * parent's fields.
 */
package com.caldelix.uni.client.socket.model.action.chat.leave;

import com.caldelix.uni.client.socket.model.SendModel;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class LeaveChatSendModel extends SendModel {
    private final String TAG = getClass().getSimpleName();
    private LeaveChatModelKey key = new LeaveChatModelKey();

    public String meId;
    public String chatId;

    public LeaveChatSendModel(TaskHolder mTaskHolder) {
        super(mTaskHolder);
    }

    /**
     * When keep is true, the key name also goes into the inherited keep collection, as in
     * setChatId.
     */
    public void setMeId(String mid, boolean keep) {
        meId = mid;
        if (keep) this.keep.put(key.meId);
    }

    public void setChatId(String cid, boolean keep) {
        chatId = cid;
        if (keep) this.keep.put(key.chatId);
    }

    @Override
    public JSONObject toJson() throws JSONException {
        // org.json drops a key whose value is null, so an id that was never set is absent from the
        // request.
        JSONObject obj = super.toJson();

        obj.put(key.meId, meId);
        obj.put(key.chatId, chatId);

        return obj;
    }
}
