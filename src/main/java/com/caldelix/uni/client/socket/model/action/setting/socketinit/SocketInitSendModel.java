/*
 * Builds the socket-init request JSON: SendModel's base fields plus OS type, converted language,
 * app version and mobile id, which are set through the setters before toJson runs.
 */
package com.caldelix.uni.client.socket.model.action.setting.socketinit;

import com.caldelix.uni.client.socket.model.SendModel;
import com.caldelix.uni.client.utils.FunctionUtil;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketInitSendModel extends SendModel {

    private final SocketInitModelKey key = new SocketInitModelKey();

    private final String osType = "android";
    /**
     * Stays en_US unless setLanguage is called; toJson passes it through
     * FunctionUtil.changeToServiceLocale.
     */
    private String osLan = "en_US";  // type of the language
    private String mobileId;
    private String version;

    public SocketInitSendModel(TaskHolder mTaskHolder) {
        super(mTaskHolder);
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setLanguage(String lan) {
        this.osLan = lan;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject object = super.toJson();
        object.put(key.device, osType);
        object.put(key.language, FunctionUtil.changeToServiceLocale(osLan));
        // org.json drops a key whose value is null, so an unset version or mobileId is left out of
        // the request.
        object.put(key.version, version);
        object.put(key.mobileId, mobileId);
        return object;
    }
}
