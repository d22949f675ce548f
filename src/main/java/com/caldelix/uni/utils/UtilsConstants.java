/*
 * Shared constants for the app: push-parameter and broadcast keys, query limits and polling rate,
 * and numeric status and type codes for messages, albums, files, sessions and choices. It also
 * holds server route names with numeric ids, platform letter prefixes and names, UI tags, and
 * client and service language codes. Most fields are final. QUERY_DB_LIMIT, QUERY_SERVER_LIMIT,
 * POLLING_RATE, the three emoji maps and notiTimestamp are mutable statics shared by the whole
 * process. The maps start as null because nothing here creates them.
 */
package com.caldelix.uni.utils;

import java.util.HashMap;
import java.util.List;

public class UtilsConstants {

	/**
	 * chat_id and session_id repeat the strings of BROADCAST_CHAT_CHAT_ID and
	 * BROADCAST_CHAT_SESSION_ID, so either constant reads the same map or extra entry.
	 */
	public static final String SERVER_PUSH_PARAMS_CHAT_ID = "chat_id";
	public static final String SERVER_PUSH_PARAMS_SESSION_ID = "session_id";
	public static final String SERVER_PUSH_PARAMS_ME_ID = "me_id";
	public static final String SERVER_PUSH_PARAMS_OTHER_ID = "other_id";
	public static final String SERVER_PUSH_PARAMS_CHAT_TYPE = "chat_type";

	/**
	 * Not final, so any code can change these limits at runtime and every later reader sees the
	 * new value.
	 */
	public static int QUERY_DB_LIMIT = 20;
	public static int QUERY_SERVER_LIMIT = 20;
	/**
	 * 60*1000 is folded to 60000 at compile time.
	 */
	public static int POLLING_RATE = 60*1000;
	
	public static final int BIND_BEING_Y = 1;
	public static final int BIND_BEEN_Y = 2;
	/**
	 * BIND_N is 0, so an int field that was never assigned already reads as not bound.
	 */
	public static final int BIND_N = 0;
	
	public static final int CHAT_TYPE_POINT = 0;
	public static final int CHAT_TYPE_GTOUP = 1;

	/**
	 * MSG_GET_NEW and MSG_GET_HISTORY both equal 2, so a comparison against either matches the
	 * same value, and they cannot both be case labels in one switch.
	 */
	public static final int MSG_GET_NEW = 2;
	public static final int MSG_GET_OLD = 1;
	public static final int MSG_GET_HISTORY = 2;
	
	/**
	 * MSG_GET_REFRESH equals MSG_GET_OLD (1), so the same switch rule applies to this pair.
	 */
	public static final int MSG_GET_REFRESH = 1;
	public static final int MSG_LIMIT = 20;
	
	/**
	 * Status codes start at 1. A default int of 0 therefore matches none of them.
	 */
	public static final int MSG_STATUS_SUCCESS = 1;
	public static final int MSG_STATUS_FAILED = 2;
	public static final int MSG_STATUS_SENDING = 3;
	public static final int MSG_STATUS_GETTING = 4;
	// 语音信息的已读状态
	public static final int MSG_STATUS_READ = 5;
	
	/**
	 * Album statuses reuse the same 1 to 4 numbering as the message statuses above.
	 */
	public static final int ALBUM_STATUS_SUCCESS = 1;
	public static final int ALBUM_STATUS_FAILED = 2;
	public static final int ALBUM_STATUS_SENDING = 3;
	public static final int ALBUM_STATUS_GETTING = 4;
	
	public static final int INFO_INIT_INCOMPLETE = 0;
	public static final int INFO_INIT_COMPLETE = 1;
	
	/**
	 * File type codes run from 11 to 14, so they never collide with the 1 to 4 picture types
	 * further down.
	 */
	public static final int FILE_TYPE_PIC_THUMBNAIL = 11;
	public static final int FILE_TYPE_MSG_PIC = 12;
	public static final int FILE_TYPE_ALBUM_PIC = 13;
	public static final int FILE_TYPE_VOICE = 14;
	
	public static final int MEMBER_STATUS_VISIABLE = 0;
	public static final int MEMBER_STATUS_INVISIABLE = 1;
	
