/*
 * Holds one person's account on one platform as plain fields with getters and setters. A copy
 * constructor duplicates the profile data, creates a new platform object and recursively copies a
 * router account. String fields start empty rather than null, while sex, platform, router and
 * platformTypes start null.
 */
package com.caldelix.uni.model;

import java.util.List;

public class ISSAccountModel {
	private String svrId="", name="", profileUrl="",
			screenName="", location="", info="", signature="", bio="", pinyin="";
	private int installFlag = 0;//对应在android端获取人的状态
	private List<String> platformTypes = null;//该人存在的所有渠道
	/**
	 * A boxed Boolean, so besides true and false it can be null, which is its default.
	 */
	private Boolean sex;
	/**
	 * 是否为第一选择  默认为true
	 * 同一个人同一种平台可以有不同的账号 对他们进行合并
	 */
	private boolean isFirstChoose = true;
	/**
	 * 归属于谁   默认为空
	 */
	private String belongTo = "";
	private long friendsCount = 0L;
	/**
	 * Another account of the same type; the copy constructor follows it recursively, so a chain of
	 * routers is copied to its full depth.
	 */
	private ISSAccountModel router;
	private ISSPlatformModel platform;
	private int tempRelationShip = 0;
	public ISSAccountModel()
	{
	}
	
	/**
	 * Copies svrId, name, profileUrl, screenName, location, sex, signature, friendsCount, pinyin
	 * and installFlag; info, bio, platformTypes, isFirstChoose, belongTo and tempRelationShip keep
	 * their defaults in the copy.
	 */
	public ISSAccountModel(ISSAccountModel account){
		this.svrId = account.getSvrId();
		this.name = account.getName();
		this.profileUrl = account.getProfileUrl();
		this.screenName = account.screenName;
		this.location = account.getLocation();
		this.sex = account.getSex();
		this.signature = account.getSignature();
		this.friendsCount = account.getFriendsCount();
		this.svrId = account.getSvrId();
		this.pinyin = account.getPinyin();

		this.installFlag = account.getInstallFlag();
		// The source must have a platform, because the platform copy constructor reads its getters
		// at once. The copy gets its own platform object, so platform setters called on one
		// account do not reach the other.
		this.platform = new ISSPlatformModel(account.getPlatform());
		// The router is copied only when it exists and has a non-empty svrId; otherwise the copy's
		// router stays null. Example: a router whose svrId is "" is dropped.
		if(account.getRouter() != null && account.getRouter().getSvrId() != null && !account.getRouter().getSvrId().equalsIgnoreCase("")){

			ISSAccountModel account1 = new ISSAccountModel(account.getRouter());
			this.router = account1;
		}
	}
	public boolean isFirstChoose() {
		return isFirstChoose;
	}
	public void setFirstChoose(boolean isFirstChoose) {
		this.isFirstChoose = isFirstChoose;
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
	public Boolean getSex() {
		return sex;
	}
	public void setSex(Boolean sex) {
		this.sex = sex;
	}
	public String getSignature() {
		return signature;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}
	public ISSPlatformModel getPlatform() {
		return platform;
	}
	public void setPlatform(ISSPlatformModel platform) {
		this.platform = platform;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public long getFriendsCount() {
		return friendsCount;
	}
	public void setFriendsCount(long friendsCount) {
		this.friendsCount = friendsCount;
	}
	public ISSAccountModel getRouter() {
		return router;
	}
	public void setRouter(ISSAccountModel router) {
		this.router = router;
	}
	public int getTempRelationShip() {
		return tempRelationShip;
	}
	public void setTempRelationShip(int tempRelationShip) {
		this.tempRelationShip = tempRelationShip;
	}
	public String getBio() {
		return bio;
	}
	public void setBio(String bio) {
		this.bio = bio;
	}

	public int getInstallFlag() {
		return installFlag;
	}
	public void setInstallFlag(int installFlag) {
		this.installFlag = installFlag;
	}
	public List<String> getPlatformTypes() {
		return platformTypes;
	}
	public void setPlatformTypes(List<String> platformTypes) {
		this.platformTypes = platformTypes;
	}
	public String getPinyin() {
		return pinyin;
	}
	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}
	public String getBelongTo() {
		return belongTo;
	}
	public void setBelongTo(String belongTo) {
		this.belongTo = belongTo;
	}
}
