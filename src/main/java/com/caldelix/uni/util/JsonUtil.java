/*
 * Converts JSON replies from the app's server into result and model objects, mostly by walking
 * them with org.json, and uses Gson for a few whole-object or string-list round trips. Most resume
 * methods parse the text, copy the integer "status" into the result, and read the "result" object
 * only when that status is 200; otherwise they return an object holding only the status.
 * resumeChatInfos and resumeMsgs both pass their "chats" array to resumeChatInfosByJSONArray,
 * which turns each chat into one session per "me_id" entry and gathers every account it sees.
 * Every method is static and builds its own parser or Gson instance, so no state is shared between
 * calls, and a missing required key surfaces to the caller as a JSONException.
 */
package com.caldelix.uni.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.caldelix.uni.R;
import com.caldelix.uni.model.AlbumModel;
import com.caldelix.uni.model.ISSAccountModel;
import com.caldelix.uni.model.ISSMessageModel;
import com.caldelix.uni.model.ISSPlatformModel;
import com.caldelix.uni.model.ISSSessionModel;
import com.caldelix.uni.object.ObjectAccount;
import com.caldelix.uni.object.ObjectAddGroupMembersResult;
import com.caldelix.uni.object.ObjectAdviceInfo;
import com.caldelix.uni.object.ObjectBindSnsResult;
import com.caldelix.uni.object.ObjectChangeDefaultAccountResult;
import com.caldelix.uni.object.ObjectChatInfosResult;
import com.caldelix.uni.object.ObjectChooseFriendsFirstDegreeResult;
import com.caldelix.uni.object.ObjectChooseFriendsSecondDegreeResult;
import com.caldelix.uni.object.ObjectCreateGroupResult;
import com.caldelix.uni.object.ObjectExitGroupResult;
import com.caldelix.uni.object.ObjectFatherSonAccounts;
import com.caldelix.uni.object.ObjectFeedBackResult;
import com.caldelix.uni.object.ObjectFriendInfoResult;
import com.caldelix.uni.object.ObjectFriendsResult;
import com.caldelix.uni.object.ObjectGetMsgsResult;
import com.caldelix.uni.object.ObjectGroupNameResult;
import com.caldelix.uni.object.ObjectInviteResult;
import com.caldelix.uni.object.ObjectLinkedinMe;
import com.caldelix.uni.object.ObjectLoginResult;
import com.caldelix.uni.object.ObjectLogoutResult;
import com.caldelix.uni.object.ObjectMyMessageResult;
import com.caldelix.uni.object.ObjectMyNodesResult;
import com.caldelix.uni.object.ObjectOauthLinkedinToken;
import com.caldelix.uni.object.ObjectOnOffChatResult;
import com.caldelix.uni.object.ObjectOptionSnsResult;
import com.caldelix.uni.object.ObjectOwnerChangeResult;
import com.caldelix.uni.object.ObjectPager;
import com.caldelix.uni.object.ObjectPar;
import com.caldelix.uni.object.ObjectPushNodesResult;
import com.caldelix.uni.object.ObjectRefreshGroupNoticeResult;
import com.caldelix.uni.object.ObjectRemoveMemberResult;
import com.caldelix.uni.object.ObjectRouteLogCountResult;
import com.caldelix.uni.object.ObjectSendMsgResult;
import com.caldelix.uni.object.ObjectServerTime;
import com.caldelix.uni.object.ObjectShieldChatGroupResult;
import com.caldelix.uni.object.ObjectSignatureResult;
import com.caldelix.uni.object.ObjectVersionResult;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static conversion helpers; callers never need an instance, and every call creates its
 * own JSONObject or Gson, so calls do not depend on each other's order.
 */
public class JsonUtil {
	@SuppressWarnings("unused")
	private static final String TAG = "JsonUtil";
	
	/**
	 * list<String> 转成json
	 * 
	 * @param listString
	 *            要转化的字符串列表
	 * @return 字符串json
	 */
	public static String generateListStringJson(List<String> listString) {
		// Gson writes the list as a JSON array of strings, for example ["a","b"];
		// resumeListStringJson turns that text back into a List<String>.
		Gson gson = new Gson();
		String result = gson.toJson(listString);
		return result;
	}
	
	
	/**
	 * Serializes the whole ObjectFriendsResult by reflection over its fields; jsonStrToObject is
	 * the matching reader, so the two stay compatible only while the class's field names are
	 * unchanged.
	 */
	public static String generateObjectToString(ObjectFriendsResult resultObject) {
		Gson gson = new Gson();
		String jsonStr = gson.toJson(resultObject);
		return jsonStr;
	}
	
	public static ObjectFriendsResult jsonStrToObject(String jsonStr){
		Gson gson = new Gson();  
		// Gson returns null for a null or empty input string instead of throwing, so callers of
		// this reader can receive null.
		ObjectFriendsResult resultObject = gson.fromJson(jsonStr,ObjectFriendsResult.class);
		return resultObject;
	}
	
	/**
	 * Reflection-based Gson round trip for ObjectMyNodesResult, paired with jsonStrToNodes below;
	 * it is separate from resumeMyNodes, which parses the server's own wire format.
	 */
	public static String generateNodesToString(ObjectMyNodesResult resultObject) {
		Gson gson = new Gson();
		String jsonStr = gson.toJson(resultObject);
		return jsonStr;
	}
	
	public static ObjectMyNodesResult jsonStrToNodes(String jsonStr){
		Gson gson = new Gson();  
		ObjectMyNodesResult resultObject = gson.fromJson(jsonStr,ObjectMyNodesResult.class);
		return resultObject;
	}

	/**
	 * Parses a reply whose result.chats array holds chat descriptions; the per-chat work is
	 * delegated so that resumeMsgs can reuse it on the chats embedded in a message batch.
	 */
	public static ObjectChatInfosResult resumeChatInfos(String json)
			throws JSONException {
		ObjectChatInfosResult result = new ObjectChatInfosResult();
		JSONObject jsonObject = new JSONObject(json);
		result.setStatus(jsonObject.getInt("status"));
		// On any status other than 200 the accounts and chat list are never set, so they keep
		// whatever defaults ObjectChatInfosResult gives them.
		if (result.getStatus() == 200) {
			JSONArray chatsObject = jsonObject.getJSONObject("result")
					.getJSONArray("chats");
			ObjectChatInfosResult chatsInfos = JsonUtil
					.resumeChatInfosByJSONArray(chatsObject);
			result.setAccounts(chatsInfos.getAccounts());
			result.setChatInfos(chatsInfos.getChatInfos());
		}
		return result;
	}