	/**
	 * Stick, shield and trust flags use 1 for yes and 2 for no. Only trust gives 0 a meaning
	 * (unknown).
	 */
	public static final int SESSION_Y_STICK = 1;
	public static final int SESSION_N_STICK = 2;
	public static final int SESSION_SHIELD_Y = 1;
	public static final int SESSION_SHIELD_N = 2;
	public static final int SESSION_TRUST_Y = 1;
	public static final int SESSION_TRUST_N = 2;
	public static final int SESSION_UNKNOWN_TRUST = 0;
	
	public static final int PERSON_INFO_TYPE_FIRST = 1;
	public static final int PERSON_INFO_TYPE_SECOND = 2;
	public static final int PERSON_INFO_TYPE_CHAT = 3;
	
	/**
	 * Values 0 and 1 match CHAT_TYPE_POINT and CHAT_TYPE_GTOUP, and 2 adds a "none" choice.
	 */
	public static final int CHOOSE_CHAT_TYPE_POINT = 0;
	public static final int CHOOSE_CHAT_TYPE_GTOUP = 1;
	public static final int CHOOSE_CHAT_TYPE_NULL = 2;
	
	// 服务器各个路由
	public static final String PATH_P0O_STR = "p0o";
	/**
	 * Each route string has a numeric id. The p1 routes use 10 to 13 and the p2 routes use 20 to
	 * 22, but p1f is 23, so the id cannot be derived from the name.
	 */
	public static final int PATH_P0O_INT = 2;
	public static final String PATH_P1F_STR = "p1f";
	public static final int PATH_P1F_INT = 23;
	public static final String PATH_P1I_STR = "p1i";
	public static final int PATH_P1I_INT = 10;
	public static final String PATH_P1O_STR = "p1o";
	public static final int PATH_P1O_INT = 12;
	public static final String PATH_P1S_STR = "p1s";
	public static final int PATH_P1S_INT = 13;
	public static final String PATH_P1_STR = "p1";
	public static final int PATH_P1_INT = 11;
	public static final String PATH_P2I_STR = "p2i";
	public static final int PATH_P2I_INT = 20;
	public static final String PATH_P2O_STR = "p2o";
	public static final int PATH_P2O_INT = 22;
	public static final String PATH_P2_STR = "p2";
	public static final int PATH_P2_INT = 21;
	
	public static final int MSG_TYPE_MESSAGE = 0;
	public static final int MSG_TYPE_VOICE = 1;
	public static final int MSG_TYPE_PIC = 2;
	public static final int MSG_TYPE_VIDEO = 3;
	public static final int MSG_TYPE_LOC = 4;
	public static final int MSG_TYPE_PASTER = 9;
	// 本地信息类型
	public static final int MSG_TYPE_PIC_NATIVE_MSG = 1987;
	public static final int MSG_TYPE_PIC_NATIVE_MSG_THUMBNAIL = 1988;
	public static final int MSG_TYPE_PIC_NATIVE_ALBUM = 1989;
	public static final int MSG_TYPE_SYSTEM_MESSAGE_NATIVE = 1986;
	/**
	 * System-message codes run from 71 to 78 in declaration order, and router change is 700. The
	 * local-only codes above (1986 to 1989) sit well clear of these and of the 0 to 9 message
	 * types.
	 */
	public static final int MSG_TYPE_SYSTEM_MESSAGE_CREATE_SESSION = 71;
	public static final int MSG_TYPE_SYSTEM_MESSAGE_ADD_MEMBERS = 72;
	public static final int MSG_TYPE_SYSTEM_MESSAGE_DELETE_MEMBERS = 73;
	public static final int MSG_TYPE_SYSTEM_MESSAGE_EXIT_GROUP = 74;
	public static final int MSG_TYPE_SYSTEM_MESSAGE_CHANGE_GROUP_OWNER = 75;
	public static final int MSG_TYPE_SYSTEM_MESSAGE_CHANGE_GROUP_NAME = 76;
	public static final int MSG_TYPE_SYSTEM_MESSAGE_CHANGE_PROFILE = 77;
	public static final int MSG_TYPE_SYSTEM_MESSAGE_CHANGE_GROUP_NOTICE = 78;
	public static final int MSG_TYPE_SYSTEM_MESSAGE_CHANGE_ROUTER = 700;
	// 信息标记，声明是接受还是发送
	public static final int MSG_FLAG_NO_SUPPORT = 0;
	/**
	 * After plain from (1), to (2) and system (3), the from/to variants come in adjacent pairs:
	 * picture 4/5, voice 6/7, paster 8/9, location 10/11. 0 marks an unsupported message.
	 */
	public static final int MSG_FLAG_FROM = 1;
	public static final int MSG_FLAG_TO = 2;
	public static final int MSG_FLAG_SYSTEM = 3;
	public static final int MSG_FLAG_FROM_PIC = 4;
	public static final int MSG_FLAG_TO_PIC = 5;
	public static final int MSG_FLAG_FROM_VOICE = 6;
	public static final int MSG_FLAG_TO_VOICE = 7;
	public static final int MSG_FLAG_FROM_PASTER = 8;
	public static final int MSG_FLAG_TO_PASTER = 9;
	public static final int MSG_FLAG_FROM_LOC = 10;
	public static final int MSG_FLAG_TO_LOC = 11;
	
