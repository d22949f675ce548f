/*
 * Holds a chat session: IDs, name, draft, last-message data, unread count, group details kept as
 * plain strings, pin and type values, and optional lists of member accounts and profile strings.
 * String fields start empty, and the object references and lists start null. A copy constructor
 * duplicates the strings and numbers, and addProfiles creates the profile list on first use.
 */
package com.caldelix.uni.model;

import java.util.ArrayList;
import java.util.List;

public class ISSSessionModel {
	/**
	 * Account objects kept alongside the owner and me ID strings; the copy constructor does not
	 * copy them.
	 */
	private ISSAccountModel myAccount, ownerAccount;
	private String chatId = "", svrId = "", name = "", draft = "";
	private long lastMessageSentDate = 0l;
	private String lastMessageText = "";
	private int unreadMessagesCount = 0;
	/**
	 * members keeps all members in a single string rather than a list.
	 */
	private String announcement = "", owner = "", me = "", router = "", members = "";// 俺只要一个字符串就够了
	/**
	 * Defaults to 1, while every other int field starts at 0.
	 */
	private int flag = 1;
	private String profile = "";
	private boolean shieldGroup = false;

	private int stick;
	private int type;
	private long createTime;
	/**
	 * Both lists start null, so getAccounts and getProfiles return null until set; addProfiles
	 * creates profiles when it is needed.
	 */
	private List<ISSAccountModel> accounts;
	private List<String> profiles;
	
	public ISSSessionModel()
	{
	}
	public String getSvrId() {
		return svrId;
	}

	public void setSvrId(String svrId) {
		this.svrId = svrId;
	}

	public String getDraft() {
		return draft;
	}

	public void setDraft(String draft) {
		this.draft = draft;
	}

	public String getLastMessageText() {
		return lastMessageText;
	}

	public void setLastMessageText(String lastMessageText) {
		this.lastMessageText = lastMessageText;
	}

	public int getUnreadMessagesCount() {
		return unreadMessagesCount;
	}

	public void setUnreadMessagesCount(int unreadMessagesCount) {
		this.unreadMessagesCount = unreadMessagesCount;
	}

	
	public List<ISSAccountModel> getAccounts() {
		return accounts;
	}

	public void setAccounts(List<ISSAccountModel> accounts) {
		this.accounts = accounts;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getLastMessageSentDate() {
		return lastMessageSentDate;
	}

	public void setLastMessageSentDate(long lastMessageSentDate) {
		this.lastMessageSentDate = lastMessageSentDate;
	}

	public String getAnnouncement() {
		return announcement;
	}

	public void setAnnouncement(String announcement) {
		this.announcement = announcement;
	}

	public String getMe() {
		return me;
	}

	public void setMe(String me) {
		this.me = me;
	}

	public String getMembers() {
		return members;
	}

	public void setMembers(String members) {
		this.members = members;
	}

	public int getStick() {
		return stick;
	}

	public void setStick(int stick) {
		this.stick = stick;
	}
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	 
	
	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	
	public ISSAccountModel getMyAccount() {
		return myAccount;
	}

	public void setMyAccount(ISSAccountModel myAccount) {
		this.myAccount = myAccount;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
	/**
	 * Copies chatId through shieldGroup field by field. lastMessageText, myAccount, ownerAccount,
	 * accounts and profiles are left out, so the copy's lastMessageText is empty and the others
	 * are null. The argument must be non-null.
	 */
	public ISSSessionModel(ISSSessionModel session){

		this.chatId = session.getChatId();
		this.svrId = session.getSvrId();
		this.name = session.getName();
		this.draft = session.getDraft();
		this.lastMessageSentDate = session.getLastMessageSentDate();
		this.unreadMessagesCount = session.getUnreadMessagesCount();
		this.announcement = session.getAnnouncement();
		this.owner = session.getOwner();
		this.me = session.getMe();
		this.router = session.getRouter();
		this.members = session.getMembers();
		this.flag = session.getFlag();
		this.stick = session.getStick();
		this.type = session.getType();
		this.createTime = session.getCreateTime();
		this.profile = session.getProfile();
		this.shieldGroup = session.isShieldGroup();
	}
	public ISSAccountModel getOwnerAccount() {
		return ownerAccount;
	}
	public void setOwnerAccount(ISSAccountModel ownerAccount) {
		this.ownerAccount = ownerAccount;
	}
	public String getOwner() {
		return owner;
	}
	public void setOwner(String owner) {
		this.owner = owner;
	}
	
	public String getChatId() {
		return chatId;
	}
	public void setChatId(String chatId) {
		this.chatId = chatId;
	}
	public String getRouter() {
		return router;
	}
	public void setRouter(String router) {
		this.router = router;
	}
	public String getProfile() {
		return profile;
	}
	public void setProfile(String profile) {
		this.profile = profile;
	}
	public List<String> getProfiles() {
		return profiles;
	}
	public void setProfiles(List<String> profiles) {
		this.profiles = profiles;
	}
	/**
	 * Creates the list on the first call so the add never meets null. If setProfiles supplied a
	 * list, items go into that same list object, and the caller sees them too.
	 */
	public void addProfiles(String profileItem) {
		if(null == profiles){
			profiles = new ArrayList<String>();
		}
		this.profiles.add(profileItem);
	}
	public boolean isShieldGroup() {
		return shieldGroup;
	}
	public void setShieldGroup(boolean shieldGroup) {
		this.shieldGroup = shieldGroup;
	}
	
	
	
	
	
}
