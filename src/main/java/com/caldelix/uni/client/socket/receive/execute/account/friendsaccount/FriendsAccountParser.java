/*
 * ReceiveParser first fills the common response fields. When an "r" object is present, each key of
 * r.info is then read as a local id. Each entry of that id's "l" array becomes one SnsUserRSModel,
 * which links the local id to the entry's "id" and its optional "m" master flag. Each id also
 * produces one LocalUserModel that carries only the id. The String and JSONObject overloads create
 * a fresh holder and delegate to the three-argument form.
 */
package com.caldelix.uni.client.socket.receive.execute.account.friendsaccount;

import com.caldelix.uni.client.socket.model.action.account.friendsaccount.FriendsAccountModelKey;
import com.caldelix.uni.client.socket.model.action.account.friendsaccount.FriendsAccountReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveParser;
import com.caldelix.uni.client.store.db.model.LocalUserModel;
import com.caldelix.uni.client.store.db.model.SnsUserRSModel;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendsAccountParser {

	private FriendsAccountModelKey key = new FriendsAccountModelKey();

	public FriendsAccountParser() {
	}

	public FriendsAccountReceiveResponseHolder parse(String msg)
			throws JSONException {
		return parse(new FriendsAccountReceiveResponseHolder(),
				new JSONObject(msg));
	}

	public FriendsAccountReceiveResponseHolder parse(JSONObject mJsonObject)
			throws JSONException {
		return parse(new FriendsAccountReceiveResponseHolder(), mJsonObject);
	}

	public FriendsAccountReceiveResponseHolder parse(
			FriendsAccountReceiveResponseHolder mReceiveModel,
			JSONObject mJsonObject) throws JSONException {
		ReceiveParser.parse(mReceiveModel, mJsonObject);

		key.getClass();
		// Without "r", only the fields set by ReceiveParser are filled.
		if (mJsonObject.has("r")) {
			key.getClass();
			JSONObject jsonObject = mJsonObject.getJSONObject("r");
			key.getClass();
			// getJSONObject throws JSONException when "info" is absent, so an "r" without "info"
			// fails the whole parse.
			JSONObject rInfo = jsonObject.getJSONObject("info");

			Iterator<String> keys = rInfo.keys();
			LocalUserModel localUserModel;
			JSONArray jsonArray;
			JSONObject iJsonObject;
			SnsUserRSModel snsUserRSModel;
			String localId;
			int size;
			while (keys.hasNext()) {
				localUserModel = new LocalUserModel();
				localId = keys.next();
				localUserModel.setLocalId(localId);
				iJsonObject = rInfo.getJSONObject(localId);
				// Each info value must be an object holding an "l" array, or the parse aborts. For
				// example, {"r":{"info":{"7":{"l":[{"id":"a"},{"id":"b","m":true}]}}}} yields two
				// link models for local id 7 and one local user.
				jsonArray = iJsonObject.getJSONArray("l");
				size = jsonArray.length();
				for (int i = 0; i < size; i++) {
					JSONObject mJsonObjectL = jsonArray.getJSONObject(i);
					snsUserRSModel = new SnsUserRSModel();
					key.getClass();
					snsUserRSModel.setUserId(mJsonObjectL.getString("id"));
					snsUserRSModel.setLocalId(localId);
					key.getClass();
					// Master is set only when "m" is present, so entries without it keep the
					// model's default.
					if (mJsonObjectL.has("m")) {
						key.getClass();
						snsUserRSModel.setMaster(mJsonObjectL
								.getBoolean("m"));
					}
					mReceiveModel.addModel(snsUserRSModel);
				}
				// The local user is added after its links, once every entry of its "l" array has
				// parsed.
				mReceiveModel.addLocalUsers(localUserModel);
			}
		}

		return mReceiveModel;
	}

}