	/**
	 * Turns each chat object into one ISSSessionModel per id in its "me_id" array, plus
	 * ISSAccountModel entries for the router and members. Type 0 chats and all other types differ
	 * in how the session svrId and name are derived and in whether the shield flag is read.
	 * Accounts from all chats go into one list with no de-duplication, so a user present in two
	 * chats appears twice.
	 */
	public static ObjectChatInfosResult resumeChatInfosByJSONArray(
			JSONArray chatsObject) throws JSONException {
		List<ISSAccountModel> accounts = new ArrayList<ISSAccountModel>();
		List<ISSSessionModel> chatInfos = new ArrayList<ISSSessionModel>();
		ObjectChatInfosResult result = new ObjectChatInfosResult();
		for (int i = 0; i < chatsObject.length(); i++) {
			ISSSessionModel chatInfo = new ISSSessionModel();
			JSONObject chatObject = chatsObject.getJSONObject(i);
			// chat_id, group_notice, group_name, type, create_time and group_profile are required;
			// a missing key throws and aborts the whole array, not just this chat.
			chatInfo.setChatId(chatObject.getString("chat_id"));

			chatInfo.setAnnouncement(chatObject.getString("group_notice"));

			// The owner is optional; when the key is absent or JSON null, the owner is left at the
			// model's default.
			if (!chatObject.isNull("group_owner_id")) {
				chatInfo.setOwner(chatObject.getString("group_owner_id"));
			}
			chatInfo.setName(chatObject.getString("group_name"));
			chatInfo.setType(chatObject.getInt("type"));
			chatInfo.setCreateTime(chatObject.getLong("create_time"));
			chatInfo.setProfile(chatObject.getString("group_profile"));
			// A freshly parsed chat has no message history here, so the preview fields get local
			// defaults: the current time, a fixed placeholder text, not stuck, zero unread and
			// flag 1.
			chatInfo.setLastMessageSentDate(System.currentTimeMillis());
			chatInfo.setLastMessageText("你现在可以聊天了");
			chatInfo.setStick(0);
			chatInfo.setUnreadMessagesCount(0);
			chatInfo.setFlag(1);
			// Each id in me_id becomes a separate session for the same chat; for example me_id
			// ["a","b"] yields two sessions that share every chat field but differ in me and
			// svrId.
			JSONArray meIds = chatObject.getJSONArray("me_id");
			// shield_status is optional and is consulted only in the non-zero-type branch below.
			JSONObject shieds = null;
			if (!chatObject.isNull("shield_status")) {
				shieds = chatObject.getJSONObject("shield_status");
			}
			// Type 0 chats build their svrId from the member list and take their name from a
			// member, not from group_name.
			if (chatInfo.getType() == 0) {
				JSONObject routerObject = chatObject.getJSONObject("router");
				// The router account is added only when its name is present and not null; once it
				// is, uid, bio, profile and platform_type are all required.
				if (!routerObject.isNull("name")) {
					ISSAccountModel account = new ISSAccountModel();
					account.setName(routerObject.getString("name"));
					account.setSvrId(routerObject.getString("uid"));
					account.setInfo(routerObject.getString("bio"));
					account.setProfileUrl(routerObject.getString("profile"));
					ISSPlatformModel platform = new ISSPlatformModel();
					platform.setType(routerObject.getString("platform_type"));
					account.setPlatform(platform);
					accounts.add(account);
				}
				
				JSONArray membersObject = chatObject.getJSONArray("members");
				List<ISSAccountModel> focusAccounts =new ArrayList<ISSAccountModel>();
				// Maps each member uid to its display name so each session's name can be looked up
				// after the session's own id has been removed from the member list.
				Map<String,String> names = new HashMap<String,String>();
				for (int j = 0; j < membersObject.length(); j++) {
					ISSAccountModel focusAccount = new ISSAccountModel();
					JSONObject memberObject = membersObject.getJSONObject(j);
					focusAccount.setName(memberObject.getString("name"));
					focusAccount.setSvrId(memberObject.getString("uid"));
					focusAccount.setInfo(memberObject.getString("bio"));
					focusAccount.setProfileUrl(memberObject.getString("profile"));
					ISSPlatformModel platform = new ISSPlatformModel();
					platform.setType(memberObject.getString("platform_type"));
					focusAccount.setPlatform(platform);
					focusAccounts.add(focusAccount);
					names.put(focusAccount.getSvrId(), focusAccount.getName());
				}
				// The chat-level member string is built with an empty "me" and is carried into
				// every session created below.
				chatInfo.setMembers(FunctionUtil.createMembersByAccounts(
						focusAccounts, ""));
				accounts.addAll(focusAccounts);
				for (int j = 0; j < meIds.length(); j++) {
					ISSSessionModel session = new ISSSessionModel(chatInfo);
					session.setMe(meIds.getString(j));
					// svrId is an MD5 hash of the member string built for this particular me,
					// followed by "+" and the me id, so the same chat gives each local identity a
					// distinct id.
					session.setSvrId(FunctionUtil.MD5(FunctionUtil.createMembersByAccounts(
							focusAccounts, session.getMe())
							+ "+" + session.getMe()));
					// The lookup succeeds only when createMembersByRemoveMe returns exactly one
					// uid that is a key in names; any other result leaves the session name null.
					session.setName(names.get(FunctionUtil.createMembersByRemoveMe(session.getMembers(), session.getMe())));
					chatInfos.add(session);
				}
			} else {
				// Non-zero-type chats: members are parsed the same way, but no router account and
				// no name map are built.
				List<ISSAccountModel> focusAccounts =new ArrayList<ISSAccountModel>();
				JSONArray membersObject = chatObject.getJSONArray("members");
				for (int j = 0; j < membersObject.length(); j++) {
					ISSAccountModel focusAccount = new ISSAccountModel();
					JSONObject memberObject = membersObject.getJSONObject(j);
					focusAccount.setName(memberObject.getString("name"));
					focusAccount.setSvrId(memberObject.getString("uid"));
					focusAccount.setInfo(memberObject.getString("bio"));
					focusAccount.setProfileUrl(memberObject.getString("profile"));
					ISSPlatformModel platform = new ISSPlatformModel();
					platform.setType(memberObject.getString("platform_type"));
					focusAccount.setPlatform(platform);
					focusAccounts.add(focusAccount);
				}
				chatInfo.setMembers(FunctionUtil.createMembersByAccounts(
						focusAccounts,""));
				accounts.addAll(focusAccounts);
				for (int j = 0; j < meIds.length(); j++) {
					ISSSessionModel session = new ISSSessionModel(chatInfo);
					session.setMe(meIds.getString(j));
					// Here svrId depends only on the chat and the identity; for example chat_id
					// "c1" and me "u9" hash the string "c1+u9".
					session.setSvrId(FunctionUtil.MD5(session.getChatId()+"+"+session.getMe()));
					// shield_status may be absent for a chat
					if (shieds != null) {
						// getBoolean throws JSONException when shield_status lacks a key for this
						// me id, which aborts the whole chats array.
						session.setShieldGroup(shieds.getBoolean(session.getMe()));
					}
					chatInfos.add(session);
				}
			}
		}
		result.setAccounts(accounts);
		result.setChatInfos(chatInfos);
		return result;
	}

