/*
 * Holds the JSON key strings for the indirect-self query: the id block goes under "p3", the
 * details under "info", and each user field uses a short key.
 */
package com.caldelix.uni.client.socket.model.action.userinfo.indirectself;

import com.caldelix.uni.client.socket.model.ModelKey;

public class IndirectSelfModelKey extends ModelKey {
	/** 查看详情的用户id列表对应的key */
	public final String otherIds = "p3";
	/** 信息对应的key */
	public final String info = "info";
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
