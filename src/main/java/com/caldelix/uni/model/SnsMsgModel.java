/*
 * Pairs a stored message with its sender's user record in two public fields.
 */
package com.caldelix.uni.model;

import com.caldelix.uni.client.store.db.model.MsgModel;
import com.caldelix.uni.client.store.db.model.SnsUserModel;

public class SnsMsgModel
{
	public MsgModel msg;
	public SnsUserModel sender;

}
