/*
 * Builds a MyProtectedReceiveResponseHolder from a JSON reply. ReceiveParser fills the common
 * fields first. Then, if an "r" object is present, the first entry of its "info" map becomes a
 * LocalUserModel with the local id, bio, background and photo URLs. The String and JSONObject
 * overloads only create the holder and delegate to the three-argument parse.
 */
package com.caldelix.uni.client.socket.receive.execute.localuser.myprotect;

import com.caldelix.uni.client.socket.model.action.localUser.myprotect.MyProtectedReceiveResponseHolder;
import com.caldelix.uni.client.socket.model.action.localUser.protect.ProtectedModelKey;
import com.caldelix.uni.client.socket.receive.execute.ReceiveParser;
import com.caldelix.uni.client.store.db.model.LocalUserModel;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyProtectedParser {

	private ProtectedModelKey key;
	
	public MyProtectedParser() {
		key=new ProtectedModelKey();
	}
	
	public MyProtectedReceiveResponseHolder parse(String msg) throws JSONException{
		return parse(new MyProtectedReceiveResponseHolder(), new JSONObject(msg));
	}
	
	public MyProtectedReceiveResponseHolder parse(JSONObject mJsonObject) throws JSONException{
		return parse(new MyProtectedReceiveResponseHolder(), mJsonObject);
	}
	
	public MyProtectedReceiveResponseHolder parse(MyProtectedReceiveResponseHolder mReceiveModel, JSONObject mJsonObject) throws JSONException{
        ReceiveParser.parse(mReceiveModel,mJsonObject);
        // Without "r", the holder is returned with only what ReceiveParser set and no local user.
        if(mJsonObject.has("r")){
            JSONObject jsonObject=mJsonObject.getJSONObject("r");

            // Once "r" exists, "info" is required. getJSONObject throws JSONException if "info" is
            // absent or not an object, and that exception leaves this method.
            JSONObject infoObject=jsonObject.getJSONObject("info");
            Iterator<String> keys=infoObject.keys();
            // only the first user entry in "info" is read
            if(keys.hasNext()){
                // An empty "info" object skips this block, so no local user is set.
                LocalUserModel localUserModel=new LocalUserModel();
                // The map key is the user's local id, and the same key is used to fetch that
                // user's fields. Example:
                // {"r":{"info":{"42":{"bio":"hi","photos":[{"url":"a"},{"url":"b"}]}}}} yields
                // localId "42", desc "hi", init 1 and photos a then b, with the background left
                // unset.
                localUserModel.setLocalId(keys.next());
                JSONObject userObject=infoObject.getJSONObject(localUserModel.localId);
                if(userObject.has("bio")) {
                    localUserModel.setDesc(userObject.getString("bio"));
                }
                if(userObject.has("g")) {
                    localUserModel.setBackgroud(userObject.getString("g"));
                }

                // init is set to 1 whenever a user entry exists, even if bio, g and photos are all
                // absent.
                localUserModel.setInit(1);
                if(userObject.has("photos")){
                    JSONArray photosArray=userObject.getJSONArray("photos");
                    for(int i=0,n=photosArray.length();i<n;i++){
                        JSONObject photoObject=photosArray.getJSONObject(i);
                        // Each photo element must be an object with a string "url". Otherwise
                        // JSONException is thrown and the whole parse fails.
                        localUserModel.addPhoto(photoObject.getString("url"));
                    }

                }
                mReceiveModel.setLocalUser(localUserModel);
            }
        }
		return mReceiveModel;
	}
}
