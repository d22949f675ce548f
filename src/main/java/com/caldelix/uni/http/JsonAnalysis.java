package com.caldelix.uni.http;

import android.content.Context;

import com.caldelix.uni.R;
import com.caldelix.uni.app.ConnectedApplication;
import com.caldelix.uni.client.store.db.model.TokenModel;
import com.caldelix.uni.model.ISSAccountModel;
import com.caldelix.uni.model.ISSMyAccountModel;
import com.caldelix.uni.model.ISSSessionModel;
import com.caldelix.uni.oauth.AccessTokenByType;
import com.caldelix.uni.object.ObjectAddGroupMembersResult;
import com.caldelix.uni.object.ObjectChatInfosResult;
import com.caldelix.uni.object.ObjectChooseFriendsFirstDegreeResult;
import com.caldelix.uni.object.ObjectCreateGroupResult;
import com.caldelix.uni.object.ObjectFriendsResult;
import com.caldelix.uni.object.ObjectGetMsgsResult;
import com.caldelix.uni.object.ObjectMyMessageResult;
import com.caldelix.uni.object.ObjectOnOffChatResult;
import com.caldelix.uni.object.ObjectOptionSnsResult;
import com.caldelix.uni.object.ObjectPager;
import com.caldelix.uni.object.ObjectSendMsgResult;
import com.caldelix.uni.object.ObjectVersionResult;
import com.caldelix.uni.util.JsonUtil;
import com.caldelix.uni.util.UserKeeper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The legacy HTTP API: each call posts a form to <http_domain>/api/<method name> and parses the
 * answer {"status", "result"} with JsonUtil. Per-user calls carry the session id kept at sign-in.
 * Every call except bindPlatform1 blocks on the network.
 */
public class JsonAnalysis {
	/**
	 * Platform letters by login type: 1 s, 2 q, 3 r, 5 d, 6 f, 7 t, 8 k, 9 i, 12 v, 13 x, 15 g.
	 */
	private static final String PLATFORMS = " sqr dftki  vx g";

	/**
	 * Turns a signed-in token into the one the socket binds with, and keeps its access token as
	 * the session id of the HTTP API. Runs on the main thread, so it makes no network call.
	 */
	public static TokenModel bindPlatform1(Context ctx, AccessTokenByType token) {
		String platform = String.valueOf(PLATFORMS.charAt(token.getType())).trim();
		TokenModel model = new TokenModel();
		model.setPlatform(platform);
		model.setUserId(token.getUid());
		model.setTokenT(token.getAccessToken());
		// what the platform has no value for stays ""
		if (token.getTokenSecret() != null) {
			model.setTokenS(token.getTokenSecret());
		}
		if (token.getOpenId() != null) {
			model.setTokenO(token.getOpenId());
		}
		UserKeeper.keepSessionId(ctx, token.getAccessToken());
		return model;
	}

	public static ObjectVersionResult getNewVersion(Context ctx) throws IOException,
			JSONException {
		return JsonUtil.resumeVersion(new ISSHttpClient(ctx).post("/api/getNewVersion",
				"platform", "android", "version", ctx.getString(R.string.version)));
	}

	public static ObjectSendMsgResult sendMsg(Context ctx, String content, int msgType,
			ISSSessionModel session, String session_id) throws IOException, JSONException {
		return JsonUtil.resumeSendMsg(new ISSHttpClient(ctx).post("/api/sendMsg", "session_id",
				session_id, "chat_id", session.getChatId(), "me_id", session.getMe(), "members",
				session.getMembers(), "type", String.valueOf(msgType), "content", content));
	}

	public static ObjectGetMsgsResult getMsgs(Context ctx, Long timestamp) throws IOException,
			JSONException {
		return JsonUtil.resumeMsgs(ctx, call(ctx, "getMsgs", "timestamp", String.valueOf(timestamp)));
	}

	public static ObjectChatInfosResult getChatInfo(Context ctx, String chatId)
			throws IOException, JSONException {
		return JsonUtil.resumeChatInfos(call(ctx, "getChatInfo", "chat_id", chatId));
	}

	/**
	 * Sets a group's picture to one uploaded to remotePath; answers the status.
	 */
	public static int changeGroupHead(Context ctx, String remotePath, String chatId)
			throws IOException, JSONException {
		return new JSONObject(call(ctx, "changeGroupHead", "chat_id", chatId, "profile",
				remotePath)).getInt("status");
	}