	/**
	 * Parses the first-degree friend picker reply: result.list holds objects with "id" and
	 * "install_flag", and result.userMap maps each id to its account details.
	 */
	public static ObjectChooseFriendsFirstDegreeResult resumeChooseFriendsFirstDegree(
			String json) throws JSONException {
		ObjectChooseFriendsFirstDegreeResult result = new ObjectChooseFriendsFirstDegreeResult();
		JSONObject jsonObject = new JSONObject(json);
		result.setStatus(jsonObject.getInt("status"));
		if (result.getStatus() == 200) {
			JSONObject resultObject = jsonObject.getJSONObject("result");
			JSONArray oList = resultObject.getJSONArray("list");
			JSONObject oUserMap = resultObject.getJSONObject("userMap");
			List<ISSAccountModel> accounts = new ArrayList<ISSAccountModel>();
			for (int i = 0; i < oList.length(); i++) {
				String id = oList.getJSONObject(i).getString("id");
				// Every listed id must have a userMap entry; otherwise getJSONObject throws.
				JSONObject oAccount = oUserMap.getJSONObject(id);
				ISSPlatformModel platform = new ISSPlatformModel();
				// The platform type is the id's prefix before the first ':', for example "abc:123"
				// gives "abc"; an id with no ':' makes indexOf return -1 and substring throw
				// StringIndexOutOfBoundsException, not JSONException.
				platform.setType(id.substring(0, id.indexOf(":")));
				ISSAccountModel account = new ISSAccountModel();
				account.setSvrId(oAccount.getString("uid"));
				account.setName(oAccount.getString("name"));
				account.setProfileUrl(oAccount.getString("profile"));
				// install_flag comes from the list item, while name, uid and profile come from
				// userMap.
				account.setInstallFlag(oList.getJSONObject(i).getInt("install_flag"));
				account.setPlatform(platform);
				accounts.add(account);
			}
			result.setAccounts(accounts);
			// In this reply "pager" is a plain integer, unlike the second-degree and friends
			// replies, where it is an object with index and timestamp.
			result.setPager(resultObject.getInt("pager"));
			return result;
		} else {
			return result;
		}
	}

	/**
	 * Parses the second-degree friend reply, where each list entry has the shape {"<id>":
	 * {"install_flag": n}} and userMap supplies the name and profile for each id.
	 */
	public static ObjectChooseFriendsSecondDegreeResult resumeChooseFriendsSecondDegree(
			String json) throws JSONException {
		ObjectChooseFriendsSecondDegreeResult result = new ObjectChooseFriendsSecondDegreeResult();
		JSONObject jsonObject = new JSONObject(json);
		result.setStatus(jsonObject.getInt("status"));
		if (result.getStatus() == 200) {
			JSONObject resultObject = jsonObject.getJSONObject("result");

			JSONArray friends_list = resultObject.getJSONArray("list");
			JSONObject userMap = resultObject.getJSONObject("userMap");
			JSONObject pagerObject = resultObject.getJSONObject("pager");
			List<ISSAccountModel> accounts = new ArrayList<ISSAccountModel>();
			ObjectPager pager = new ObjectPager();
			pager.setIndex(pagerObject.getInt("index"));
			pager.setTimestamp(pagerObject.getLong("timestamp"));
			for (int i = 0; i < friends_list.length(); i++) {
				String id = "";
				JSONObject oId = friends_list.getJSONObject(i);
				// The id is the entry's key, not a field; only the first key an entry's iterator
				// returns is read, so any further keys are ignored.
				Iterator<String> it = oId.keys();
				if (it.hasNext()) {
					id = it.next();
				}
				JSONObject accountObject = userMap.getJSONObject(id);
				ISSPlatformModel platform = new ISSPlatformModel();
				// Unlike the first-degree parser, the platform type comes from
				// FunctionUtil.resolveIdToPlatformType, and svrId is the map key itself rather
				// than a uid field.
				platform.setType(FunctionUtil.resolveIdToPlatformType(id));
				ISSAccountModel account = new ISSAccountModel();
				account.setSvrId(id);
				account.setInstallFlag(oId.getJSONObject(id).getInt("install_flag"));
				account.setName(accountObject.getString("name"));
				account.setProfileUrl(accountObject.getString("profile"));
				account.setPlatform(platform);
				accounts.add(account);
			}
			result.setAccounts(accounts);
			result.setPager(pager);
			return result;
		} else {
			return result;
		}
	}

	/**
	 * Reads result.platforms as a list of objects and keeps only each element's "type" string.
	 */
	public static ObjectOptionSnsResult resumeChoosePlatformsFirstDegree(
			String json) throws JSONException {
		ObjectOptionSnsResult result = new ObjectOptionSnsResult();
		JSONObject jsonObject = new JSONObject(json);
		result.setStatus(jsonObject.getInt("status"));
		if (result.getStatus() == 200) {
			JSONArray oPlatforms = jsonObject.getJSONObject("result")
					.getJSONArray("platforms");
			List<ISSPlatformModel> platforms = new ArrayList<ISSPlatformModel>();
			for (int i = 0; i < oPlatforms.length(); i++) {
				JSONObject oPlatform = oPlatforms.getJSONObject(i);
				ISSPlatformModel platform = new ISSPlatformModel();
				platform.setType(oPlatform.getString("type"));
				platforms.add(platform);
			}
			result.setPlatforms(platforms);
			return result;
		} else {
			return result;
		}
	}


	/**
	 * A successful create reply carries the new chat's id in result.chat_id, which is stored as
	 * the session id.
	 */
	public static ObjectCreateGroupResult resumeCreateGroup(String json)
			throws JSONException {
		ObjectCreateGroupResult result = new ObjectCreateGroupResult();
		JSONObject jsonObject = new JSONObject(json);
		result.setStatus(jsonObject.getInt("status"));
		if (result.getStatus() == 200) {
			result.setSessionId(jsonObject.getJSONObject("result").getString(
					"chat_id"));
		}
		return result;
	}

