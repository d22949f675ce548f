/*
 * Plain mutable record of one of my accounts; every field starts null and is set and read through
 * its own setter and getter, with no checks.
 */
package com.caldelix.uni.model;

/**
 * One of my own bound accounts, as the legacy ISSMyAccount table keeps it.
 */
public class ISSMyAccountModel {
	private String svrId, name, profileUrl, screenName, signature;
	/**
	 * A Boolean rather than boolean, so null can stand for a sex that is not set, apart from true
	 * and false.
	 */
	private Boolean sex;
	private ISSPlatformModel platform;

	public ISSMyAccountModel() {
	}

	public String getSvrId() {
		return svrId;
	}

	public void setSvrId(String svrId) {
		this.svrId = svrId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProfileUrl() {
		return profileUrl;
	}

	public void setProfileUrl(String profileUrl) {
		this.profileUrl = profileUrl;
	}

	public String getScreenName() {
		return screenName;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public Boolean getSex() {
		return sex;
	}

	public void setSex(Boolean sex) {
		this.sex = sex;
	}

	public ISSPlatformModel getPlatform() {
		return platform;
	}

	public void setPlatform(ISSPlatformModel platform) {
		this.platform = platform;
	}
}
