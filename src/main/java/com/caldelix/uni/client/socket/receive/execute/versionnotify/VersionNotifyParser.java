/*
 * Turns a version-notify JSON message into a response holder. The string and object overloads each
 * create a fresh holder and defer to the three-argument parse, which fills the base fields before
 * reading the optional version block.
 */
package com.caldelix.uni.client.socket.receive.execute.versionnotify;

import com.caldelix.uni.client.socket.model.action.versionnotify.VersionNotifyModelKey;
import com.caldelix.uni.client.socket.model.action.versionnotify.VersionNotifyResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveParser;
import com.caldelix.uni.client.store.db.model.VersionModel;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionNotifyParser {

	private VersionNotifyModelKey key = new VersionNotifyModelKey();

	public VersionNotifyResponseHolder parse(String msg) throws JSONException {
		return parse(new VersionNotifyResponseHolder(), new JSONObject(msg));
	}

	public VersionNotifyResponseHolder parse(JSONObject mJsonObject)
			throws JSONException {
		return parse(new VersionNotifyResponseHolder(), mJsonObject);
	}

	public VersionNotifyResponseHolder parse(
			VersionNotifyResponseHolder mReceiveModel, JSONObject mJsonObject)
			throws JSONException {
		ReceiveParser.parse(mReceiveModel, mJsonObject);// 解析基类
		// Without an "r" object the holder's version stays unset. With one, all six fields must be
		// present, because each getter throws JSONException on a missing key; for example, an "r"
		// lacking "advice" fails the whole parse.
		if (mJsonObject.has("r")) {
			JSONObject jn = mJsonObject.getJSONObject("r");
			VersionModel version = new VersionModel();
			version.url = jn.getString("url");
			version.latestVersion = jn
					.getString("latestVersion");
			version.message = jn.getString("message");
			version.releaseTime = jn.getLong("releaseTime");
			version.title = jn.getString("title");
			version.advice = jn.getInt("advice");
			mReceiveModel.version = version;
		}

		return mReceiveModel;
	}

}
