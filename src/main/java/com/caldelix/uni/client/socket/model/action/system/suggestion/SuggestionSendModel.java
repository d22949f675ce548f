/*
 * Builds the JSON for a feedback submission: toJson extends the base SendModel object with the
 * content and mail address under p2 and p3 from SuggestionModelKey.
 */
package com.caldelix.uni.client.socket.model.action.system.suggestion;

import com.caldelix.uni.client.socket.model.SendModel;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class SuggestionSendModel extends SendModel {


    /**
     * 参数键
     */
    private final SuggestionModelKey key = new SuggestionModelKey();

    /**
     * 反馈内容
     */
    private String content = null;

    /**
     * 邮箱地址
     */
    private String mail = null;

    public SuggestionSendModel(TaskHolder mTaskHolder) {
        super(mTaskHolder);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = super.toJson();
        // Both fields start as null, and org.json's put removes the key for a null value, so an
        // unset content or mail is absent from the request.
        jsonObject.put(key.content, content);
        jsonObject.put(key.mail, mail);
        return jsonObject;
    }

}
