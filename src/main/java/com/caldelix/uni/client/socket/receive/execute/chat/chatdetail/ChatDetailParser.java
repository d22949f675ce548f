/*
 * Turns a chat-detail reply into a ChatDetailReceiveResponseHolder. After ReceiveParser fills the
 * common fields, each entry of r.info, keyed by chat id, is read by its type flag g. Type 0
 * becomes a SessionRSModel and type 1 a ChatModel, and each member is pushed into the holder as it
 * is read. The per-chat models and the id-to-type map are collected locally and set on the holder
 * only at the end.
 */
package com.caldelix.uni.client.socket.receive.execute.chat.chatdetail;

import android.os.Parcelable;

import com.caldelix.uni.client.socket.model.action.chat.chatdetail.ChatDetailModelKey;
import com.caldelix.uni.client.socket.model.action.chat.chatdetail.ChatDetailReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveParser;
import com.caldelix.uni.client.store.db.model.ChatModel;
import com.caldelix.uni.client.store.db.model.MemberModel;
import com.caldelix.uni.client.store.db.model.SessionRSModel;
import com.prinolix.utils.LogUtil;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatDetailParser {
	private final String tag = getClass().getSimpleName();
	private ChatDetailModelKey key = new ChatDetailModelKey();
	public ChatDetailParser() {}
	/**
	 * Both single-argument overloads create a fresh holder and delegate to the three-argument
	 * parse. The string form throws JSONException if the text is not a JSON object.
	 */
	public ChatDetailReceiveResponseHolder parse(String msg) throws JSONException {
		return parse(new ChatDetailReceiveResponseHolder(), new JSONObject(msg));
	}
	public ChatDetailReceiveResponseHolder parse(JSONObject mJsonObject) throws JSONException {
		return parse(new ChatDetailReceiveResponseHolder(), mJsonObject);
	}
	public ChatDetailReceiveResponseHolder parse(ChatDetailReceiveResponseHolder mReceiveModel, JSONObject mJsonObject) throws JSONException {
		ReceiveParser.parse(mReceiveModel, mJsonObject);
		HashMap<String, Parcelable> mapChatOrSession = new HashMap<String, Parcelable>();
		HashMap<String, Integer> mapTypes = new HashMap<String, Integer>();
		if (mJsonObject.has("r")) {
			JSONObject rJson = mJsonObject.getJSONObject("r");
			// Defaults to an empty object when info is missing, so the loop runs zero times and
			// the holder still gets two empty maps.
			JSONObject infoJson = new JSONObject();
			if (rJson.has("info")) {
				infoJson = rJson.getJSONObject("info");
			}
			for (Iterator<String> it = infoJson.keys(); it.hasNext();) {
				String chatId = it.next();
				JSONObject oChat = infoJson.getJSONObject(chatId);
				// Every type is recorded in mapTypes, but only 0 and 1 have a case below, so any
				// other g leaves that chat without a model in mapChatOrSession.
				int type = oChat.getInt("g");
				mapTypes.put(chatId, type);
				// 0: one-to-one session, 1: group chat
				switch (mapTypes.get(chatId)) {
				case 0:
					SessionRSModel session = new SessionRSModel();
					session.chatId = chatId;
					session.type = mapTypes.get(session.chatId);
					JSONArray mArray = oChat.getJSONArray("m");
					for (int i = 0; i < mArray.length(); i++) {
						MemberModel member = new MemberModel();
						JSONObject oMember = mArray.getJSONObject(i);
						member.chatId = session.chatId;
						member.uid = oMember.getString("id");
						if (oMember.has("v")) {
							member.status = oMember.getInt("v");
						}
						mReceiveModel.putMember(member.chatId, member);
						// only the own member entry carries the agree flag
						if (oMember.has("a")) {
							// An a of true maps to trust 1 and false to 2, and the member carrying
							// a becomes meId. For example, members [{id:"u1",a:true},{id:"u2"}]
							// give meId u1, otherId u2 and trust 1.
							session.trust = (oMember.getBoolean("a"))? 1:2;
							session.meId = member.uid;
						} else {
							session.otherId = member.uid;
						}
					}
					LogUtil.v(tag, "chatId " + session.chatId + " members size : " + mReceiveModel.mapMembers.get(session.chatId).size());
					session.init = 1;
					
					mapChatOrSession.put(session.chatId, session);
					
					break;
				case 1:
					ChatModel chat = new ChatModel();
					chat.chatId = chatId;
					chat.type = mapTypes.get(chatId);
					JSONObject oBasic = oChat.getJSONObject("b");
					if (oBasic.has("n")) {
						chat.name = oBasic.getString("n");
					}
					if (oBasic.has("h")) {
						chat.profile = oBasic.getString("h");
					}
					if (oBasic.has("i")) {
						chat.notice = oBasic.getString("i");
					}
					
					JSONArray mMArray = oChat.getJSONArray("m");
					for (int j = 0; j < mMArray.length(); j++) {
						MemberModel member = new MemberModel();
						JSONObject oMember = mMArray.getJSONObject(j);
						member.chatId = chat.chatId;
						member.uid = oMember.getString("id");
						if (oMember.has("v")) {
							member.status = oMember.getInt("v");
						}
						// Unlike session members, every group member must carry a boolean m, or
						// JSONException is thrown. A true m makes that member the owner, and the
						// last true one wins.
						if (oMember.getBoolean("m")) {
							chat.owner = member.uid;
						}
						// Shield, status and trust are stored only for members that have i, and
						// such members must also carry v and a. For example, i false with a true
						// gives shield 2 and trust 1.
						if (oMember.has("i")) {
							int shield = (oMember.getBoolean("i"))? 1:2;
							mReceiveModel.putShield(member.chatId, member.uid, shield);
							int status = oMember.getInt("v");
							mReceiveModel.putStatus(member.chatId, member.uid, status);
							int agreeStatus = (oMember.getBoolean("a"))? 1:2;
							mReceiveModel.putTrust(member.chatId, member.uid, agreeStatus);
						}
						mReceiveModel.putMember(member.chatId, member);
					}
					chat.init = 1;
					mapChatOrSession.put(chat.chatId, chat);
					
					break;
				}
				
			}
		}
		
		mReceiveModel.setMap(mapChatOrSession);
		mReceiveModel.setTypes(mapTypes);
		return mReceiveModel;
	}
}
