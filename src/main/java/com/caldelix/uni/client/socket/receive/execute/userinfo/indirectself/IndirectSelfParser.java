/*
 * Builds an IndirectSelfReceiveResponseHolder from a JSON response. The string and JSONObject
 * overloads create a fresh holder and call the three-argument parse. That parse first fills the
 * common fields through ReceiveParser, then turns each entry of r.info into one SnsUserModel.
 * Every profile field is optional here.
 */
package com.caldelix.uni.client.socket.receive.execute.userinfo.indirectself;

import com.caldelix.uni.client.socket.model.action.userinfo.indirectself.IndirectSelfModelKey;
import com.caldelix.uni.client.socket.model.action.userinfo.indirectself.IndirectSelfReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveParser;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.prinolix.utils.AppUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取间接数据响应解析类
 */
public class IndirectSelfParser {

	private IndirectSelfModelKey key=new IndirectSelfModelKey();
	
	public IndirectSelfReceiveResponseHolder parse(String msg) throws JSONException{
		
		return parse(new IndirectSelfReceiveResponseHolder(), new JSONObject(msg));
	}
	
	public IndirectSelfReceiveResponseHolder parse(JSONObject mJsonObject) throws JSONException{
		
		return parse(new IndirectSelfReceiveResponseHolder(), mJsonObject);
	}
	
	public IndirectSelfReceiveResponseHolder parse(IndirectSelfReceiveResponseHolder mReceiveModel, JSONObject mJsonObject) throws JSONException{
		
		ReceiveParser.parse(mReceiveModel, mJsonObject);
		
		// Without r the holder carries only the common fields; with r, the info object inside it
		// is required, or getJSONObject throws.
		if(mJsonObject.has(key.r)){
			JSONObject infoObject=mJsonObject.getJSONObject(key.r).getJSONObject(key.info);
			Iterator<String> it = infoObject.keys();
			while(it.hasNext()){
				SnsUserModel model=new SnsUserModel();
				model.setUserId(it.next());
				// An entry without its own info is still added, holding only the user id, with
				// neither init nor platform set.
				if(!infoObject.getJSONObject(model.userId).has(key.info)){
					mReceiveModel.addUser(model);
					continue;
				}
				
				JSONObject userInfo=infoObject.getJSONObject(model.userId).getJSONObject(key.info);
				
				if(userInfo.has(key.n)){
					model.setUserName(userInfo.getString(key.n));
					// Sort is derived from the name just set, so it stays unset when n is absent.
					model.setSort(AppUtils.toPinyin(model.userName));
				}
				if(userInfo.has(key.h)){
					model.setProfile(userInfo.getString(key.h));
				}
				if(userInfo.has(key.g)){
					model.setGender(userInfo.getBoolean(key.g));
				}
				if(userInfo.has(key.b)){
					model.setDesc(userInfo.getString(key.b));
				}
				
				
				// An id such as "abc:123" yields platform "abc"; an id with no colon makes indexOf
				// return -1 and substring throw StringIndexOutOfBoundsException, which the
				// executor's JSONException catch does not handle.
				model.setInit(-2);
				// 用户ID格式为"平台:ID"
				model.setPlatform(model.userId.substring(0, model.userId.indexOf(":")));
				mReceiveModel.addUser(model);
			}
		}
		
		
		
		return mReceiveModel;
	}
}
