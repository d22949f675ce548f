/*
 * Turns a suggestion reply into a SuggestionResponseHolder. All three parse overloads funnel into
 * the last one, which applies only the shared ReceiveParser.parse step.
 */
package com.caldelix.uni.client.socket.receive.execute.system.suggestion;

import com.caldelix.uni.client.socket.model.action.system.suggestion.SuggestionModelKey;
import com.caldelix.uni.client.socket.model.action.system.suggestion.SuggestionResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveParser;

import org.json.JSONException;
import org.json.JSONObject;

public class SuggestionParser {

    private SuggestionModelKey key = new SuggestionModelKey();

    /**
     * Building the JSONObject throws JSONException when msg is not valid JSON, before any holder
     * field is set.
     */
    public SuggestionResponseHolder parse(String msg) throws JSONException {
        return parse(new SuggestionResponseHolder(), new JSONObject(msg));
    }

    public SuggestionResponseHolder parse(JSONObject mJsonObject) throws JSONException {
        return parse(new SuggestionResponseHolder(), mJsonObject);
    }

    /**
     * Fills and returns the holder passed in, so a caller can supply one it has already built.
     */
    public SuggestionResponseHolder parse(SuggestionResponseHolder mReceiveModel, JSONObject mJsonObject) throws JSONException {
        ReceiveParser.parse(mReceiveModel, mJsonObject);
        return mReceiveModel;
    }
}
