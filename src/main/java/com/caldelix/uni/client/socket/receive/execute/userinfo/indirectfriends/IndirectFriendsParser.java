/*
 * Parses an indirect-friends message into a response holder of users grouped by platform. The
 * string and JSONObject overloads create a fresh holder and delegate to the three-argument form.
 * That form fills the common fields through ReceiveParser. From the "h" header it picks an id-list
 * key and collects those ids per platform. It then builds an SnsUserModel for each entry under
 * "r"."info" and adds it to the holder under that entry's platform key.
 */
package com.caldelix.uni.client.socket.receive.execute.userinfo.indirectfriends;

import com.caldelix.uni.client.socket.model.action.userinfo.indirectfriends.IndirectFriendsModelKey;
import com.caldelix.uni.client.socket.model.action.userinfo.indirectfriends.IndirectFriendsReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveParser;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.prinolix.utils.AppUtils;
import com.prinolix.utils.FunctionUtil;
import com.prinolix.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndirectFriendsParser {
    /**
     * Used as the log tag for the per-user trace output.
     */
    private final String TAG = getClass().getSimpleName();

    private IndirectFriendsModelKey key = new IndirectFriendsModelKey();

    public IndirectFriendsParser() {
    }

    public IndirectFriendsReceiveResponseHolder parse(String msg) throws JSONException {
        return parse(new IndirectFriendsReceiveResponseHolder(), new JSONObject(msg));
    }

    public IndirectFriendsReceiveResponseHolder parse(JSONObject mJsonObject) throws JSONException {
        return parse(new IndirectFriendsReceiveResponseHolder(), mJsonObject);
    }


    public IndirectFriendsReceiveResponseHolder parse(IndirectFriendsReceiveResponseHolder mReceiveModel, JSONObject mJsonObject) throws JSONException {
        // Common fields are parsed first, so they are set even if the header or result sections
        // are missing.
        ReceiveParser.parse(mReceiveModel, mJsonObject);

        HashMap<String, String> superUserIdMap = new HashMap<>();

        if (mJsonObject.has("h")) {
            JSONObject hJsonObject = mJsonObject.getJSONObject("h");
            // The id list is read only when "h" has a "p3" object; otherwise the header adds
            // nothing.
            if (hJsonObject.has("p3")) {
                // All header key names, not just the "p" ones, are passed to getMaxByPath.
                ArrayList<String> numericals = new ArrayList<>();
                Iterator<String> keys = hJsonObject.keys();
                while (keys.hasNext()) {
                    numericals.add(keys.next());
                }
                // pick the id list key from the highest path found among the header keys
                String superKey = "p1i";
                // Results 2, 10, 12 and 23 select "p0o", "p1i", "p1o" and "p1f"; any other result
                // keeps the default "p1i".
                switch (FunctionUtil.getMaxByPath(numericals)) {
                    case 2:
                        superKey = "p0o";
                        break;
                    case 10:
                        superKey = "p1i";
                        break;
                    case 12:
                        superKey = "p1o";
                        break;
                    case 23:
                        superKey = "p1f";
                        break;
                }

                String mKey = superKey;
                if (hJsonObject.getJSONObject("p3").has(mKey)) {
                    JSONArray mJsonArray = hJsonObject.getJSONObject("p3").getJSONArray(mKey);
                    int jsonLength = mJsonArray.length();
                    for (int i = 0; i < jsonLength; i++) {
                        // Keyed by the platform derived from each id, so a later id on the same
                        // platform replaces an earlier one; for example ids a1 and a2 mapping to
                        // one platform leave only a2.
                        superUserIdMap.put(AppUtils.getPlatform(mJsonArray.getString(i)), mJsonArray.getString(i));
                    }
                }
            }
        }
        // A missing "r" skips user parsing, but when "r" exists without an "info" object
        // getJSONObject throws and the whole parse fails.
        if (mJsonObject.has("r")) {
            JSONObject rJsonObject = mJsonObject.getJSONObject("r");
            JSONObject infoJsonObject = rJsonObject.getJSONObject("info");
            Iterator<String> iterator = infoJsonObject.keys();
            while (iterator.hasNext()) {
                String platform = iterator.next();
                if (infoJsonObject.has(platform)) {
                    // Every value under "info" must be an array of objects, or a JSONException
                    // aborts the parse.
                    JSONArray platformArray = infoJsonObject.getJSONArray(platform);

                    for (int i = 0; i < platformArray.length(); i++) {
                        // For example, under platform "x", an entry {"id":"a","n":"b","h":"c"}
                        // becomes a user with id a, name b and profile c, gender unset, stored
                        // under "x".
                        JSONObject mFriendJsonObject = platformArray.getJSONObject(i);
                        SnsUserModel mSnsUserModel = new SnsUserModel();
                        // The "id", "n" and "h" fields are required; a missing one throws here or
                        // in the setters below and abandons the remaining users.
                        LogUtil.v(TAG, "id:" + mFriendJsonObject.getString("id") + "$name:" + mFriendJsonObject.getString("n"));
                        mSnsUserModel.setUserId(mFriendJsonObject.getString("id"));
                        mSnsUserModel.setUserName(mFriendJsonObject.getString("n"));
                        // The sort key is the pinyin of the display name, so ordering follows its
                        // pinyin spelling.
                        mSnsUserModel.setSort(AppUtils.toPinyin(mFriendJsonObject.getString("n")));
                        mSnsUserModel.setProfile(mFriendJsonObject.getString("h"));
                        // Gender is optional and is left at the model's default when "g" is
                        // absent.
                        if (mFriendJsonObject.has("g"))
                            mSnsUserModel.setGender(mFriendJsonObject.getBoolean("g"));
                        // Every user parsed here gets init -2.
                        mSnsUserModel.setInit(-2);
                        // The stored platform comes from the user id, while the grouping key
                        // passed to putUser is the "info" key, so the two can differ.
                        mSnsUserModel.setPlatform(AppUtils.getPlatform(mSnsUserModel.userId));
                        mReceiveModel.putUser(platform, mSnsUserModel);
                    }
                }
            }
        }
        // The same holder that was passed in is returned, now carrying both the common fields and
        // any parsed users.
        return mReceiveModel;
    }
}
