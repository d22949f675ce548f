/*
 * Builds a UserInfoSpecifiedReceiveResponseHolder from a JSON response. After ReceiveParser fills
 * the common fields, each key of r.info is taken as a user id and becomes one SnsUserModel added
 * to the holder. The string and JSONObject overloads only create a new holder and call the
 * three-argument form.
 */
package com.caldelix.uni.client.socket.receive.execute.userinfo.specified;

import com.caldelix.uni.client.socket.model.action.userinfo.specified.UserInfoSpecifiedModekKey;
import com.caldelix.uni.client.socket.model.action.userinfo.specified.UserInfoSpecifiedReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveParser;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.prinolix.utils.AppUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取指定好友数据响应解析
 */
public class UserInfoSpecifiedParser {

	private UserInfoSpecifiedModekKey key=new UserInfoSpecifiedModekKey();
	
	public UserInfoSpecifiedReceiveResponseHolder parse(String msg) throws JSONException{
		
		return parse(new UserInfoSpecifiedReceiveResponseHolder(), new JSONObject(msg));
	}
	
	public UserInfoSpecifiedReceiveResponseHolder parse(JSONObject mJsonObject) throws JSONException{
		return parse(new UserInfoSpecifiedReceiveResponseHolder(), mJsonObject);
	}
	
	public UserInfoSpecifiedReceiveResponseHolder parse(UserInfoSpecifiedReceiveResponseHolder mReceiveModel, JSONObject mJsonObject) throws JSONException{
		
		ReceiveParser.parse(mReceiveModel, mJsonObject);
		
		// Without r, nothing beyond the common fields is set.
		if(mJsonObject.has(key.r)){
			JSONObject infoObject=mJsonObject.getJSONObject(key.r).getJSONObject(key.info);
			Iterator<String> it = infoObject.keys();
			while(it.hasNext()){
				SnsUserModel model=new SnsUserModel();
				model.setUserId(it.next());
				
				// An entry lacking its own info is added with only its id set.
				if(!infoObject.getJSONObject(model.userId).has(key.info)){
					mReceiveModel.addUser(model);
					continue;
				}
				
				JSONObject userInfo=infoObject.getJSONObject(model.userId).getJSONObject(key.info);
				
				// n and h are required here, so a user entry missing either makes getString throw
				// and the whole parse fails.
				model.setUserName(userInfo.getString(key.n));
				model.setSort(AppUtils.toPinyin(model.userName));
				model.setProfile(userInfo.getString(key.h));
				if(userInfo.has(key.g)){
					model.setGender(userInfo.getBoolean(key.g));
				}
				if(userInfo.has(key.l)){
					model.setAddress(userInfo.getString(key.l));
				}
				if(userInfo.has(key.b)){
					model.setDesc(userInfo.getString(key.b));
				}
				if(userInfo.has(key.p)){
					model.setUrl(userInfo.getString(key.p));
				}
				
				
				// The platform comes from the id, so "abc:123" gives "abc"; an id with no colon
				// makes substring throw StringIndexOutOfBoundsException.
				model.setInit(-2);
				// 用户ID格式为"平台:ID"
				model.setPlatform(model.userId.substring(0, model.userId.indexOf(":")));
				mReceiveModel.addUser(model);
			}
		}
		
		
		
		return mReceiveModel;
	}
}
