/*
 * Builds a UserInfoMineReceiveResponseHolder from a JSON response in two passes. First the ids to
 * report are read from the h.p3.p0o array; then each id is looked up in r.info and turned into an
 * SnsUserModel. The overloads differ only in whether the caller supplies the holder and whether
 * the message is still a string.
 */
package com.caldelix.uni.client.socket.receive.execute.userinfo.mine;

import com.caldelix.uni.client.socket.model.action.userinfo.mine.UserInfoMineModelKey;
import com.caldelix.uni.client.socket.model.action.userinfo.mine.UserInfoMineReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveParser;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.prinolix.utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取自己资料响应解析
 */
public class UserInfoMineParser {

	private UserInfoMineModelKey key=new UserInfoMineModelKey();
	
	public UserInfoMineReceiveResponseHolder parse(String msg) throws JSONException{
		return parse(new UserInfoMineReceiveResponseHolder(), new JSONObject(msg));
	}
	
	public UserInfoMineReceiveResponseHolder parse(JSONObject mJsonObject) throws JSONException{
		return parse(new UserInfoMineReceiveResponseHolder(), mJsonObject);
	}
	
	public UserInfoMineReceiveResponseHolder parse(UserInfoMineReceiveResponseHolder mReceiveModel, JSONObject mJsonObject) throws JSONException{
		
		ReceiveParser.parse(mReceiveModel, mJsonObject);
		
		JSONArray myIds=null;
		
		if(mJsonObject.has(key.h)){
			JSONObject infoObject=mJsonObject.getJSONObject(key.h);
			if(infoObject.has(key.p3)){
				if(infoObject.getJSONObject(key.p3).has(key.p0o)){
					myIds=infoObject.getJSONObject(key.p3).getJSONArray(key.p0o);
				}
			}
		}
		
		// Both parts are needed; if either r or the id array is missing, the holder keeps only the
		// common fields. Users are added in array order, and an id absent from r.info makes
		// getJSONObject throw.
		if(mJsonObject.has(key.r) && myIds!=null){
			JSONObject infoObject=mJsonObject.getJSONObject(key.r).getJSONObject(key.info);
			for(int i=0;i<myIds.length();i++){
				String uid=myIds.getString(i);
				SnsUserModel model=new SnsUserModel();
				model.setUserId(uid);
				
				if(!infoObject.getJSONObject(model.userId).has(key.info)){
					mReceiveModel.addUser(model);
					continue;
				}
				
				JSONObject userInfo=infoObject.getJSONObject(model.userId).getJSONObject(key.info);
				
				// Unlike the optional fields below, n and h must be present, or getString throws
				// JSONException and the whole parse fails.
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
				
				
				// The platform is the part of uid before its first colon, so "abc:123" gives
				// "abc", and an id without a colon makes substring throw.
				model.setInit(-2);
				// 用户ID格式为"平台:ID"
				model.setPlatform(uid.substring(0, uid.indexOf(":")));
				mReceiveModel.addUser(model);
			}
		}
		
		return mReceiveModel;
	}
}
