/*
 * Shared constants for the chat app: chat kinds, broadcast actions and extra keys, session and
 * member flags, message types and display flags, message statuses, third-party platform codes,
 * query limits and routing path codes. FunctionUtil reads the chat kind, message type, flag and
 * path constants. Most fields are final. The emoji maps, query limits and polling rate are plain
 * statics, so the maps stay null until assigned and the other values can be changed at run time.
 */
package com.prinolix.utils;

import java.util.HashMap;
import java.util.List;

public class UtilsConstants {

	/** 情感图对应的描述 */
	public static HashMap<List<Integer>, String> EMOJIMAP;
	/** 情感图对应的资源 */
	public static HashMap<String, Integer> EMOJIRESOURCES;
	/** 表情文字转表情图描述 */
	public static HashMap<String, String> TOEMOJIMAP;
	/** 安卓表情图描述开头 */
	public static final String PATH_MARKER = "marker";

	public static final String BROADCAST_ACTION_CHAT = "broadcast_action_chat";

	/**
	 * createSessionId hashes the sender id for 0 and the chat id for 1; any other value gives a
	 * null session id.
	 */
	public static final int CHAT_TYPE_POINT = 0;
	public static final int CHAT_TYPE_GTOUP = 1;
	
	public static final int BROADCAST_CHAT_ACTION_TYPE_UPDATE_CHAT = 1;
	public static final int BROADCAST_CHAT_ACTION_TYPE_UPDATE_SESSION = 2;
	public static final int BROADCAST_CHAT_ACTION_TYPE_NEW_MSG = 3;
	public static final int BROADCAST_CHAT_ACTION_TYPE_UPDATE_CHAT_MEMBERS = 4;
	public static final String BROADCAST_CHAT_ACTION_TYPE = "action_type";
	public static final String BROADCAST_CHAT_SESSION_ID = "session_id";
	public static final String BROADCAST_CHAT_CHAT_ID = "chat_id";

	/**
	 * Stick and shield flags use 1 for yes and 2 for no, so 0 matches neither.
	 */
	public static final int SESSION_Y_STICK = 1;
	public static final int SESSION_N_STICK = 2;
	public static final int SESSION_SHIELD_Y = 1;
	public static final int SESSION_SHIELD_N = 2;

	public static final int INFO_INIT_INCOMPLETE = 0;
	public static final int INFO_INIT_COMPLETE = 1;
	
	public static final String ROUTER_TYPE_POINT = "u";
	public static final String ROUTER_TYPE_GROUP = "se";
	
	public static final int MEMBER_STATUS_VISIABLE = 0;
	public static final int MEMBER_STATUS_INVISIABLE = 1;

	
	
	// 数据库部分
	public static final int MSG_LIMIT = 20;
	/**
	 * All media types lie below 70, so resumeMsgKey maps them to "c". convertMsgTypeToFlag has a
	 * case for each of them except MSG_TYPE_VIDEO (3), which falls back to the system flag.
	 */
	public static final int MSG_TYPE_MESSAGE = 0;
	public static final int MSG_TYPE_VOICE = 1;
	public static final int MSG_TYPE_PIC = 2;
	public static final int MSG_TYPE_VIDEO = 3;
	public static final int MSG_TYPE_LOC = 4;
	public static final int MSG_TYPE_PASTER = 9;
	// 本地使用消息类型
	public static final int MSG_TYPE_SYSTEM_MESSAGE_CREATE_SESSION = 71;
	/**
	 * From CREATE_SESSION (71) on, including 700 and 1986 below, every local system type is at
	 * least 70. resumeMsgKey therefore maps each to "o", and convertMsgTypeToFlag gives each the
	 * system flag.
	 */
	public static final int MSG_TYPE_SYSTEM_MESSAGE_ADD_MEMBERS = 72;
	public static final int MSG_TYPE_SYSTEM_MESSAGE_DELETE_MEMBERS = 73;
	public static final int MSG_TYPE_SYSTEM_MESSAGE_EXIT_GROUP = 74;
	public static final int MSG_TYPE_SYSTEM_MESSAGE_CHANGE_GROUP_OWNER = 75;
	public static final int MSG_TYPE_SYSTEM_MESSAGE_CHANGE_GROUP_NAME = 76;
	public static final int MSG_TYPE_SYSTEM_MESSAGE_CHANGE_PROFILE = 77;
	// 群用来改群公告的[群公告]
	public static final int MSG_TYPE_SYSTEM_MESSAGE_CHANGE_GROUP_NOTICE = 78;
	// 改路由
	public static final int MSG_TYPE_SYSTEM_MESSAGE_CHANGE_ROUTER = 700;
	// 本地消息
	public static final int MSG_TYPE_SYSTEM_MESSAGE_NATIVE = 1986;
	

	/**
	 * Send and receive flags come in pairs per media type, with the values of the app's message
	 * rows (com.caldelix.uni.utils.UtilsConstants). MSG_FLAG_SYSTEM (3) is the default that
	 * convertMsgTypeToFlag returns.
	 */
	public static final int MSG_FLAG_FROM = 1;
	public static final int MSG_FLAG_TO = 2;
	public static final int MSG_FLAG_SYSTEM = 3;
	public static final int MSG_FLAG_FROM_PIC = 4;
	public static final int MSG_FLAG_TO_PIC = 5;
	public static final int MSG_FLAG_FROM_VOICE = 6;
	public static final int MSG_FLAG_TO_VOICE = 7;
	/**
	 * These values follow no media order: location takes 10 and 11, while stickers take 8 and 9.
	 * Each flag therefore has to be looked up, as convertMsgTypeToFlag does; a received
	 * MSG_TYPE_PASTER (9) gives 8.
	 */
	public static final int MSG_FLAG_FROM_LOC = 10;
	public static final int MSG_FLAG_TO_LOC = 11;
	public static final int MSG_FLAG_FROM_PASTER = 8;
	public static final int MSG_FLAG_TO_PASTER = 9;
	

