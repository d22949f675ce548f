/*
 * Builds the album add or delete request by putting the image URL into the parent's JSON.
 */
package com.caldelix.uni.client.socket.model.action.localUser.opalbum;

import com.caldelix.uni.client.socket.model.SendModel;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class OpAlbumSendModel extends SendModel
{
	private OpAlbumModelKey key=new OpAlbumModelKey();
	

	public String url;
	public OpAlbumSendModel(TaskHolder mTaskHolder){
		super(mTaskHolder);

	}

	/**
	 * With kp true the URL key is also put into the inherited keep.
	 */
	public void setUrl(String url,boolean kp){
		this.url=url;
		if(kp)
			keep.put(key.url);
	}



	@Override
	public JSONObject toJson() throws JSONException
	{	
		JSONObject json=super.toJson();
		// A null url removes the key instead of storing null.
		json.put(key.url, url);
		return json;
	}
	
}