	/**
	 * Parses a friend's profile: the top level gives bio, install flag and is_my_route,
	 * have_platform gives one account per linked platform, and album is a plain array of image URL
	 * strings.
	 */
	public static ObjectFriendInfoResult resumeFriendInfo(String json)
			throws JSONException {
		ObjectFriendInfoResult result = new ObjectFriendInfoResult();
		JSONObject jsonObject = new JSONObject(json);
		result.setStatus(jsonObject.getInt("status"));
		if (result.getStatus() == 200) {
			JSONObject resultObject = jsonObject.getJSONObject("result");
			result.setBio(resultObject.getString("bio"));
			result.setInstall_flag(resultObject.getInt("install_flag"));
			result.setIsRoute(resultObject.getBoolean("is_my_route"));
			JSONArray have_platform = resultObject
					.getJSONArray("have_platform");
			JSONArray oAlbum = resultObject.getJSONArray("album");
			List<ISSAccountModel> accounts = new ArrayList<ISSAccountModel>();
			for (int i = 0; i < have_platform.length(); i++) {
				JSONObject oAccount = have_platform.getJSONObject(i);
				ISSPlatformModel platform = new ISSPlatformModel();
				platform.setType(oAccount.getJSONObject("platform").getString(
						"platform_type"));
				ISSAccountModel account = new ISSAccountModel();

				account.setSvrId(oAccount.getString("svrId"));
				account.setName(oAccount.getString("name"));
				account.setProfileUrl(oAccount.getString("profileUrl"));
				account.setInfo(oAccount.getString("info"));
				// f_count is read as a long; location, info, profileUrl, svrId and name are
				// required, so a missing key throws and aborts the whole reply.
				account.setFriendsCount(oAccount.getLong("f_count"));
				// sex is optional: a missing, null or non-boolean value is caught, logged and
				// stored as null, so a parse failure here never aborts the reply.
				try {
					account.setSex(oAccount.getBoolean("sex"));
				} catch (Exception e) {
					e.printStackTrace();
					account.setSex(null);
				}
				account.setLocation(oAccount.getString("location"));
				account.setPlatform(platform);
				accounts.add(account);
			}
			result.setAccounts(accounts);

			List<AlbumModel> albums = new ArrayList<AlbumModel>();
			for (int i = 0; i < oAlbum.length(); i++) {
				AlbumModel album = new AlbumModel();
				album.setStatus(1);
				// The album id is the URL's String.hashCode written in decimal, so equal URLs
				// always get the same id; status 1 is set on every album entry.
				album.setSvrId(oAlbum.getString(i).hashCode() + "");
				album.setUrl(oAlbum.getString(i));
				albums.add(album);
			}

			result.setAlbum(albums);

			return result;
		} else {
			return result;
		}
	}

	/**
	 * 绑定/注册 返回的数据 json串
	 * 
	 * @param json
	 * @return ObjectLoginResult 对象
	 * @exception JSONException
	 */
	public static ObjectLoginResult resumeHttpResultBindPlatform(String json)
			throws JSONException {
		// Maps the bind or register reply: session_id, local_id as the user id, major_id as the
		// default uid, and one ObjectAccount per id_list entry.
		ObjectLoginResult result = new ObjectLoginResult();
		JSONObject jsonObject = new JSONObject(json);
		result.setStatus(jsonObject.getInt("status"));

		if (result.getStatus() == 200) {
			JSONObject resultObject = jsonObject.getJSONObject("result");
			result.setSession_id(resultObject.getString("session_id"));
			result.setUser_id(resultObject.getString("local_id"));
			result.setDefault_uid(resultObject.getString("major_id"));
			// bio may be absent or null for a new account, and in that case it is left unset.
			if (!resultObject.isNull("bio")) {
				result.setBio(resultObject.getString("bio"));
			}

			JSONArray id_listObject = resultObject.getJSONArray("id_list");

			List<ObjectAccount> accountObjectList = new ArrayList<ObjectAccount>();
			for (int i = 0; i < id_listObject.length(); i++) {
				ObjectAccount account = new ObjectAccount();
				JSONObject accountObject = id_listObject.getJSONObject(i);
				account.setUid(accountObject.getString("user_id"));
				account.setUser_name(accountObject.getString("user_name"));
				account.setUser_profile(accountObject
						.getString("user_profile"));
				ISSPlatformModel platform = new ISSPlatformModel();
				JSONObject platformObject = accountObject
						.getJSONObject("platform");

				platform.setType(platformObject.getString("platform_type"));
				// platform_logo is optional; platform_type is required for every entry.
				if (!platformObject.isNull("platform_logo")) {
					platform.setLogo(platformObject.getString("platform_logo"));
				}

				account.setPlatform(platform);

				accountObjectList.add(account);
			}
			result.setId_list(accountObjectList);
			return result;
		} else {
			return result;
		}

	}


	/**
	 * 获得朋友可能 返回的数据 json串
	 * 
	 * @param json
	 * @return ObjectFriendsResult对象
	 * @exception JSONException
	 */
	public static ObjectFriendsResult resumeHttpResultFriends(String json)
			throws JSONException {

		// Parses a page of suggested friends, where each list entry has the shape {"<id>":
		// {"install_flag": n, "have_platform": [{"platform_type": ...}]}} and userMap maps each id
		// to its bio, name and profile.
		ObjectFriendsResult result = new ObjectFriendsResult();
		JSONObject jsonObject = new JSONObject(json);

		result.setStatus(jsonObject.getInt("status"));
		
		// "result" is read before the status check, so a reply without it throws JSONException
		// even when the status is not 200.
		JSONObject resultObject = jsonObject.getJSONObject("result");
		
		if (result.getStatus() == 200) {

			JSONArray friends_list = resultObject.getJSONArray("list");

			JSONObject userMap = null;
			if (!resultObject.isNull("userMap")) {
				userMap = resultObject.getJSONObject("userMap");
			}

			JSONObject pagerObject = resultObject.getJSONObject("pager");

			List<ISSAccountModel> accounts = new ArrayList<ISSAccountModel>();
			ObjectPager pager = new ObjectPager();
			// The pager object supplies both the next index and a timestamp, which are passed back
			// as an ObjectPager for the next request.
			pager.setIndex(pagerObject.getInt("index"));
			pager.setTimestamp(pagerObject.getLong("timestamp"));
			for (int i = 0; i < friends_list.length(); i++) {
				String id = "";
				JSONObject oId = friends_list.getJSONObject(i);
				Iterator<String> it = oId.keys();
				if (it.hasNext()) {
					id = it.next();
				}

				JSONObject oContent = oId.getJSONObject(id);
				JSONObject accountObject = userMap.getJSONObject(id);
				// have_platform lists every platform this person is on, while platform is derived
				// from the id; both are stored on the account.
				JSONArray oPlatformTypes = oContent.getJSONArray("have_platform");
				
				ISSPlatformModel platform = new ISSPlatformModel();
				platform.setType(FunctionUtil.resolveIdToPlatformType(id));
				ISSAccountModel account = new ISSAccountModel();
				List<String> platformTypes = new ArrayList<String>();
				for(int j=0;j<oPlatformTypes.length();j++){
					JSONObject platformType = oPlatformTypes.getJSONObject(j);
					platformTypes.add(platformType.getString("platform_type"));
				}
				account.setPlatformTypes(platformTypes);
				account.setSvrId(id);
				account.setInstallFlag(oContent.getInt("install_flag"));
				account.setBio(accountObject.getString("bio"));
				account.setName(accountObject.getString("name"));
				account.setProfileUrl(accountObject.getString("profile"));
				account.setPlatform(platform);
				accounts.add(account);
			}
			result.setAccounts(accounts);
			result.setPager(pager);
			return result;
		} else {
			return result;
		}
	}
	