	public static final String FLAG_VERSION_SH = "versoin";
	
	public static final String FRIEND_FIRST = "friend_first";
	public static final String FRIEND_SECOND = "friend_second";
	
	// 平台账号第一个字母type
	public static final String SINA_TYPE_STR = "s";
	/**
	 * Each single-letter prefix is distinct. "u" for the account service is the same string as
	 * ROUTER_TYPE_POINT, so the two compare equal.
	 */
	public static final String TENCENT_TYPE_STR = "q";
	public static final String TWITTER_TYPE_STR = "t";
	public static final String FACEBOOK_TYPE_STR = "f";
	public static final String VK_TYPE_STR = "v";
	public static final String KAIXIN_TYPE_STR = "a";
	public static final String DOUBAN_TYPE_STR = "d";
	public static final String RENREN_TYPE_STR = "r";
	public static final String LINKEDIN_TYPE_STR = "k";
	public static final String XING_TYPE_STR = "x";
	public static final String GOOGLE_TYPE_STR = "g";
	public static final String SKYROCK_TYPE_STR = "i";
	public static final String ACCOUNT_SERVICE_TYPE_STR = "u";
	
	/**
	 * These names pair one-to-one with the letter prefixes above. The account service has no name
	 * entry.
	 */
	public static final String SINA_STR = "sina";
	public static final String TENCENT_STR = "tencent";
	public static final String TWITTER_STR = "twitter";
	public static final String FACEBOOK_STR = "facebook";
	public static final String VK_STR = "vk";
	public static final String KAIXIN_STR = "kaixin";
	public static final String DOUBAN_STR = "douban";
	public static final String RENREN_STR = "renren";
	public static final String LINKEDIN_STR = "linkedin";
	public static final String XING_STR = "xing";
	public static final String GOOGLE_STR = "google";
	public static final String SKYROCK_STR = "skyrock";
	
	public static final int UI_TAG_TOKEN_INVALID = 21;
	public static final int UI_TAG_ADDRESS_MENU = 11;
	public static final int UI_TAG_ADD_ADDRESS_BTN = 12;
	/**
	 * Each platform gets one tag from 101 to 112. Renren is 107 and douban is 108, even though
	 * douban is declared first.
	 */
	public static final int UI_TAG_ADD_ADDRESS_PLATFORM_SINA = 101;
	public static final int UI_TAG_ADD_ADDRESS_PLATFORM_TENCENT = 102;
	public static final int UI_TAG_ADD_ADDRESS_PLATFORM_TWITTER = 103;
	public static final int UI_TAG_ADD_ADDRESS_PLATFORM_FACEBOOK = 104;
	public static final int UI_TAG_ADD_ADDRESS_PLATFORM_VK = 105;
	public static final int UI_TAG_ADD_ADDRESS_PLATFORM_KAIXIN = 106;
	public static final int UI_TAG_ADD_ADDRESS_PLATFORM_DOUBAN = 108;
	public static final int UI_TAG_ADD_ADDRESS_PLATFORM_RENREN = 107;
	public static final int UI_TAG_ADD_ADDRESS_PLATFORM_LINKEDIN = 109;
	public static final int UI_TAG_ADD_ADDRESS_PLATFORM_XING = 110;
	public static final int UI_TAG_ADD_ADDRESS_PLATFORM_GOOGLE = 111;
	public static final int UI_TAG_ADD_ADDRESS_PLATFORM_SKYROCK = 112;
	
	
	public static final String ROUTER_TYPE_POINT = "u";
	public static final String ROUTER_TYPE_GROUP = "se";
	
