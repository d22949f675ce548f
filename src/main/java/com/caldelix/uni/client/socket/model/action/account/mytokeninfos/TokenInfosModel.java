package com.caldelix.uni.client.socket.model.action.account.mytokeninfos;

import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.client.store.db.model.TokenModel;

/**
 * One own SNS account and its token (null when the server sent none).
 */
public class TokenInfosModel {

	public SnsUserModel mSnsUserModel;
	public TokenModel token;

	public void setSnsUserModel(SnsUserModel mSnsUserModel) {
		this.mSnsUserModel = mSnsUserModel;
	}

	public void setToken(TokenModel token) {
		this.token = token;
	}
}
