/*
 * Turns the auto-login JSON reply into an AutoLoginResponseHolder. Both single-argument overloads
 * create a fresh holder and delegate to the two-argument form. That form fills the common fields
 * first, then bind and version details from the optional "r" object. Any JSONException propagates
 * to the caller.
 */
package com.caldelix.uni.client.socket.receive.execute.account.autologin;

import com.caldelix.uni.client.socket.model.action.account.autologin.AutoLoginModelKey;
import com.caldelix.uni.client.socket.model.action.account.autologin.AutoLoginResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveParser;
import com.caldelix.uni.client.store.db.model.VersionModel;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoLoginParser {

	private AutoLoginModelKey key = new AutoLoginModelKey();
	private String tag = this.getClass().getSimpleName();

	public AutoLoginResponseHolder parse(String msg) throws JSONException {
		JSONObject mJsonObject = new JSONObject(msg);
		return parse(new AutoLoginResponseHolder(), mJsonObject);
	}

	public AutoLoginResponseHolder parse(JSONObject mJsonObject)
			throws JSONException {
		return parse(new AutoLoginResponseHolder(), mJsonObject);
	};

	public AutoLoginResponseHolder parse(
			AutoLoginResponseHolder mReceiveModel, JSONObject mJsonObject)
			throws JSONException {
		// Common reply fields are filled before the account-specific ones, so the holder always
		// carries them even when "r" is absent.
		ReceiveParser.parse(mReceiveModel, mJsonObject);

		if (mJsonObject.has("r")) {
			JSONObject result = mJsonObject.getJSONObject("r");

			if (result.has("bindInfo")) {
				JSONObject bindInfo = result.getJSONObject("bindInfo");
				// "by" and "o" are required once "bindInfo" exists. A missing key throws
				// JSONException, which AutoLoginExecutor handles as a forced logout.
				mReceiveModel.setStep(bindInfo.getInt("by"));
				mReceiveModel.setUserId(bindInfo.getString("o"));
				// Optional. Without "reInit", init keeps whatever value the holder starts with.
				if (bindInfo.has("reInit")) {
					mReceiveModel.setInit(bindInfo.getInt("reInit"));
				}
				if (bindInfo.has("l")) {
					mReceiveModel.setTargetLocaleId(bindInfo
							.getString("l"));
				}
			}
			if (result.has("versionInfo")) {
				JSONObject versionInfo = result.getJSONObject("versionInfo");
				VersionModel versionModel = new VersionModel();
				// "advice" is read from the "r" object, not from "versionInfo", yet it is stored
				// on the version model.
				if (result.has("advice")) {
					versionModel.setAdvice(result.getInt("advice"));
				}
				if (versionInfo.has("message")) {
					versionModel.setMessage(versionInfo.getString("message"));
				}
				if (versionInfo.has("title")) {
					versionModel.setTitle(versionInfo.getString("title"));
				}
				if (versionInfo.has("latestVersion")) {
					versionModel.setLatestVersion(versionInfo.getString("latestVersion"));
				}
				if (versionInfo.has("releasetime")) {
					// Read as a long, so a non-numeric "releasetime" throws JSONException.
					versionModel.setReleaseTime(versionInfo.getLong("releasetime"));
				}
				if (versionInfo.has("url")) {
					versionModel.setUrl(versionInfo.getString("url"));
				}

				// Set even if none of the optional version keys were present, giving a model with
				// only defaults.
				mReceiveModel.setmVersionModel(versionModel);
			}
		}

		return mReceiveModel;
	};
}