	/**
	 * 黑名单账号 返回的数据 json串
	 * 
	 * @param json
	 * @return ObjectFriendsResult对象
	 * @exception JSONException
	 */
	public static ObjectFriendsResult resumeHttpBlackAccounts(String json) throws JSONException{
		// Parses the blacklist reply, whose entries share the friends reply's keyed shape but
		// carry no install flag or platform list.
		ObjectFriendsResult result = new ObjectFriendsResult();
		JSONObject jsonObject = new JSONObject(json);

		result.setStatus(jsonObject.getInt("status"));
		
		// As in resumeHttpResultFriends, "result" is required even on a non-200 status, because it
		// is read before the check.
		JSONObject resultObject = jsonObject.getJSONObject("result");
		
		if (result.getStatus() == 200) {

			JSONArray friends_list = resultObject.getJSONArray("list");

			JSONObject userMap = null;
			if (!resultObject.isNull("userMap")) {
				userMap = resultObject.getJSONObject("userMap");
			}

			List<ISSAccountModel> accounts = new ArrayList<ISSAccountModel>();
			ObjectPager pager = new ObjectPager();
			// Paging here is a bare integer "index" directly under result, with no pager object
			// and no timestamp, so the pager's timestamp keeps its default.
			pager.setIndex(resultObject.getInt("index"));
			for (int i = 0; i < friends_list.length(); i++) {
				String id = "";
				JSONObject oId = friends_list.getJSONObject(i);
				Iterator<String> it = oId.keys();
				if (it.hasNext()) {
					id = it.next();
				}
				
				JSONObject accountObject = userMap.getJSONObject(id);
				ISSPlatformModel platform = new ISSPlatformModel();
				platform.setType(FunctionUtil.resolveIdToPlatformType(id));
				ISSAccountModel account = new ISSAccountModel();
				account.setSvrId(id);
				account.setBio(accountObject.getString("bio"));
				account.setName(accountObject.getString("name"));
				account.setProfileUrl(accountObject.getString("profile"));
				account.setPlatform(platform);
				accounts.add(account);
			}
			result.setAccounts(accounts);
			result.setPager(pager);
			return result;
		} else {
			return result;
		}
	}

	public static ObjectLogoutResult resumeHttpResultUnbindPlatform(String json)
			throws JSONException {
		// On success the server returns the uid that becomes the default account after the unbind,
		// taken from result.uid.
		ObjectLogoutResult result = new ObjectLogoutResult();
		JSONObject jsonObject = new JSONObject(json);
		result.setStatus(jsonObject.getInt("status"));
		if (result.getStatus() == 200) {
			result.setDefaultUid(jsonObject.getJSONObject("result").getString(
					"uid"));
		}
		return result;
	}

	/**
	 * 字符串解析成list<String>
	 * 
	 * @param json
	 *            字符串json
	 * @return List<String>
	 */
	public static List<String> resumeListStringJson(String json) {
		Gson gson = new Gson();
		// The anonymous TypeToken subclass captures the generic type List<String>, which a plain
		// class literal cannot express because of erasure; Gson then builds a list of strings.
		Type type = new TypeToken<List<String>>() {
		}.getType();
		List<String> result = gson.fromJson(json, type);
		return result;
	}

