/*
 * Builds the bind request: toJson writes the account id, the token's three parts and the login
 * type onto the base object. The token is read when toJson runs, not when the model is built.
 */
package com.caldelix.uni.client.socket.model.action.account.bind;

import com.caldelix.uni.client.socket.model.SendModel;
import com.caldelix.uni.client.store.db.model.TokenModel;

import org.json.JSONException;
import org.json.JSONObject;

public class BindSendModel extends SendModel<BindReceiveResponseHolder> {

	private final BindModelKey key = new BindModelKey();

	private final TokenModel token;
	/** 0 from the login screen, 1 when the app binds again on its own. */
	private int loginType;

	public BindSendModel(BindTaskHolder mTaskHolder, TokenModel token) {
		super(mTaskHolder);
		this.token = token;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject json = super.toJson();
		// Same "platform:userId" form as the auto-login request.
		json.put(key.uid, token.platform + ":" + token.userId);
		JSONObject t = new JSONObject();
		t.put(key.tokens[0], token.tokenT);
		t.put(key.tokens[1], token.tokenO);
		t.put(key.tokens[2], token.tokenS);
		json.put(key.token, t);
		// loginType stays 0, the login-screen case, unless setLoginType is called.
		json.put(key.loginType, loginType);
		return json;
	}
}