	/**
	 * Adds the picture uploaded to remotePath to the user's album, or removes it; answers the
	 * status.
	 */
	public static int opAlbum(Context ctx, String remotePath, boolean delete)
			throws IOException, JSONException {
		return new JSONObject(call(ctx, "opAlbum", "url", remotePath, "delete",
				String.valueOf(delete))).getInt("status");
	}

	public static ObjectFriendsResult getBlackAccounts(Context ctx, ObjectPager pager,
			ISSMyAccountModel account) throws IOException, JSONException {
		return JsonUtil.resumeHttpBlackAccounts(call(ctx, "getBlackAccounts", "index",
				index(pager), "uid", account == null ? "" : account.getSvrId()));
	}

	public static ObjectFriendsResult getFirstDegreeFriends(Context ctx, ObjectPager pager,
			ISSMyAccountModel account) throws IOException, JSONException {
		return JsonUtil.resumeHttpResultFriends(call(ctx, "getFirstDegreeFriends", "uid",
				account.getSvrId(), "index", index(pager)));
	}

	public static ObjectChooseFriendsFirstDegreeResult getFirstDegreeChooseFriends(Context ctx,
			int pager, String platform) throws IOException, JSONException {
		return JsonUtil.resumeChooseFriendsFirstDegree(call(ctx, "getFirstDegreeChooseFriends",
				"pager", String.valueOf(pager), "platform", platform));
	}

	public static ObjectOptionSnsResult getFirstDegreeChoosePlatforms(Context ctx)
			throws IOException, JSONException {
		return JsonUtil.resumeChoosePlatformsFirstDegree(call(ctx,
				"getFirstDegreeChoosePlatforms"));
	}

	/**
	 * Route logs through this user, paged by timestamp.
	 */
	public static ObjectMyMessageResult getMyMessage(Context ctx, ObjectPager pager)
			throws IOException, JSONException {
		return JsonUtil.resumeMyMessage(call(ctx, "getMyMessage", "timestamp",
				pager == null ? "0" : String.valueOf(pager.getTimestamp())), false);
	}

	/**
	 * Route logs this user switched off, paged by index.
	 */
	public static ObjectMyMessageResult blockedRouteLogs(Context ctx, ObjectPager pager)
			throws IOException, JSONException {
		return JsonUtil.resumeMyMessage(call(ctx, "blockedRouteLogs", "index", index(pager)),
				true);
	}

	/** Cuts the route from → to through this user (off), or opens it again. */
	public static ObjectOnOffChatResult onOffChat(Context ctx, String from, String to, boolean off)
			throws IOException, JSONException {
		return JsonUtil.resumeOnOffChat(call(ctx, "onOffChat", "from", from, "to", to, "on",
				String.valueOf(!off)));
	}

	public static ObjectCreateGroupResult createGroup(Context ctx, List<ISSAccountModel> accounts)
			throws IOException, JSONException {
		return JsonUtil.resumeCreateGroup(call(ctx, "createGroup", "members", ids(accounts)));
	}

	public static ObjectAddGroupMembersResult addGroupMembers(Context ctx, String chatId,
			List<ISSAccountModel> accounts, String meId) throws IOException, JSONException {
		return JsonUtil.resumeAddGroupMembersResult(call(ctx, "addGroupMembers", "chat_id",
				chatId, "me_id", meId, "members", ids(accounts)));
	}

	/**
	 * Swaps a Google one-time code for the token answer {access_token, refresh_token,
	 * expires_in, …}.
	 */
	public static String getGoogleToken(String code) throws IOException {
		return new ISSHttpClient(ConnectedApplication.instance()).post("/oauth/g/token", "code",
				code);
	}

	// posts to /api/<method> with this user's session id
	private static String call(Context ctx, String method, String... form) throws IOException {
		String[] all = new String[form.length + 2];
		all[0] = "session_id";
		all[1] = UserKeeper.readSessionId(ctx);
		System.arraycopy(form, 0, all, 2, form.length);
		return new ISSHttpClient(ctx).post("/api/" + method, all);
	}

	private static String index(ObjectPager pager) {
		return pager == null ? "0" : String.valueOf(pager.getIndex());
	}

	// the accounts' ids as a JSON array; entries without an id (the chooser's blank one) are left out
	private static String ids(List<ISSAccountModel> accounts) {
		List<String> ids = new ArrayList<String>();
		for (ISSAccountModel account : accounts) {
			if (account.getSvrId() != null) {
				ids.add(account.getSvrId());
			}
		}
		return JsonUtil.generateListStringJson(ids);
	}
}