	/**
	 * Message statuses start at 1, so a zero value matches none of them.
	 */
	public static final int MSG_STATUS_SUCCESS = 1;
	public static final int MSG_STATUS_FAILED = 2;
	public static final int MSG_STATUS_SENDING = 3;
	public static final int MSG_STATUS_GETTING = 4;

	public static final int NOTIFICATION_CLICK = 1;
	public static final String BROADCAST_ACTION_NOTIFICATION_CLICK = "broadcast_action_notification_click";

	/**
	 * The four values pair up: MSG_GET_OLD equals MSG_GET_REFRESH (1), and MSG_GET_NEW equals
	 * MSG_GET_HISTORY (2). Comparing against them can't tell the two names of a pair apart.
	 */
	public static final int MSG_GET_OLD = 1;
	public static final int MSG_GET_REFRESH = 1;
	public static final int MSG_GET_NEW = 2;
	public static final int MSG_GET_HISTORY = 2;

	/** 个人信息第一次的类型 */
	public static final int PERSON_INFO_TYPE_FIRST = 1;
	/** 个人信息第二次的类型 */
	public static final int PERSON_INFO_TYPE_SECOND = 2;
	/** 个人信息从聊天界面进入 */
	public static final int PERSON_INFO_TYPE_CHAT = 3;

	/** 选取聊天对象的类型点 */
	public static final int CHOOSE_CHAT_TYPE_POINT = 0;
	/** 选取聊天对象的类型群组 */
	public static final int CHOOSE_CHAT_TYPE_GTOUP = 1;
	/** 不选取直接进入 */
	public static final int CHOOSE_CHAT_TYPE_NULL = 2;

	public static final String BROADCAST_ADDRESS_CHANGE = "broadcast_address_change";

	/** 第三方平台字符串 facebook */
	public static final String FACEBOOK_STR = "facebook";
	/** 第三方平台字符串 twitter */
	public static final String TWITTER_STR = "twitter";
	/** 第三方平台字符串 linkedin */
	public static final String LINKEDIN_STR = "linkedin";
	/** 第三方平台字符串 sina */
	public static final String SINA_STR = "sina";
	/** 第三方平台字符串 tencent */
	public static final String TENCENT_STR = "tencent";
	/** 第三方平台字符串 douban */
	public static final String DOUBAN_STR = "douban";
	/** 第三方平台字符串 renren */
	public static final String RENREN_STR = "renren";
	/** 第三方平台字符串 kaixin */
	public static final String KAIXIN_STR = "kaixin";

	/** 数据库保存的暗转第三方平台字符串 f */
	public static final String FACEBOOK_TYPE_STR = "f";
	/** 数据库保存的暗转第三方平台字符串 t */
	public static final String TWITTER_TYPE_STR = "t";
	/** 数据库保存的暗转第三方平台字符串 k */
	public static final String LINKEDIN_TYPE_STR = "k";
	/** 数据库保存的暗转第三方平台字符串 s */
	public static final String SINA_TYPE_STR = "s";
	/** 数据库保存的暗转第三方平台字符串 d */
	public static final String DOUBAN_TYPE_STR = "d";
	/** 数据库保存的暗转第三方平台字符串 q */
	public static final String TENCENT_TYPE_STR = "q";
	/** 数据库保存的暗转第三方平台字符串 r */
	public static final String RENREN_TYPE_STR = "r";
	/** 数据库保存的暗转第三方平台字符串 a */
	public static final String KAIXIN_TYPE_STR = "a";

	/** 查询消息的limit */
	public static int QUERY_DB_LIMIT = 20;
	/** 请求消息的rows */
	public static int QUERY_SERVER_LIMIT = 20;

	/** 查询人的第一次界面 */
	public static final String FRIEND_FIRST = "friend_first";
	/** 查询人的第二次界面 */
	public static final String FRIEND_SECOND = "friend_second";

	/** 轮询频率 单位毫秒 */
	public static int POLLING_RATE = 60000;
	

	// Routing表路由字段解析
	public static final String PATH_P0O_STR = "p0o";
	/**
	 * getIntFromStrPath maps these codes to ranks, ignoring case, and getMaxByPath keeps the
	 * largest rank. The tens digit groups p0 (2), p1 (10 to 13) and p2 (20 to 22). p1f at 23
	 * outranks every other code, and an unknown code ranks 0, below p0o.
	 */
	public static final int PATH_P0O_INT = 2;
	public static final String PATH_P1I_STR = "p1i";
	public static final int PATH_P1I_INT = 10;
	public static final String PATH_P1_STR = "p1";
	public static final int PATH_P1_INT = 11;
	public static final String PATH_P1O_STR = "p1o";
	public static final int PATH_P1O_INT = 12;
	public static final String PATH_P1S_STR = "p1s";
	public static final int PATH_P1S_INT = 13;
 	public static final String PATH_P2I_STR = "p2i";
	public static final int PATH_P2I_INT = 20;
	public static final String PATH_P2_STR = "p2";
	public static final int PATH_P2_INT = 21;
	public static final String PATH_P2O_STR = "p2o";
	public static final int PATH_P2O_INT = 22;
	public static final String PATH_P1F_STR = "p1f";
	public static final int PATH_P1F_INT = 23;

}
