/*
 * Builds the private-profile query request, putting the query type and rule into the parent's JSON
 * along with an empty object under the queryRoule key. Setters with a kp flag also put the
 * matching key into the inherited keep.
 */
package com.caldelix.uni.client.socket.model.action.localUser.privat;

import com.caldelix.uni.client.socket.model.SendModel;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivateSendModel extends SendModel
{
	public String queryType;//查询的类型
	public String queryRule;
	public String queryRoule;//key为p4的内容
	private PrivateModelKey key=new PrivateModelKey();
	public PrivateSendModel(TaskHolder mTaskHolder){
		super(mTaskHolder);
	}
	public void setQueryType(String queryType){
		this.queryType=queryType;
	}
	/**
	 * Appends to a comma-separated list: addQueryType("bio") then addQueryType("photos") gives
	 * "bio,photos"; the first call only sets the value.
	 */
	public void addQueryType(String type){
		if(queryType==null)
			this.queryType=type;
		else
			this.queryType+=(","+type);
	}
	public void setQueryRule(String queryRule){
		this.queryRule=queryRule;
	}
	public void setQueryRoule(String queryRoule){
		this.queryRoule=queryRoule;//p4中的值放在这
	}
	
	
	
	public void setQueryType(String queryType,boolean kp){
		this.queryType=queryType;
		if(kp)
			keep.put(key.queryType);
		
	}
	public void setQueryRule(String queryRule,boolean kp){
		this.queryRule=queryRule;
		if(kp)
			keep.put(key.queryRule);
	}
	public void setQueryRoule(String queryRoule,boolean kp){
		this.queryRoule=queryRoule;//p4中的值放在这
		if(kp)
			keep.put(key.queryRoule);
	}
	@Override
	public JSONObject toJson() throws JSONException
	{

		JSONObject json = super.toJson();
		json.put(key.queryRoule, new JSONObject());//只能为''或{}
		// A null rule or type removes its key instead of storing null.
		json.put(key.queryRule, queryRule);
		json.put(key.queryType, queryType);
		
		return json;
	}
}
