/*
 * Builds the trust list from the key.r result. Inside it, key.info maps each user id to an entry
 * whose own key.info object holds that user's profile fields. One SnsUserModel is made for each
 * entry that has such an object, and models are added in the order infoObject.keys() yields the
 * ids.
 */
package com.caldelix.uni.client.socket.receive.execute.trust.trustlist;

import com.caldelix.uni.client.socket.model.action.trust.trustlist.TrustListModelKey;
import com.caldelix.uni.client.socket.model.action.trust.trustlist.TrustListReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveParser;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.prinolix.utils.AppUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class TrustListParser {

    private static TrustListModelKey key = new TrustListModelKey();

    public TrustListReceiveResponseHolder parse(String msg) throws JSONException {
        return parse(new TrustListReceiveResponseHolder(), new JSONObject(msg));
    }

    public TrustListReceiveResponseHolder parse(JSONObject mJsonObject) throws JSONException {
        return parse(new TrustListReceiveResponseHolder(), mJsonObject);
    }

    public TrustListReceiveResponseHolder parse(TrustListReceiveResponseHolder mReceiveModel, JSONObject mJsonObject) throws JSONException {

        ReceiveParser.parse(mReceiveModel, mJsonObject);
        if (mJsonObject.has(key.r)) {
            JSONObject resultObject = mJsonObject.getJSONObject(key.r);
            if (resultObject.has(key.info)) {
                JSONObject infoObject = resultObject.getJSONObject(key.info);
                Iterator<String> keys = infoObject.keys();
                while (keys.hasNext()) {
                    String id = keys.next();
                    // getJSONObject throws if an entry is not an object, which aborts the whole
                    // parse rather than skipping that id.
                    JSONObject jsonObject = infoObject.getJSONObject(id);
                    // Entries lacking key.info are skipped and add no model.
                    if (jsonObject.has(key.info)) {
                        JSONObject userInfo = infoObject.getJSONObject(id).getJSONObject(key.info);
                        SnsUserModel snsUserModel = new SnsUserModel();
                        snsUserModel.setUserId(id);
                        // The platform is derived from the id key by AppUtils.getPlatform, not
                        // read from the entry.
                        snsUserModel.setPlatform(AppUtils.getPlatform(snsUserModel.userId));
                        // Each profile field is optional, and a missing one leaves its setter
                        // uncalled. Gender uses getBoolean, so a value that is neither a boolean
                        // nor a boolean string throws JSONException.
                        if (userInfo.has(key.n)) {
                            snsUserModel.setUserName(userInfo.getString(key.n));
                        }
                        if (userInfo.has(key.l)) {
                            snsUserModel.setAddress(userInfo.getString(key.l));
                        }
                        if (userInfo.has(key.b)) {
                            snsUserModel.setDesc(userInfo.getString(key.b));
                        }
                        if (userInfo.has(key.g)) {
                            snsUserModel.setGender(userInfo.getBoolean(key.g));
                        }
                        if (userInfo.has(key.h)) {
                            snsUserModel.setProfile(userInfo.getString(key.h));
                        }
                        // The sort value is computed from userName after the optional fields are
                        // read, so it reflects the name set here. When key.n is absent, it uses
                        // whatever userName already held.
                        snsUserModel.setSort(AppUtils.toPinyin(snsUserModel.userName));
                        snsUserModel.setInit(-2);
                        mReceiveModel.addSnsUserModel(snsUserModel);
                    }
                }
                return mReceiveModel;
            }
        }
        return mReceiveModel;
    }
}
