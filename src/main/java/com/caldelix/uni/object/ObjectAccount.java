/*
 * A holder filled only through setters: uid, name, profile and platform of one account, with no
 * getters to read them back.
 */
package com.caldelix.uni.object;

import com.caldelix.uni.model.ISSPlatformModel;

/**
 * One SNS account of the id_list in a bind answer.
 */
public class ObjectAccount {
	private String uid;
	private String user_name;
	private String user_profile;
	/**
	 * The platform is held as an ISSPlatformModel, not a letter or type number.
	 */
	private ISSPlatformModel platform;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public void setUser_profile(String user_profile) {
		this.user_profile = user_profile;
	}

	public void setPlatform(ISSPlatformModel platform) {
		this.platform = platform;
	}
}
