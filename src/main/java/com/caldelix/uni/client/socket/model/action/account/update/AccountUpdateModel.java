package com.caldelix.uni.client.socket.model.action.account.update;

/**
 * One contact that joined the app: its SNS id, the local account now holding it, and how.
 */
public class AccountUpdateModel {
	public boolean bindStatus;
	public String localId;
	public String otherId;
	public long time;
	/** 1 first bind, 2 new bind, 3 moved from another local account */
	public int type;
}
