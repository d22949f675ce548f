/*
 * Names the JSON keys used to send a protected-profile query and to read the bio, photo URLs,
 * background and other fields from its reply.
 */
package com.caldelix.uni.client.socket.model.action.localUser.myprotect;

import com.caldelix.uni.client.socket.model.ModelKey;

public class MyProtectedModelKey extends ModelKey {

	  public final String queryType="p2";
	  public final String queryRule="p3";
	  public final String queryRoule="p4";
	  
	 
	  /*查询信息返回的key*/
	  public final String p0o="p0o";
	  public final String infos="infos";
	  public final String info="info";
	  
	  public final String bio="bio";
	  public final String photos="photos";
	  public final String photo="url";
	  public final String backgrond="g";
	  public final String lt="lt";
    
}
