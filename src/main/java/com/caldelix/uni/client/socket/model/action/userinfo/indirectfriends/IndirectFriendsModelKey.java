/*
 * Holds the JSON key strings for the indirect-friends request and reply: the request's id block
 * goes under "p3", and each listed user's fields use short keys.
 */
package com.caldelix.uni.client.socket.model.action.userinfo.indirectfriends;

import com.caldelix.uni.client.socket.model.ModelKey;

public class IndirectFriendsModelKey extends ModelKey {
	/** 查看详情的用户id列表对应的key */
	public final String otherIds = "p3";
	/** 列表对应的key */
	public final String list = "l";
	/** 用户昵称 */
	public final String name = "n";
	/** 用户性别 */
	public final String gender = "g";
	/** 用户头像 */
	public final String head = "h";
	/** 简介/描述 */
	public final String desc = "b";
	/** 用户id */
	public final String id = "id";
}
