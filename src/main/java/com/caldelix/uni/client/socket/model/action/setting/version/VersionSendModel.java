/*
 * Builds the JSON request for a version check: toJson starts from the base SendModel object and
 * adds the platform type, the converted language and the app version under the inherited p2, p3
 * and p4 keys.
 */
package com.caldelix.uni.client.socket.model.action.setting.version;

import com.caldelix.uni.client.socket.model.SendModel;
import com.caldelix.uni.client.utils.FunctionUtil;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionSendModel extends SendModel {

    /**
     * 参数键
     */
    private final VersionModekKey key = new VersionModekKey();

    /**
     * 版本类型，该组件为Android类型，因此该类型为android
     */
    private final String osType = "android";

    /**
     * 当前系统语言信息
     */
    private String osLan = "en";

    /**
     * App当前版本信息
     */
    private String version;

    public VersionSendModel(TaskHolder mTaskHolder) {
        super(mTaskHolder);
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Replaces the default "en"; the value is only converted later, in toJson.
     */
    public void setLanguage(String language) {
        this.osLan = language;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = super.toJson();
        jsonObject.put(key.p2, osType);
        // The stored language is passed through FunctionUtil.changeToServiceLocale on every call,
        // so the setter keeps the raw value.
        jsonObject.put(key.p3, FunctionUtil.changeToServiceLocale(osLan));
        // If setVersion was never called, version is null and org.json's put removes p4 instead of
        // sending a null.
        jsonObject.put(key.p4, version);
        return jsonObject;
    }

}
