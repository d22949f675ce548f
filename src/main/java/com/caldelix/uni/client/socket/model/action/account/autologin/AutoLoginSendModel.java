/*
 * Builds the auto-login request: toJson adds the account id, the three token parts, device,
 * language, version and mobile id to the object the base class builds. Setters must run before
 * toJson, which reads every field when it is called.
 */
package com.caldelix.uni.client.socket.model.action.account.autologin;

import com.caldelix.uni.client.socket.model.SendModel;
import com.caldelix.uni.client.store.db.model.TokenModel;
import com.caldelix.uni.client.utils.FunctionUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoLoginSendModel extends SendModel<AutoLoginResponseHolder> {

	private final AutoLoginModelKey key = new AutoLoginModelKey();

	private final TokenModel token;
	/** Stays en_US until setLanguage is called. */
	private String language = "en_US";
	private String version;
	private String mobileId;

	public AutoLoginSendModel(AutoLoginTaskHolder mTaskHolder, TokenModel token) {
		super(mTaskHolder);
		this.token = token;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setMobileId(String mobileId) {
		this.mobileId = mobileId;
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject json = super.toJson();
		// Joined with a colon: platform 2 and user 12345 give "2:12345".
		json.put(key.uid, token.platform + ":" + token.userId);
		JSONObject t = new JSONObject();
		t.put(key.tokens[0], token.tokenT);
		t.put(key.tokens[1], token.tokenO);
		t.put(key.tokens[2], token.tokenS);
		json.put(key.token, t);
		json.put(key.device, "android");
		json.put(key.language, FunctionUtil.changeToServiceLocale(language));
		// org.json drops a key whose value is null, so a version or mobile id that was never set
		// is not sent.
		json.put(key.version, version);
		json.put(key.mobileId, mobileId);
		return json;
	}
}
