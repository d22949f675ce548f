/*
 * Parses a token-info reply. ReceiveParser fills the common fields, and then the first key of
 * r.info is taken as a local id whose value is an array of user entries. Each entry becomes one
 * TokenInfosModel. It pairs an SnsUserModel, which holds the local id plus optional master, id,
 * gender, address, profile and name, with a TokenModel read from the nested a.a object when that
 * object exists. The single-argument overloads create a fresh holder and delegate to the
 * three-argument form.
 */
package com.caldelix.uni.client.socket.receive.execute.account.mytokeninfos;

import com.caldelix.uni.client.socket.model.action.account.mytokeninfos.TokenInfosModel;
import com.caldelix.uni.client.socket.model.action.account.mytokeninfos.TokenInfosModelKey;
import com.caldelix.uni.client.socket.model.action.account.mytokeninfos.TokenInfosResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveParser;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.client.store.db.model.TokenModel;
import com.prinolix.utils.AppUtils;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TokenInfosParser {

	private TokenInfosModelKey key = new TokenInfosModelKey();

	public TokenInfosParser() {
	}

	public TokenInfosResponseHolder parse(String msg) throws JSONException {
		return parse(new TokenInfosResponseHolder(), new JSONObject(msg));
	}

	public TokenInfosResponseHolder parse(JSONObject mJsonObject)
			throws JSONException {
		return parse(new TokenInfosResponseHolder(), mJsonObject);
	}

	public TokenInfosResponseHolder parse(TokenInfosResponseHolder mReceiveModel,
			JSONObject mJsonObject) throws JSONException {
		ReceiveParser.parse(mReceiveModel, mJsonObject);

		key.getClass();
		if (mJsonObject.has("r")) {
			key.getClass();
			JSONObject jsonObject = mJsonObject.getJSONObject("r");
			key.getClass();
			// Unlike the account parsers, a missing "info" is tolerated and leaves only the common
			// fields.
			if (jsonObject.has("info")) {
				key.getClass();
				// This fetches the same "r" object again from the top level, so jsonObject still
				// refers to r.
				jsonObject = mJsonObject.getJSONObject("r");
				key.getClass();
				JSONObject rJsonObject = jsonObject.getJSONObject("info");

				TokenInfosModel tokenInfosModel;

				Iterator<String> keys = rJsonObject.keys();
				String localId;
				// Only the first local id is read. Its value must be a JSON array itself, not an
				// object holding "l".
				if (keys.hasNext()) {
					localId = keys.next();
					JSONArray rJSONArray = rJsonObject.getJSONArray(localId);
					int size = rJSONArray.length();
					for (int i = 0; i < size; i++) {
						JSONObject iJsonObject = rJSONArray.getJSONObject(i);
						tokenInfosModel = new TokenInfosModel();

						SnsUserModel snsUserModel = new SnsUserModel();
						snsUserModel.setLocalId(localId);
						key.getClass();
						if (iJsonObject.has("m")) {
							key.getClass();
							snsUserModel.setMaster(iJsonObject.getBoolean("m"));
						}
						key.getClass();
						if (iJsonObject.has("id")) {
							key.getClass();
							snsUserModel.setUserId(iJsonObject.getString("id"));
							snsUserModel.setPlatform(AppUtils.getPlatform(snsUserModel.userId));
						}
						key.getClass();
						if (iJsonObject.has("g")) {
							// A "g" value that is not a boolean is caught and printed, so the rest
							// of the entry still parses. The other fields have no such guard.
							try {
								key.getClass();
								snsUserModel.setGender(iJsonObject
										.getBoolean("g"));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						key.getClass();
						if (iJsonObject.has("l")) {
							key.getClass();
							snsUserModel.setAddress(iJsonObject.getString("l"));
						}
						key.getClass();
						if (iJsonObject.has("h")) {
							key.getClass();
							snsUserModel.setProfile(iJsonObject.getString("h"));
						}
						key.getClass();
						if (iJsonObject.has("n")) {
							key.getClass();
							snsUserModel.setUserName(iJsonObject.getString("n"));
						}
						key.getClass();
						if (iJsonObject.has("a")) {
							key.getClass();
							JSONObject tokenObj = iJsonObject.getJSONObject("a");
							String platform = AppUtils.getPlatform(snsUserModel.userId);
							key.getClass();
							// Token fields sit one level deeper, at a.a. An "a" without an inner
							// "a" gives an entry with no token.
							if (tokenObj.has("a")) {
								key.getClass();
								tokenObj = tokenObj.getJSONObject("a");
								TokenModel tokenModel = new TokenModel();
								tokenModel.setPlatform(platform);
								if (snsUserModel.userId != null) {
									// The token user id keeps the text after the first colon, so
									// "x:42" becomes "42". An id with no colon stays whole,
									// because indexOf returns -1 and the substring starts at 0.
									tokenModel.setUserId(snsUserModel.userId.substring(snsUserModel.userId.indexOf(":") + 1));
								}
								key.getClass();
								if (tokenObj.has("t")) {
									key.getClass();
									tokenModel.setTokenT(tokenObj.getString("t"));
								}
								key.getClass();
								if (tokenObj.has("s")) {
									key.getClass();
									tokenModel.setTokenS(tokenObj.getString("s"));
								}
								key.getClass();
								if (tokenObj.has("o")) {
									key.getClass();
									tokenModel.setTokenO(tokenObj.getString("o"));
								}
								tokenInfosModel.setToken(tokenModel);
							}
						}
						tokenInfosModel.setSnsUserModel(snsUserModel);
						// Entries are added in array order, each with its user model set.
						mReceiveModel.addTokenInfosModel(tokenInfosModel);
					}
				}
			}
		}

		return mReceiveModel;
	}

}
