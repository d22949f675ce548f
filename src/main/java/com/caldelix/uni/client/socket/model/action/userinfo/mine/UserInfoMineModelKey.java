/*
 * Holds the JSON key strings for the user's own profile query: "p2" for the query type, "p3" for
 * the id block, and short keys for each profile field.
 */
package com.caldelix.uni.client.socket.model.action.userinfo.mine;

import com.caldelix.uni.client.socket.model.ModelKey;

public class UserInfoMineModelKey extends ModelKey {
	/** 查询方式的key */
	public final String queryType = "p2";
	/** 查看详情的用户id列表对应的key */
	public final String otherIds = "p3";
	/** 用户昵称 */
	public final String name = "n";
	/** 用户性别 */
	public final String gender = "g";
	/** 用户链接 */
	public final String url = "p";
	/** 用户头像 */
	public final String head = "h";
	/** 简介/描述 */
	public final String desc = "b";
	/** 地址 */
	public final String location = "l";
}
