/*
 * Holds a user's server ID, bio text and account list; every field starts null, and setAccounts
 * stores the list it is given as is.
 */
package com.caldelix.uni.model;

import java.util.List;

public class ISSUserModel {
	private String svrId;
	private String bio;//个性签名
	private List<ISSAccountModel> accounts;
	public ISSUserModel(){
		
	}
	public String getSvrId() {
		return svrId;
	}
	public void setSvrId(String svrId) {
		this.svrId = svrId;
	}
	public String getBio() {
		return bio;
	}
	public void setBio(String bio) {
		this.bio = bio;
	}
	public List<ISSAccountModel> getAccounts() {
		return accounts;
	}
	public void setAccounts(List<ISSAccountModel> accounts) {
		this.accounts = accounts;
	}
	
	
}
