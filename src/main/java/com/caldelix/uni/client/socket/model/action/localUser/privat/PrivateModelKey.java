/*
 * Names the JSON keys for a private-profile query request and the info, bio and photos fields read
 * from its reply.
 */
package com.caldelix.uni.client.socket.model.action.localUser.privat;

import com.caldelix.uni.client.socket.model.ModelKey;

public class PrivateModelKey extends ModelKey {

	  public final String queryType="p2";
	  public final String queryRule="p3";
	  public final String queryRoule="p4";
	  
	  /*查询信息返回的key*/
	  public final String info="info";
	  
	  public final String bio="bio";
	  public final String photos="photos";
	  public final String lt="lt";

    
}
