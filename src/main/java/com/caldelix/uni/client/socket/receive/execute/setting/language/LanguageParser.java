/*
 * Creates language reply holders from JSON text or an already parsed object. Both convenience
 * overloads allocate a new holder and pass it to the overload that fills it.
 */
package com.caldelix.uni.client.socket.receive.execute.setting.language;

import com.caldelix.uni.client.socket.model.action.setting.language.LanguageModelKey;
import com.caldelix.uni.client.socket.model.action.setting.language.LanguageReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveParser;

import org.json.JSONException;
import org.json.JSONObject;

public class LanguageParser {
    private LanguageModelKey key = new LanguageModelKey();

    public LanguageParser() {
    }

    public LanguageReceiveResponseHolder parse(String msg) throws JSONException {
        return parse(new LanguageReceiveResponseHolder(), new JSONObject(msg));
    }

    public LanguageReceiveResponseHolder parse(JSONObject mJsonObject) throws JSONException {
        return parse(new LanguageReceiveResponseHolder(), mJsonObject);
    }

    /**
     * Only the shared ReceiveParser step is applied, so the language holder gets nothing beyond
     * what that common parser sets. The same instance passed in is returned.
     */
    public LanguageReceiveResponseHolder parse(LanguageReceiveResponseHolder mReceiveModel, JSONObject mJsonObject) throws JSONException {
        ReceiveParser.parse(mReceiveModel, mJsonObject);
        return mReceiveModel;
    }
}
