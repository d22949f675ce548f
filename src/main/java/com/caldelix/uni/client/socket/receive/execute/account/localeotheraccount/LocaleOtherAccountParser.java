/*
 * Parses a locale-account reply. ReceiveParser fills the common fields, and then the first key of
 * r.info is taken as the local id. Each entry of that id's "l" array becomes two models: an
 * SnsUserModel with the id and a platform from AppUtils, and an SnsUserRSModel that links the user
 * to the local id with an optional master flag. The local id is stored on the holder last. Both
 * single-argument overloads build a new holder and delegate.
 */
package com.caldelix.uni.client.socket.receive.execute.account.localeotheraccount;

import com.caldelix.uni.client.socket.model.action.account.localeaccount.LocaleAccountModelKey;
import com.caldelix.uni.client.socket.model.action.account.localeaccount.LocaleAccountReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveParser;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.client.store.db.model.SnsUserRSModel;
import com.prinolix.utils.AppUtils;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocaleOtherAccountParser {

	private LocaleAccountModelKey key = new LocaleAccountModelKey();

	public LocaleOtherAccountParser() {
	}

	public LocaleAccountReceiveResponseHolder parse(String msg)
			throws JSONException {
		return parse(new LocaleAccountReceiveResponseHolder(), new JSONObject(
				msg));
	}

	public LocaleAccountReceiveResponseHolder parse(JSONObject mJsonObject)
			throws JSONException {
		return parse(new LocaleAccountReceiveResponseHolder(), mJsonObject);
	}

	public LocaleAccountReceiveResponseHolder parse(
			LocaleAccountReceiveResponseHolder mReceiveModel,
			JSONObject mJsonObject) throws JSONException {
		ReceiveParser.parse(mReceiveModel, mJsonObject);
		key.getClass();
		if (mJsonObject.has("r")) {
			key.getClass();
			JSONObject jsonObject = mJsonObject.getJSONObject("r");
			key.getClass();
			JSONObject rInfo = jsonObject.getJSONObject("info");

			Iterator<String> keys = rInfo.keys();
			String localId;
			JSONArray jsonArray;
			JSONObject iJsonObject;
			SnsUserModel snsUserModel;
			SnsUserRSModel snsUserRSModel;

			// Only the first key the iterator yields is read, and any further local ids in info
			// are ignored. An empty info leaves the holder with no locale id and no users.
			if (keys.hasNext()) {
				localId = keys.next();
				iJsonObject = rInfo.getJSONObject(localId);
				jsonArray = iJsonObject.getJSONArray("l");
				int size = jsonArray.length();
				for (int i = 0; i < size; i++) {
					JSONObject mJsonObjectL = jsonArray.getJSONObject(i);
					snsUserModel = new SnsUserModel();
					key.getClass();
					snsUserModel.setUserId(mJsonObjectL.getString("id"));
					// The platform is derived from the user id string, so "id" must be read first.
					snsUserModel.setPlatform(AppUtils.getPlatform(snsUserModel.userId));
					mReceiveModel.addSnsUserModel(snsUserModel);
					snsUserRSModel = new SnsUserRSModel();
					snsUserRSModel.setLocalId(localId);
					// The relation reuses the id from snsUserModel, so both lists name the same
					// user at each index.
					snsUserRSModel.setUserId(snsUserModel.userId);
					key.getClass();
					if (mJsonObjectL.has("m")) {
						key.getClass();
						snsUserRSModel.setMaster(mJsonObjectL
								.getBoolean("m"));
					}
					mReceiveModel.addSnsUserRSModel(snsUserRSModel);
				}
				// The locale id is stored only after every entry of the array has been parsed.
				mReceiveModel.setLocaleId(localId);
			}
		}
		return mReceiveModel;
	}

}
