/*
 * Orders a user list so that users whose userId appears in snsRSUsers come first and all others
 * follow, each group sorted by SnsUserModel's natural ordering. Callers fill the public userList
 * and snsRSUsers fields, then call getrUserList, which rebuilds rUserList on every call and
 * updates localPosition as a side effect, so getLocalPosition reflects only the latest such call.
 */
package com.caldelix.uni.util;

import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.client.store.db.model.SnsUserRSModel;

import java.util.ArrayList;
import java.util.Collections;

public class SnsLocalRUsersUtil {
	
	private ArrayList<SnsUserModel> rUserList;
	private int localPosition;

	public ArrayList<SnsUserModel>  getrUserList() {
		rUserList = new  ArrayList<SnsUserModel>();
		
		
		ArrayList<SnsUserModel> instalList  = new  ArrayList<SnsUserModel>();
		ArrayList<SnsUserModel> uninstalList  = new  ArrayList<SnsUserModel>();
		
		// With a null or empty userList the returned list is empty and localPosition keeps
		// whatever value it had before.
		if (userList != null && !userList.isEmpty()) {
			
			
			for(int i = 0; i < userList.size(); i ++){
				SnsUserModel user = userList.get(i);
				boolean isInstal = false;
				if (snsRSUsers != null && !snsRSUsers.isEmpty()) {
					for (int j = 0; j < snsRSUsers.size(); j++) {
						
						SnsUserRSModel userR = snsRSUsers.get(j);
						
						if (user.userId.equals(userR.userId)) {
							instalList.add(user);
							isInstal = true;
							break;
						}

					}
				}
				
				if (!isInstal) {
					uninstalList.add(user);
				}
				
			}
			
			Collections.sort(instalList);
			Collections.sort(uninstalList);
			
			// index of the last installed user, or -1 when there is none
			if(instalList.size() == 0){
				localPosition = -1;
			}else{
				localPosition = instalList.size() -1 ;
			}
			
			// Example: five users of whom two match give the two matched users at indexes 0 and 1,
			// then the three others, and localPosition 1.
			rUserList.addAll(instalList);
			rUserList.addAll(uninstalList);
			
		}
		return rUserList;
	}
	
	public void setrUserList(ArrayList<SnsUserModel>  rUserList) {
		this.rUserList = rUserList;
    }

	public int getLocalPosition() {
		return localPosition;
	}

	public void setLocalPosition(int localPosition) {
		this.localPosition = localPosition;
	}
	

	public ArrayList<SnsUserModel> userList;
	public ArrayList<SnsUserRSModel> snsRSUsers;
}