	/**
	 * Parses a message batch: result.chats goes through resumeChatInfosByJSONArray, each entry of
	 * result.msgs becomes an ISSMessageModel, and accounts_map supplies the sender account for
	 * each message. The Context is needed only to load the localized system-message text. The
	 * returned accounts join chat accounts and one sender account per message, duplicates
	 * included.
	 */
	public static ObjectGetMsgsResult resumeMsgs(Context ctx, String json)
			throws JSONException {
		List<ISSSessionModel> chatInfos = new ArrayList<ISSSessionModel>();
		List<ISSMessageModel> chatMsgs = new ArrayList<ISSMessageModel>();
		List<ISSAccountModel> accounts = new ArrayList<ISSAccountModel>();
		ObjectGetMsgsResult result = new ObjectGetMsgsResult();
		JSONObject jsonObject = new JSONObject(json);
		result.setStatus(jsonObject.getInt("status"));
		if (result.getStatus() == 200) {
			JSONObject resultObject = jsonObject.getJSONObject("result");
			result.setTimestamp(resultObject.getLong("timestamp"));
			JSONArray chatsObject = resultObject.getJSONArray("chats");
			JSONArray msgsObject = resultObject.getJSONArray("msgs");
			JSONObject usermapObject = resultObject
					.getJSONObject("accounts_map");

			ObjectChatInfosResult tempChatInfos = JsonUtil
					.resumeChatInfosByJSONArray(chatsObject);
			chatInfos.addAll(tempChatInfos.getChatInfos());
			accounts.addAll(tempChatInfos.getAccounts());

			for (int i = 0; i < msgsObject.length(); i++) {

				JSONObject msgObject = msgsObject.getJSONObject(i);
				ISSMessageModel msg = new ISSMessageModel();
				msg.setChatId(msgObject.getString("chat_id"));
				msg.setMe(msgObject.getString("me_id"));
				msg.setSender(msgObject.getString("from"));
				JSONObject contentObject = msgObject.getJSONObject("msg");
				// The numeric type picks both how content is built and the display flag: 4 gives
				// flag 10, 1 (voice) gives 6, 2 (image) gives 4, 71 to 78 (system notices) give 3,
				// and anything else gives 0 with the raw content.
				msg.setMessageType(contentObject.getInt("type"));
				JSONArray membersObject;
				String content="";
				switch (msg.getMessageType()) {
				case 4:
					content = contentObject.getString("content");
					// Stripping backslashes removes escaping the server leaves in the content;
					// types 1 and 2 depend on this before they parse the content as JSON.
					content = content.replace("\\", "");
					msg.setContent(content);
					msg.setFlag(10);
					break;
				case 72:
					membersObject = contentObject.getJSONArray("members");
					content = "";
					// Joins the member names with ", ", for example ["A","B","C"] becomes "A, B,
					// C"; an empty array leaves the content empty.
					for (int j = 0; j < membersObject.length(); j++) {
						if (j == 0) {
							content = membersObject.getString(0);
						} else {
							content = content + ","+" "
									+ membersObject.getString(j);
						}
					}
					// The sender name, then the localized prefix, the joined names and the
					// localized suffix are concatenated, with single spaces only where the code
					// adds them.
					msg.setContent(contentObject.getString("sender")+" "+ctx.getString(R.string.chat_system_invited_pre)+
							content+" "+ctx.getString(R.string.chat_system_invited_next));
					msg.setFlag(3);
					break;
				case 71:
					membersObject = contentObject.getJSONArray("members");
					content = "";
					for (int j = 0; j < membersObject.length(); j++) {
						if (j == 0) {
							content = membersObject.getString(0);
						} else {
							content = content + ", "
									+ membersObject.getString(j);
						}
					}
					// Unlike the other notices, a group-creation message has no sender prefix: the
					// joined member names are followed directly by the localized text.
					msg.setContent(content+ctx.getString(R.string.chat_system_create_group));
					msg.setFlag(3);
					break;
				case 73:
					membersObject = contentObject.getJSONArray("members");
					content = "";
					for (int j = 0; j < membersObject.length(); j++) {
						if (j == 0) {
							content = membersObject.getString(0);
						} else {
							content = content + ", "
									+ membersObject.getString(j);
						}
					}
					msg.setContent(contentObject.getString("sender")+" "+ctx.getString(R.string.chat_system_del_group_member)+
							content);
					msg.setFlag(3);
					break;
				case 74:
					msg.setContent(contentObject.getString("sender")+" "+ctx.getString(R.string.chat_system_exit_group));
					msg.setFlag(3);
					break;
				case 75:
					membersObject = contentObject.getJSONArray("members");
					// Only the first member is used as the new owner; an empty members array makes
					// getString(0) throw and abort the batch.
					content = membersObject.getString(0);
					msg.setContent(contentObject.getString("sender")+" "+ctx.getString(R.string.chat_system_change_owner)+
							content);
					msg.setFlag(3);
					break;
				case 76:
					// Name-change and notice-change notices take the new value from sys_content
					// rather than from members.
					content = contentObject.getString("sys_content");
					msg.setContent(contentObject.getString("sender")+" "+ctx.getString(R.string.chat_system_change_group_name)+
							content);
					msg.setFlag(3);
					break;
				case 77:
					msg.setContent(contentObject.getString("sender")+" "+ctx.getString(R.string.chat_system_change_group_img));
					msg.setFlag(3);
					break;
				case 78:
					content = contentObject.getString("sys_content");
					msg.setContent(contentObject.getString("sender")+" "+ctx.getString(R.string.chat_system_change_notice)+
							content);
					msg.setFlag(3);
					break;
				case 1:
					String url;
					try {
						content = contentObject.getString("content");
						content = content.replace("\\", "");
						// Voice content is itself a JSON object with "url" and "length" after the
						// backslashes are removed.
						JSONObject o = new JSONObject(content);
						msg.setContent(o.getString("url"));
						// The length is truncated to an int and raised to at least 1, so 2.9
						// becomes 2 and 0.4 becomes 1.
						int length = (int) o.getDouble("length");
						if (length < 1) {
							length = 1;
						}
						msg.setVoiceTime(length);
						msg.setContent(o.getString("url"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					msg.setFlag(6);
					break;
				case 2:
					try {
						content = contentObject.getString("content");
						content = content.replace("\\", "");
						JSONObject oContent = new JSONObject(content);

						// url is declared under case 1 but is visible here because all switch
						// cases share one block scope; it is assigned before use in this case.
						url = oContent.getString("url");
						
						msg.setContent(url);
					} catch (Exception e) {
						e.printStackTrace();
					}
					msg.setFlag(4);
					break;
				default:
					msg.setFlag(0);
					msg.setContent(contentObject.getString("content"));
					break;
				}

				msg.setStatus(1);
				msg.setCreateTime(msgObject.getLong("create_time"));
				// sessionType is 0 when me_id is non-empty and 1 otherwise; the session id is left
				// empty for later code to fill.
				if (!msg.getMe().equalsIgnoreCase("")) {
					msg.setSessionType(0);
				} else {
					msg.setSessionType(1);
				}
				msg.setSessionId("");
				// Every sender must appear in accounts_map; a missing key throws and discards the
				// whole batch.
				JSONObject accountObject = usermapObject.getJSONObject(msg
						.getSender());
				msg.setSenderProfile(accountObject.getString("profile"));
				ISSAccountModel account = new ISSAccountModel();
				String uid = accountObject.getString("uid");
				account.setSvrId(uid);
				account.setName(accountObject.getString("name"));
				account.setProfileUrl(accountObject.getString("profile"));
				ISSPlatformModel platform = new ISSPlatformModel();
				// The sender's platform type is the uid prefix before the first ':'; a uid without
				// ':' throws StringIndexOutOfBoundsException.
				platform.setType(uid.substring(0, uid.indexOf(":")));
				account.setPlatform(platform);

				chatMsgs.add(msg);
				accounts.add(account);

			}
			result.setChatInfos(chatInfos);
			result.setChatMsgs(chatMsgs);
			result.setAccounts(accounts);
			return result;
		} else {
			return result;
		}
	}

	/**
	 * Parses the message-node list: each chat entry names a sender and a recipient uid, both
	 * resolved through user_infos into the node's router and user accounts.
	 */
	public static ObjectMyMessageResult resumeMyMessage(String json,
			boolean isOff) throws JSONException {
		ObjectMyMessageResult result = new ObjectMyMessageResult();
		JSONObject jsonObject = new JSONObject(json);
		result.setStatus(jsonObject.getInt("status"));
		if (result.getStatus() == 200) {
			JSONObject resultObject = jsonObject.getJSONObject("result");
			ObjectPager pager = new ObjectPager();
			// isOff selects the paging style: when true, next_page is stored as the index; when
			// false, timestamp is stored. An absent or null value leaves that pager field at its
			// default.
			if (isOff) {
				if (!resultObject.isNull("next_page")) {
					pager.setIndex(resultObject.getInt("next_page"));
				}
			} else {
				if (!resultObject.isNull("timestamp")) {
					pager.setTimestamp(resultObject.getLong("timestamp"));
				}

			}
			result.setPager(pager);

			JSONArray chatList = resultObject.getJSONArray("chats");
			JSONObject userInfos = resultObject.getJSONObject("user_infos");

			List<ObjectFatherSonAccounts> nodes = new ArrayList<ObjectFatherSonAccounts>();
			for (int i = 0; i < chatList.length(); i++) {
				ObjectFatherSonAccounts node = new ObjectFatherSonAccounts();
				JSONObject oListItem = chatList.getJSONObject(i);
				String fromUid = oListItem.getString("sender");
				String toUid = oListItem.getString("to");
				// The node's create time comes from the entry's timestamp, not from the account
				// data.
				node.createTime = oListItem.getLong("timestamp");
				String platformType = oListItem.getString("platform");
				ISSPlatformModel platform = new ISSPlatformModel();
				platform.setType(platformType);

				JSONObject fromUserInfo = userInfos.getJSONObject(fromUid);
				JSONObject toUserInfo = userInfos.getJSONObject(toUid);

				ISSAccountModel fatherAccount = new ISSAccountModel();
				ISSPlatformModel fatherPlatform = new ISSPlatformModel();

				// Both accounts derive their platform type from the uid stored in user_infos, not
				// from the entry's platform field.
				fatherPlatform.setType(FunctionUtil
						.resolveIdToPlatformType(fromUserInfo
								.getString("uid")));
				fatherAccount.setPlatform(fatherPlatform);
				fatherAccount.setSvrId(fromUserInfo.getString("uid"));
				fatherAccount.setName(fromUserInfo.getString("name"));
				fatherAccount.setProfileUrl(fromUserInfo.getString("profile"));

				ISSAccountModel sonAccount = new ISSAccountModel();
				ISSPlatformModel sonPlatform = new ISSPlatformModel();

				sonPlatform.setType(FunctionUtil
						.resolveIdToPlatformType(toUserInfo
								.getString("uid")));
				sonAccount.setPlatform(sonPlatform);
				sonAccount.setSvrId(toUserInfo.getString("uid"));
				sonAccount.setName(toUserInfo.getString("name"));
				sonAccount.setProfileUrl(toUserInfo.getString("profile"));

				// Both accounts are converted with accountIntoParcelable before being attached, so
				// the node holds those converted forms rather than the ISSAccountModel objects.
				node.router = FunctionUtil.accountIntoParcelable(fatherAccount);
				node.user = FunctionUtil.accountIntoParcelable(sonAccount);
				nodes.add(node);
			}

			result.setNodes(nodes);

			return result;
		} else {
			return result;
		}
	}

	/**
	 * Parses a page of relay nodes: each list item names a nodeId (the user) and optionally an
	 * outRoute (the router), both resolved through userMap. It also returns the paging cursor the
	 * server sent ("par") and a cursor taken from the last item ("lastPar"), and marks the result
	 * as over when the page is empty.
	 */
	public static ObjectMyNodesResult resumeMyNodes(String json)
			throws JSONException {
		List<ObjectFatherSonAccounts> nodes = new ArrayList<ObjectFatherSonAccounts>();
		ObjectMyNodesResult result = new ObjectMyNodesResult();
		ObjectPar lastPar;
		lastPar = new ObjectPar();
		JSONObject jsonObject = new JSONObject(json);
		result.setStatus(jsonObject.getInt("status"));
		if (result.getStatus() == 200) {
			JSONObject resultObject = jsonObject.getJSONObject("result");

			// The server cursor is optional; when it is absent or null, the result's par stays
			// unset.
			if (!resultObject.isNull("par")) {
				JSONObject oPar = resultObject.getJSONObject("par");
				ObjectPar par = new ObjectPar();
				par.setTime(oPar.getLong("time"));
				par.setIndex(oPar.getLong("index"));
				result.setPar(par);
			}
			if (!resultObject.isNull("list")) {
				JSONArray oNodesList = resultObject.getJSONArray("list");
				// userMap is required whenever list is present, and every nodeId and outRoute must
				// be a key in it.
				JSONObject oUserMap = resultObject.getJSONObject("userMap");
				for (int i = 0; i < oNodesList.length(); i++) {
					ObjectFatherSonAccounts node = new ObjectFatherSonAccounts();
					ObjectPar par = new ObjectPar();
					JSONObject oListItem = oNodesList.getJSONObject(i);
					par.setTime(oListItem.getLong("time"));
					par.setIndex(oListItem.getLong("index"));
					ISSAccountModel fatherAccount = new ISSAccountModel();
					ISSAccountModel sonAccount = new ISSAccountModel();

					ISSPlatformModel fatherPlatform = new ISSPlatformModel();
					ISSPlatformModel sonPlatform = new ISSPlatformModel();

					JSONObject oSon = oUserMap.getJSONObject(oListItem
							.getString("nodeId"));
					sonPlatform.setType(FunctionUtil.resolveIdToPlatformType(oSon
							.getString("uid")));

					// outRoute is optional, and without it the node has no router.
					if (!oListItem.isNull("outRoute")) {
						JSONObject oFather = oUserMap.getJSONObject(oListItem
								.getString("outRoute"));
						fatherPlatform.setType(FunctionUtil
								.resolveIdToPlatformType(oFather.getString("uid")));
						fatherAccount.setPlatform(fatherPlatform);
						fatherAccount.setSvrId(oFather.getString("uid"));
						fatherAccount.setName(oFather.getString("name"));
						fatherAccount.setProfileUrl(oFather.getString("profile"));
						node.router = FunctionUtil.accountIntoParcelable(fatherAccount);
					}

					sonAccount.setPlatform(sonPlatform);
					sonAccount.setSvrId(oSon.getString("uid"));
					sonAccount.setName(oSon.getString("name"));
					sonAccount.setProfileUrl(oSon.getString("profile"));

					node.user = FunctionUtil.accountIntoParcelable(sonAccount);

					nodes.add(node);
					// Only the final item's time and index are copied, so a three-item page yields
					// the cursor of item index 2; an empty or absent list leaves lastPar as a
					// freshly created ObjectPar.
					if (i == oNodesList.length() - 1) {
						lastPar.setTime(par.getTime());
						lastPar.setIndex(par.getIndex());
					}
				}
			}

			result.setLastPar(lastPar);
			result.setNodes(nodes);

			if (result.getStatus() == 200) {
				// isOver is true only when no nodes were parsed, which signals the caller that
				// paging has ended.
				if (nodes.size() == 0) {
					result.setIsOver(true);
				} else {
					result.setIsOver(false);
				}
			}
		}
		return result;
	}

	/**
	 * On success every version field is required, and a missing key throws; the download link
	 * comes from "url".
	 */
	public static ObjectVersionResult resumeVersion(String json)
			throws JSONException {
		ObjectVersionResult result = new ObjectVersionResult();
		JSONObject jsonObject = new JSONObject(json);
		result.setStatus(jsonObject.getInt("status"));
		if (result.getStatus() == 200) {
			JSONObject resultObject = jsonObject.getJSONObject("result");
			result.setCriticalVersion(resultObject.getString("criticalVersion"));
			result.setLastVersion(resultObject.getString("lastVersion"));
			result.setMessage(resultObject.getString("message"));
			result.setPlatform(resultObject.getString("platform"));
			result.setTitle(resultObject.getString("title"));
			result.setTimestamp(resultObject.getLong("timestamp"));
			result.setDownloadUrl(resultObject.getString("url"));
		}
		return result;
	}

	/**
	 * Reads only result.count as a long on success.
	 */
	public static ObjectPushNodesResult resumePushNodes(String json)
			throws JSONException {
		ObjectPushNodesResult result = new ObjectPushNodesResult();
		JSONObject jsonObject = new JSONObject(json);
		result.setStatus(jsonObject.getInt("status"));
		if (result.getStatus() == 200) {
			result.setCount(jsonObject.getJSONObject("result").getLong("count"));
		}
		return result;
	}

	/**
	 * Same shape as resumePushNodes, but fills an ObjectRouteLogCountResult.
	 */
	public static ObjectRouteLogCountResult resumePushRouteLog(String json)
			throws JSONException {
		ObjectRouteLogCountResult result = new ObjectRouteLogCountResult();
		JSONObject jsonObject = new JSONObject(json);
		result.setStatus(jsonObject.getInt("status"));
		if (result.getStatus() == 200) {
			result.setCount(jsonObject.getJSONObject("result").getLong("count"));
		}
		return result;
	}

	public static ObjectOauthLinkedinToken resumeLinkedinToken(String json)
			throws JSONException {
		// This reply has no status wrapper; expires_in and access_token are read from the top
		// level, and either one missing throws.
		ObjectOauthLinkedinToken result = new ObjectOauthLinkedinToken();
		JSONObject jsonObject = new JSONObject(json);
		result.setExpires_in(jsonObject.getString("expires_in"));
		result.setAccess_token(jsonObject.getString("access_token"));
		return result;
	}

	public static ObjectLinkedinMe resumeLinkedinMe(String json)
			throws JSONException {
		// Reads firstName, lastName and id from the top level, again with no status field.
		ObjectLinkedinMe result = new ObjectLinkedinMe();
		JSONObject jsonObject = new JSONObject(json);
		result.setFirstName(jsonObject.getString("firstName"));
		result.setLastName(jsonObject.getString("lastName"));
		result.setUid(jsonObject.getString("id"));
		return result;
	}

	/**
	 * Like the methods that follow, it reads only the status; any result payload is ignored, so
	 * callers can only check whether the status is 200.
	 */
	public static ObjectSendMsgResult resumeSendMsg(String json)
			throws JSONException {
		ObjectSendMsgResult result = new ObjectSendMsgResult();
		JSONObject jsonObject = new JSONObject(json);
		result.setStatus(jsonObject.getInt("status"));
		return result;
	}
	public static ObjectSignatureResult resumeUpdateSignature(String json)
			throws JSONException {
		ObjectSignatureResult result = new ObjectSignatureResult();
		JSONObject jsonObject = new JSONObject(json);
		result.setStatus(jsonObject.getInt("status"));
		return result;
	}
	public static ObjectRefreshGroupNoticeResult resumeRefreshGroupNotice(String json)
			throws JSONException {
		ObjectRefreshGroupNoticeResult result = new ObjectRefreshGroupNoticeResult();
		JSONObject jsonObject = new JSONObject(json);
		result.setStatus(jsonObject.getInt("status"));
		return result;
	}
	public static ObjectGroupNameResult resumeChangeGroupName(String json)
			throws JSONException {
		ObjectGroupNameResult result = new ObjectGroupNameResult();
		JSONObject jsonObject = new JSONObject(json);
		result.setStatus(jsonObject.getInt("status"));
		return result;
	}

	public static ObjectFeedBackResult resumeSubmitFeedback(String json)
			throws JSONException {
		ObjectFeedBackResult result = new ObjectFeedBackResult();
		JSONObject jsonObject = new JSONObject(json);
		result.setStatus(jsonObject.getInt("status"));
		return result;
	}

	public static ObjectInviteResult resumeInviteFriends(String json)
			throws JSONException {
		ObjectInviteResult result = new ObjectInviteResult();
		JSONObject jsonObject = new JSONObject(json);
		result.setStatus(jsonObject.getInt("status"));
		return result;
	}
	public static ObjectExitGroupResult resumeExitGroup(String json)
			throws JSONException {
		ObjectExitGroupResult result = new ObjectExitGroupResult();
		JSONObject jsonObject = new JSONObject(json);
		result.setStatus(jsonObject.getInt("status"));
		return result;
	}
	/**
	 * Returns only the status even though the type is an info object; no other field is parsed
	 * from the reply.
	 */
	public static ObjectAdviceInfo resumeAdviceInfo(String json)
			throws JSONException {
		ObjectAdviceInfo result = new ObjectAdviceInfo();
		JSONObject jsonObject = new JSONObject(json);
		result.setStatus(jsonObject.getInt("status"));
		return result;
	}
	
	public static ObjectShieldChatGroupResult resumeShieldChatGroup(String json)
			throws JSONException {
		ObjectShieldChatGroupResult result = new ObjectShieldChatGroupResult();
		JSONObject jsonObject = new JSONObject(json);
		result.setStatus(jsonObject.getInt("status"));
		return result;
	}
	
	public static ObjectOnOffChatResult resumeOnOffChat(String json)
			throws JSONException {
		ObjectOnOffChatResult result = new ObjectOnOffChatResult();
		JSONObject jsonObject = new JSONObject(json);
		result.setStatus(jsonObject.getInt("status"));
		return result;
	}
	
	public static ObjectOwnerChangeResult resumeOwnerChange(String json)
			throws JSONException {
		ObjectOwnerChangeResult result = new ObjectOwnerChangeResult();
		JSONObject jsonObject = new JSONObject(json);
		result.setStatus(jsonObject.getInt("status"));
		return result;
	}
	
	public static ObjectRemoveMemberResult resumeMemberRemove(String json)
			throws JSONException {
		ObjectRemoveMemberResult result = new ObjectRemoveMemberResult();
		JSONObject jsonObject = new JSONObject(json);
		result.setStatus(jsonObject.getInt("status"));
		return result;
	}
	
	public static ObjectAddGroupMembersResult resumeAddGroupMembersResult(String json)
			throws JSONException{
		ObjectAddGroupMembersResult result = new ObjectAddGroupMembersResult();
		JSONObject jsonObject = new JSONObject(json);
		result.setStatus(jsonObject.getInt("status"));
		return result;
	}
	
	public static ObjectChangeDefaultAccountResult resumeChangeDefaultAccountResult(String json)
			throws JSONException
			{
		ObjectChangeDefaultAccountResult result = new ObjectChangeDefaultAccountResult();
		JSONObject jsonObject = new JSONObject(json);
		result.setStatus(jsonObject.getInt("status"));
		return result;
	}
	
	/**
	 * Here result.have_platform is an array of plain strings, unlike the object entries that
	 * resumeFriendInfo reads under the same key, and major_id becomes the default uid.
	 */
	public static ObjectBindSnsResult resumeBindSnsResult(String json)
			throws JSONException
	{
		ObjectBindSnsResult result = new ObjectBindSnsResult();
		JSONObject jsonObject = new JSONObject(json);
		result.setStatus(jsonObject.getInt("status"));
		if(result.getStatus() == 200)
		{
			result.setDefaultUid(jsonObject.getJSONObject("result").getString("major_id"));
			JSONArray oSns = jsonObject.getJSONObject("result").getJSONArray("have_platform");
			List<String> sns = new ArrayList<String>();
			for(int i=0;i<oSns.length();i++)
			{
				sns.add(oSns.getString(i));
			}
			result.setSns(sns);
			return result;
		}else
		{
			return result;
		}
	}
	
	public static ObjectServerTime resumeServerTime(String json) throws JSONException
	{
		// There is no status check: result.time is read even when the status is not 200, so such a
		// reply without a result object throws JSONException.
		ObjectServerTime result = new ObjectServerTime();
		JSONObject jsonObject = new JSONObject(json);
		result.setStatus(jsonObject.getInt("status"));
		result.setTimestamp(jsonObject.getJSONObject("result").getLong("time"));
		return result;
	}
}