	/**
	 * Client and service codes for the same language never match (zh vs zh_CN, zh_TW vs zh_Hant,
	 * en vs en_US), so one kind cannot be compared directly with the other.
	 */
	public static final String LANGUAGE_CLIENT_CN = "zh";
	public static final String LANGUAGE_CLIENT_HANT = "zh_TW";
	public static final String LANGUAGE_CLIENT_EN = "en";
	public static final String LANGUAGE_SERVICE_CN = "zh_CN";
	public static final String LANGUAGE_SERVICE_HANT = "zh_Hant";
	public static final String LANGUAGE_SERVICE_EN = "en_US";
	public static final String LANGUAGE_AUTO = "auto";
	
	public static final String RETURN_ERROR_FORCE_OUT = "force_out";
	// 图片类型
	public static final int PIC_TYPE_ALBUM = 1;
	/**
	 * Picture types 1 to 4 overlap the message and album status numbers, so a bare int does not
	 * show which set it belongs to.
	 */
	public static final int PIC_TYPE_MSG = 2;
	public static final int PIC_TYPE_MSG_THUMBNAIL = 3;
	public static final int PIC_TYPE_ALBUM_THUMBNAIL = 4;
	 
	/**
	 * HashMap compares List<Integer> keys by element equality, so a lookup list must hold the same
	 * integers in the same order. Changing a list after using it as a key makes its entry
	 * unreachable.
	 */
	public static HashMap<List<Integer>, String> EMOJIMAP;
	public static HashMap<String, Integer> EMOJIRESOURCES;
	public static HashMap<String, String> TOEMOJIMAP;
	
	// 绑定错误
	public static final String BIND_ERROR_NO_LOCAL_ID = "202002";
	
	
	
	// 消息状态的广播
	public static final String BROADCAST_ACTION_SOCKET_CHECK_TIMER = "broadcast_action_socket_check_timer";
	/**
	 * The chat broadcast carries its action type, chat id and session id under the three key
	 * strings that follow. The action type is one of the codes 1 to 4.
	 */
	public static final String BROADCAST_ACTION_CHAT = "broadcast_action_chat";
	public static final String BROADCAST_CHAT_ACTION_TYPE = "action_type";
	public static final String BROADCAST_CHAT_CHAT_ID = "chat_id";
	public static final String BROADCAST_CHAT_SESSION_ID = "session_id";
	public static final int BROADCAST_CHAT_ACTION_TYPE_UPDATE_CHAT = 1;
	public static final int BROADCAST_CHAT_ACTION_TYPE_UPDATE_SESSION = 2;
	public static final int BROADCAST_CHAT_ACTION_TYPE_NEW_MSG = 3;
	public static final int BROADCAST_CHAT_ACTION_TYPE_UPDATE_CHAT_MEMBERS = 4;
	
	public static final String BROADCAST_ADDRESS_CHANGE = "broadcast_address_change";
	public static final String BROADCAST_CHOOSE_CHANGE = "broadcast_choose_change";
	public static final String BROADCAST_MAIN_CHANGE = "broadcast_mian_change";
	
	public static final String BROADCAST_ACTION_NOTIFICATION_CLICK = "broadcast_action_notification_click";
	public static final int NOTIFICATION_CLICK = 1;
	/**
	 * Mutable static that starts at 0 and is shared by all code in the process.
	 */
	public static long notiTimestamp = 0;
}
