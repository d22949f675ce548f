/*
 * Builds a language setting request. It takes the base JSON and adds the stored language code,
 * converted by FunctionUtil.changeToServiceLocale, under the language key.
 */
package com.caldelix.uni.client.socket.model.action.setting.language;

import com.caldelix.uni.client.socket.model.SendModel;
import com.caldelix.uni.client.utils.FunctionUtil;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class LanguageSendModel extends SendModel {

    private final LanguageModelKey key = new LanguageModelKey();

    /**
     * Sent as "en", after conversion, unless setLanguage is called first.
     */
    private String osLan = "en";

    public LanguageSendModel(TaskHolder mTaskHolder) {
        super(mTaskHolder);
    }

    public void setLanguage(String lan) {
        this.osLan = lan;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();

        // The conversion runs at serialization time, so the stored code stays unconverted until
        // toJson is called.
        json.put(key.language, FunctionUtil.changeToServiceLocale(osLan));

        return json;
    }
}
