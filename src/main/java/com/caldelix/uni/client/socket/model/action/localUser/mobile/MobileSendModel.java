/*
 * Builds the mobile ID update request by adding the mobile ID to the parent's JSON under the key
 * from MobileModelKey.
 */
package com.caldelix.uni.client.socket.model.action.localUser.mobile;

import com.caldelix.uni.client.socket.model.SendModel;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileSendModel extends SendModel
{

	public String mobileId;
	private MobileModelKey key=new MobileModelKey();
	public MobileSendModel(TaskHolder mTaskHolder){
		super(mTaskHolder);
	}
	public void setMobileId(String mobileId){
		this.mobileId=mobileId;	
	}
	/**
	 * With kp true the mobile ID key is also put into the inherited keep.
	 */
	public void setMobileId(String mobileId,boolean kp){
		this.mobileId=mobileId;
		if(kp)
			keep.put(key.mobileId);
	}


	@Override
	public JSONObject toJson() throws JSONException
	{

		JSONObject json = super.toJson();	
		// A null mobileId makes JSONObject.put remove the key rather than store null.
		json.put(key.mobileId, mobileId);
		return json;
	}
}
