/*
 * Builds a UserInfoWholeReceiveResponseHolder from two optional sections. The ids in h.p3.p0o are
 * added to the holder and recorded in a map keyed by platform. Each entry of r.info, keyed by user
 * id, has its nested info object turned into an SnsUserModel. That model is added under the id
 * mapped to its platform. Section h must be read first because the r loop looks up that map.
 */
package com.caldelix.uni.client.socket.receive.execute.userinfo.whole;

import com.caldelix.uni.client.socket.model.action.userinfo.whole.UserInfoWholeModekKey;
import com.caldelix.uni.client.socket.model.action.userinfo.whole.UserInfoWholeReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveParser;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.prinolix.utils.AppUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoWholeParser {
	private final String TAG;
	private UserInfoWholeModekKey key;

	public UserInfoWholeParser() {
		TAG = "UserInfoWholeParser";
		key = new UserInfoWholeModekKey();
	}

	public UserInfoWholeReceiveResponseHolder parse(String msg) throws JSONException {
		return parse(new UserInfoWholeReceiveResponseHolder(), new JSONObject(msg));
	}

	public UserInfoWholeReceiveResponseHolder parse(JSONObject mJsonObject) throws JSONException {
		return parse(new UserInfoWholeReceiveResponseHolder(), mJsonObject);
	}

	public UserInfoWholeReceiveResponseHolder parse(UserInfoWholeReceiveResponseHolder mReceiveModel, JSONObject mJsonObject) throws JSONException {
		ReceiveParser.parse(mReceiveModel, mJsonObject);

		// platform -> super user id
		HashMap<String, String> superUserIdMap = new HashMap<>();
		// sns user
		if (mJsonObject.has("h")) {
			JSONObject jn = mJsonObject.getJSONObject("h");
			if (jn.has("p3")) {
				if (jn.getJSONObject("p3").has("p0o")) {
					JSONArray ja = jn.getJSONObject("p3").getJSONArray("p0o");
					int count = ja.length();
					for (int i = 0; i < count; i++) {
						String id = ja.getString(i);
						// If two listed ids share a platform, the later one replaces the earlier
						// one in the map, but both are still added to the holder.
						superUserIdMap.put(AppUtils.getPlatform(id), id);
						mReceiveModel.addUser(id);
					}
				}
			}
		}

		// sns user
		if (mJsonObject.has("r")) {
			JSONObject jn = mJsonObject.getJSONObject("r").getJSONObject("info");
			// JSONObject key order is not guaranteed, so users may be added in any order.
			Iterator<String> it = jn.keys();


			while (it.hasNext()) {
				String id = it.next();
				SnsUserModel model = new SnsUserModel();
				model.setUserId(id);
				// Entries without an inner "info" object are skipped. getJSONObject throws if an
				// entry's value is not an object.
				if (!jn.getJSONObject(id).has("info")) continue;

				JSONObject jn1 = jn.getJSONObject(model.userId).getJSONObject("info");
				// An info object without "n" produces no model. Once "n" is present, "h" and "b"
				// are required, while "g" stays optional.
				if (jn1.has("n")) {
					model.setUserName(jn1.getString("n"));
					model.setSort(AppUtils.toPinyin(model.userName));
					model.setProfile(jn1.getString("h"));
					if (jn1.has("g")) model.setGender(jn1.getBoolean("g"));
					model.setDesc(jn1.getString("b"));
					// The platform comes from the same AppUtils.getPlatform call used when filling
					// the map, so the lookup keys match.
					model.setPlatform(AppUtils.getPlatform(model.userId));
					model.setInit(-2);// first to insert
					// When no listed id shares this platform, the map returns null, and the user
					// is added with a null super user id.
					mReceiveModel.addUser(superUserIdMap.get(model.platform), model);
				}
			}
		}

		return mReceiveModel;
	}
}
