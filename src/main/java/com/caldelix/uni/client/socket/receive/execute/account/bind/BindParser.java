/*
 * Parses the bind reply into a BindReceiveResponseHolder. It fills the common fields, then reads
 * the login type from the "h" header. From the "r" object it reads bind details and a "pop" array
 * of users. For each user it builds an SnsUserModel and, when the user has an "a" object, a
 * separate TokenModel. Users and tokens go into two separate holder lists.
 */
package com.caldelix.uni.client.socket.receive.execute.account.bind;

import com.caldelix.uni.client.socket.model.action.account.bind.BindModelKey;
import com.caldelix.uni.client.socket.model.action.account.bind.BindReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveParser;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.client.store.db.model.TokenModel;
import com.prinolix.utils.AppUtils;
import com.prinolix.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * UserModel和TokeModel分开..
 * 
 */
public class BindParser {

	private BindModelKey key = new BindModelKey();
	private String tag = this.getClass().getSimpleName();

	public BindReceiveResponseHolder parse(String msg) throws JSONException {
		JSONObject mJsonObject = new JSONObject(msg);
		return parse(new BindReceiveResponseHolder(), mJsonObject);
	}

	public BindReceiveResponseHolder parse(JSONObject mJsonObject)
			throws JSONException {
		return parse(new BindReceiveResponseHolder(), mJsonObject);
	};

	public BindReceiveResponseHolder parse(
			BindReceiveResponseHolder mReceiveModel, JSONObject mJsonObject)
			throws JSONException {
		ReceiveParser.parse(mReceiveModel, mJsonObject);

		if (mJsonObject.has("h")) {
			JSONObject header = mJsonObject.getJSONObject("h");
			// "p5" is required once "h" exists. BindExecutor's exit decision depends on this
			// loginType.
			mReceiveModel.setLoginType(header.getInt("p5"));
		}

		if (mJsonObject.has("r")) {
			JSONObject result = mJsonObject.getJSONObject("r");

			// Unlike auto-login, these required keys sit directly in "r". A missing one throws and
			// leads to a forced logout.
			mReceiveModel.setStep(result.getInt("by"));
			mReceiveModel.setUserId(result.getString("o"));
			if (result.has("reInit")) {
				mReceiveModel.setInit(result.getInt("reInit"));
			}
			if (result.has("l")) {
				mReceiveModel
						.setTargetLocaleId(result.getString("l"));
			}
			if (result.has("ol")) {
				mReceiveModel.setSourceLocaleId(result
						.getString("ol"));
			}
			if (result.has("pop")) {
				// The list is replaced only when "pop" exists. Otherwise userModels keeps its
				// prior value.
				mReceiveModel.userModels = new ArrayList<SnsUserModel>();

				JSONArray users = result.getJSONArray("pop");
				int count = users.length();
				for (int i = 0; i < count; i++) {
					JSONObject user = users.getJSONObject(i);
					SnsUserModel model = new SnsUserModel();
					model.setUserId(user.getString("id"));
					// The platform is derived from the full "id" string. The token below reuses
					// it.
					model.setPlatform(AppUtils.getPlatform(model.userId));
					if (user.has("n")) {
						model.setUserName(user.getString("n"));
					}
					if (user.has("l")) {
						model.setAddress(user.getString("l"));
					}
					if (user.has("b")) {
						model.setDesc(user.getString("b"));
					}

					LogUtil.v(tag, "userid " + model.userId);
					LogUtil.v(tag, "before init " + model.init);
					// init is forced to -2 for every parsed user regardless of the JSON, and
					// selfInit comes from AppUtils.setInit(true, 0, 0). The log lines show the
					// value before and after.
					model.setSelfInit(AppUtils.setInit(true, 0, 0));
					model.setInit(-2);
					LogUtil.v(tag, "after init " + model.init);

					if (user.has("g")) {
						model.setGender(user.getBoolean("g"));
					}
					if (user.has("h")) {
						model.setProfile(user.getString("h"));
					}
					if (user.has("a")) {
						JSONObject tokenInfo = user.getJSONObject("a");
						TokenModel tokenModel = new TokenModel();

						tokenModel.setUserId(model.userId);
						tokenModel.setPlatform(model.platform);
						// This overwrites the user id set two lines above with the text after the
						// first colon. For example, "ab:42" becomes "42". With no colon, indexOf
						// gives -1, so substring(0) keeps the whole id.
						tokenModel.setUserId(model.userId.substring(model.userId
								.indexOf(":") + 1));
						if (tokenInfo.has("t")) {
							tokenModel.setTokenT(tokenInfo
									.getString("t"));
						}
						if (tokenInfo.has("s")) {
							tokenModel.setTokenS(tokenInfo
									.getString("s"));
						}
						if (tokenInfo.has("o")) {
							tokenModel.setTokenO(tokenInfo
									.getString("o"));
						}

						// A token is added only for users with an "a" object, so the token list
						// can be shorter than the user list and its positions need not match.
						mReceiveModel.addToken(tokenModel);
					}

					// The sort key comes from the user name, which stays unset when the "n" key
					// was absent.
					model.setSort(AppUtils.toPinyin(model.userName));

					mReceiveModel.addUserModel(model);
				}
			}
		}

		return mReceiveModel;
	};
}
