/*
 * Parses an account-update response into a holder of AccountUpdateModel entries. The shared
 * ReceiveParser fills the common fields first; then each object in the info array under r becomes
 * one model, appended in array order, which is the order AccountUpdateExecutor processes them in.
 */
package com.caldelix.uni.client.socket.receive.execute.account.update;

import com.caldelix.uni.client.socket.model.action.account.update.AccountUpdateModel;
import com.caldelix.uni.client.socket.model.action.account.update.AccountUpdateModelKey;
import com.caldelix.uni.client.socket.model.action.account.update.AccountUpdateResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountUpdateParser {
    private AccountUpdateModelKey key = new AccountUpdateModelKey();

    public AccountUpdateResponseHolder parse(String msg) throws JSONException {
        return parse(new AccountUpdateResponseHolder(), new JSONObject(msg));
    }

    public AccountUpdateResponseHolder parse(JSONObject mJsonObject) throws JSONException {
        return parse(new AccountUpdateResponseHolder(), mJsonObject);
    }

    public AccountUpdateResponseHolder parse(AccountUpdateResponseHolder mReceiveModel, JSONObject mJsonObject) throws JSONException {

        ReceiveParser.parse(mReceiveModel, mJsonObject);

        // Unlike the per-entry keys, info is required once r is present: a missing array or a
        // non-object element throws JSONException, which aborts the whole parse.
        if (mJsonObject.has(key.r)) {

            JSONObject jn = mJsonObject.getJSONObject(key.r);
            JSONArray array = jn.getJSONArray(key.info);

            int j = array.length();
            for (int i = 0; i < j; i++) {
                jn = array.getJSONObject(i);
                AccountUpdateModel model = new AccountUpdateModel();

                // Each field is copied only when its key exists, so absent keys leave the model's
                // defaults; key i gives bindStatus, lId localId, oId otherId, lt time and b the
                // type that picks the executor's handler.
                if (jn.has(key.i)) {
                    model.bindStatus = jn.getBoolean(key.i);
                }

                if (jn.has(key.lId)) {
                    model.localId = jn.getString(key.lId);
                }
                if (jn.has(key.oId)) {
                    model.otherId = jn.getString(key.oId);
                }
                if (jn.has(key.lt)) {
                    model.time = jn.getLong(key.lt);
                }
                if (jn.has(key.b)) {
                    model.type = jn.getInt(key.b);
                }

                mReceiveModel.addAccountUpdateModel(model);
            }
        }

        return mReceiveModel;
    }
}
