/*
 * Parses a personal-info response into an InfoReceiveResponseHolder. The single-argument overloads
 * create a fresh holder and delegate to the three-argument parse, which fills the common fields
 * through ReceiveParser. It then reads r.info as an object keyed by user id. Each entry whose
 * nested "info" carries a name "n" becomes an SnsUserModel with name, sort key, profile, optional
 * gender, address and description, and the platform derived from the id. Those models are added to
 * the holder, and other entries are dropped.
 */
package com.caldelix.uni.client.socket.receive.execute.querypersonalinfo.info;

import com.caldelix.uni.client.socket.model.action.querypersonalinfo.info.InfoModelKey;
import com.caldelix.uni.client.socket.model.action.querypersonalinfo.info.InfoReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveParser;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.prinolix.utils.AppUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoParser {
    private InfoModelKey key = new InfoModelKey();


    public InfoReceiveResponseHolder parse(String msg) throws JSONException {
        return parse(new InfoReceiveResponseHolder(), new JSONObject(msg));
    }

    public InfoReceiveResponseHolder parse(JSONObject mJsonObject) throws JSONException {
        return parse(new InfoReceiveResponseHolder(), mJsonObject);
    }

    public InfoReceiveResponseHolder parse(InfoReceiveResponseHolder mReceiveModel,
                                           JSONObject mJsonObject) throws JSONException {

        ReceiveParser.parse(mReceiveModel, mJsonObject);

        if (mJsonObject.has("r")) {
            JSONObject jsonObject = mJsonObject.getJSONObject("r");

            JSONObject infoObject = jsonObject.getJSONObject("info");

            Iterator<String> userIdKeys = infoObject.keys();
            while (userIdKeys.hasNext()) {

                // A model is created for every key but kept only when it passes both checks below.
                SnsUserModel model = new SnsUserModel();
                String userId = userIdKeys.next();
                model.setUserId(userId);


                JSONObject jsonObject1 = infoObject.getJSONObject(userId);
                // An entry without its own "info" object is skipped rather than failing the parse.
                if (!jsonObject1.has("info")) {
                    continue;
                }

                JSONObject jsonObject2 = infoObject.getJSONObject(model.userId);
                JSONObject userInfoObject = jsonObject2.getJSONObject("info");

                // An entry without "n" is dropped. Once "n" is present, "h" is required too: its
                // getString throws and aborts the whole parse.
                if (userInfoObject.has("n")) {

                    model.setUserName(userInfoObject.getString("n"));
                    // The sort key is the pinyin form of the name, computed after the name is set.
                    model.setSort(AppUtils.toPinyin(model.userName));
                    model.setProfile(userInfoObject.getString("h"));

                    // "g", "l" and "b" are optional; when one is absent, the model keeps whatever
                    // value it had for that field.
                    if (userInfoObject.has("g"))
                        model.setGender(userInfoObject.getBoolean("g"));

                    if (userInfoObject.has("l"))
                        model.setAddress(userInfoObject.getString("l"));

                    if (userInfoObject.has("b"))
                        model.setDesc(userInfoObject.getString("b"));

                    model.setPlatform(AppUtils.getPlatform(model.userId));

                    model.setInit(-2);

                    mReceiveModel.addUser(model);


                }
            }

        }

        return mReceiveModel;
    }

}
