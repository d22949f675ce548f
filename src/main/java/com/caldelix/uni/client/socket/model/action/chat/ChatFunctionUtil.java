/*
 * Stores chat messages pushed by the server into the local SQLite database through
 * ConnectedSqliteHelper and keeps the chat, session and message rows in step. process is the entry
 * point: it makes sure a chat row (for chatType 1) and a session row exist, then calls insertMsg
 * and processMsg for each message. processMsg applies side effects such as member, owner or router
 * changes, queues voice and picture downloads through ConnectedServiceManager, and updates the
 * session preview and unread count. translateMsgContent turns system-message JSON into display
 * text, and showNotification and sendBroadcastWithChat tell the rest of the app about new content.
 */
package com.caldelix.uni.client.socket.model.action.chat;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.caldelix.uni.client.R;
import com.caldelix.uni.client.model.MsgFromServiceModel;
import com.caldelix.uni.client.socket.model.action.notification.ServerPushNotiModel;
import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.client.store.db.model.ChatModel;
import com.caldelix.uni.client.store.db.model.MsgModel;
import com.caldelix.uni.client.store.db.model.SessionRSModel;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.client.store.db.table.ChatKey;
import com.caldelix.uni.client.store.db.table.MessageKey;
import com.caldelix.uni.client.store.db.table.MsgPicKey;
import com.caldelix.uni.client.store.db.table.MsgVoiceKey;
import com.caldelix.uni.client.store.db.table.SessionRSKey;
import com.caldelix.uni.client.task.progress.GetPicMsgResquestHolder;
import com.caldelix.uni.client.task.progress.GetPicMsgTaskHolder;
import com.caldelix.uni.client.task.progress.GetVoiceMsgRequestHolder;
import com.caldelix.uni.client.task.progress.GetVoiceMsgTaskHolder;
import com.caldelix.uni.service.ConnectedServiceManager;
import com.prinolix.utils.EmojiParser;
import com.prinolix.utils.FunctionUtil;
import com.prinolix.utils.LogUtil;
import com.caldelix.uni.utils.UtilsConstants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stateless holder of static helpers. Every method takes a Context and reaches the database
 * through ConnectedSqliteHelper.instance(mContext).
 */
public class ChatFunctionUtil {
	/**
	 * Log tag shared by every LogUtil call below, equal to the simple class name.
	 */
	private static String tag = ChatFunctionUtil.class.getSimpleName();
	
	/**
	 * Stores one server batch and returns whether the caller has more to do. It returns true when
	 * a new or existing group chat row has init 0, when any session used has trust 0, or when any
	 * message is not one of the five plain content types. Example: a group batch with a MESSAGE
	 * and a PIC, chat init 1 and session trust 1, returns false; adding an ADD_MEMBERS message
	 * makes it true. A null message list returns false and writes nothing.
	 */
	public static boolean process(MsgFromServiceModel msgByS, Context mContext){
		LogUtil.v(tag, "process");
		boolean bRet = false;
		ArrayList<MsgModel> msgs = msgByS.msgs;
		LogUtil.v(tag, "process chatId " + msgByS.chatId);
		LogUtil.v(tag, "process chatType " + msgByS.chatType);
		if(msgs == null){
			return bRet;
		} else {
			// Only chatType 1 gets a chat row here. Other types fall through and work from session
			// rows alone.
			switch (msgByS.chatType) {
			case 0:
				break;
			case 1:
				// A group seen for the first time gets a chat row with init 0. That forces the
				// return value to true and gives the group a fakeChatId that its sessions later
				// copy.
				ChatModel chat = existChat(msgByS.chatId, mContext);
				if(chat == null){
					chat = new ChatModel();
					chat.chatId = msgByS.chatId;
					chat.type = msgByS.chatType;
					chat.init = 0;
					// The fakeChatId is FunctionUtil.MD5 of the current millisecond count written
					// as a string.
					chat.fakeChatId = FunctionUtil.MD5(""+System.currentTimeMillis());
					ConnectedSqliteHelper.instance(mContext).insertChat(chat);
				}
				// Reads init from the stored row or from the row just created, so an uninitialised
				// group chat makes the result true even when no message changes it.
				if(chat.init == 0){
					bRet = true;
				}
				break;
			default:
				break;
			}
			// Messages are handled in list order. Each one is given a session, stored, and then
			// processed, in that order.
			for(MsgModel msg : msgs){
		    	// In a point chat (type 0) a create-session message is skipped entirely: it is not
		    	// stored and it resets the result to false. A later message in the same batch can
		    	// still set the result back to true.
		    	if(msg.msgType == UtilsConstants.MSG_TYPE_SYSTEM_MESSAGE_CREATE_SESSION && msgByS.chatType == 0){
		    		bRet = false;
		    		continue;
		    	}
		    	// msg.sender is passed as the other party, so point sessions are keyed by the pair
		    	// (meId, sender). Group sessions are keyed by (chatId, meId).
		    	SessionRSModel session = existSession(msgByS.chatType, msgByS.chatId, msg.sender, msg.meId, mContext);
		    	LogUtil.v(tag, "session : " + session);
		    	LogUtil.v(tag, "msg.meId : " + msg.meId);
		    	LogUtil.v(tag, "msg.sender : " + msg.sender);
				// For an existing session, only its chatId column is rewritten with the batch's
				// chatId.
				if(session != null){
					ContentValues values = new ContentValues();
					values.put(ChatKey.chatId, msgByS.chatId);
					ConnectedSqliteHelper.instance(mContext).updateSessionRS(session.sessionId, values);
				} else {
					// For chatType values other than 0 and 1, existSession always returns null, so
					// each such message inserts a new session row.
					session = new SessionRSModel();
					session.chatId = msgByS.chatId;
					session.meId = msg.meId;
					session.sessionId = FunctionUtil.MD5(""+System.currentTimeMillis());
					session.type = msgByS.chatType;
					session.stick = 2;
					if(msgByS.chatType == 0){
						session.otherId = msg.sender;
					}
					session.trust = 0;
					// Group sessions reuse the chat's fakeChatId, so member updates in processMsg
					// can address the chat by that id. That lookup relies on the chat row written
					// in the switch above. Other sessions hash the current time instead.
					if(msgByS.chatType == 1){
						session.fakeChatId = existChat(msgByS.chatId, mContext).fakeChatId;
					} else {
						session.fakeChatId = FunctionUtil.MD5(""+System.currentTimeMillis());
					}
					LogUtil.v(tag, "session.meId : " + session.meId);
					LogUtil.v(tag, "session.otherId : " + session.otherId);
					ConnectedSqliteHelper.instance(mContext).insertSessionRS(session);
				}
				// The session id must be set before insertMsg, because insertMsg looks up the new
				// row by sessionId and createTime to get its _id.
				msg.sessionId = session.sessionId;
				msg._id = insertMsg(msg,mContext);
				// processMsg runs after the insert because the download tasks it queues are keyed
				// by msg._id.
				processMsg(msg, session.sessionId,session.chatId,session.fakeChatId, mContext);
				// A session with trust 0, whether new (every new session gets 0) or stored, marks
				// the batch as needing follow-up.
				if(session.trust == 0){
					bRet = true;
				}
				// Any type outside text, paster, picture, voice and location counts as a system or
				// other message, and that makes the result true.
				if(msg.msgType != UtilsConstants.MSG_TYPE_MESSAGE
						&& msg.msgType != UtilsConstants.MSG_TYPE_PASTER
						&& msg.msgType != UtilsConstants.MSG_TYPE_PIC
						&& msg.msgType != UtilsConstants.MSG_TYPE_VOICE
						&& msg.msgType != UtilsConstants.MSG_TYPE_LOC){
					bRet = true;
				}
		    }
			return bRet;
		}
	}
	
	/**
	 * Returns the first matching session row, or null when none is found. Group chats (1) match on
	 * chatId and meId, point chats (0) match on meId and otherId, and any other chatType always
	 * gives null.
	 */
	public static SessionRSModel existSession(int chatType,String chatId,String otherId,String meId,Context mContext){
		if(chatType == 1){
			ArrayList<SessionRSModel> SessionRSs = ConnectedSqliteHelper.instance(mContext).querySessionRSsByChatIdAndMeId(chatId,meId);
			if(SessionRSs != null && SessionRSs.size() > 0){
				return SessionRSs.get(0);
			}
		} else if(chatType == 0){
			ArrayList<SessionRSModel> SessionRSs = ConnectedSqliteHelper.instance(mContext).queryPointSessionRS(meId, otherId);
			if(SessionRSs != null && SessionRSs.size() > 0){
				return SessionRSs.get(0);
			}
		}
		return null;
	}
	
	/**
	 * Thin wrapper around the chat lookup by chatId. process relies on it returning null for an
	 * unknown chat.
	 */
	public static ChatModel existChat(String chatId,Context mContext){
		ChatModel chat = ConnectedSqliteHelper.instance(mContext).queryChatByChatId(chatId);
		return chat;
	}

	public static void requestInfo(){
		
	}
	
	/**
	 * Builds a message locally and stores it: a native system message sent by meId with status 1
	 * and the current time. The same text becomes the session's last-message preview, and the chat
	 * broadcast is sent with type 3 and a null chatId.
	 */
	public static void insertLastSystemMessage(Context mContext,String sessionId,String meId,String content){
		LogUtil.v(tag, "insertSessionLastMessage");
		MsgModel msg = new MsgModel();
		msg.meId = meId;
		msg.msgContent = content;
		// system message type
		msg.msgType = UtilsConstants.MSG_TYPE_SYSTEM_MESSAGE_NATIVE;
		msg.flag = UtilsConstants.MSG_FLAG_SYSTEM;
		msg.sender = meId;
		msg.sessionId = sessionId;
		msg.status = 1;
		msg.createTime = System.currentTimeMillis();
		ConnectedSqliteHelper.instance(mContext).insertMsg(msg);
		// Uses the same createTime as the stored message, so the preview and the message share one
		// timestamp.
		ConnectedSqliteHelper.instance(mContext).updateSessionRSWithLastMessage(sessionId, msg.msgContent, msg.createTime);
		sendBroadcastWithChat(mContext, 3, null, sessionId);
	}
	
	/**
	 * Sets the session preview to msg's content and time, and either raises or clears the unread
	 * count. A session id with no row makes the unread query return null in the add branch.
	 */
	public static void updateSessionLastMessage(Context mContext,String sessionId,MsgModel msg,boolean isAddUnread){
		LogUtil.v(tag, "updateSessionLastMessage");
		// The increment reads the stored count and writes it back plus one. Example: a stored
		// value of 4 becomes 5. Clearing always writes 0.
		if(isAddUnread){
			SessionRSModel session = ConnectedSqliteHelper.instance(mContext).querySessionRSBySessionId(sessionId);
			ConnectedSqliteHelper.instance(mContext).updateSessionRSWithUnreadMessageCount(sessionId, session.unreadMessageCount + 1);
		} else {
			ConnectedSqliteHelper.instance(mContext).updateSessionRSWithUnreadMessageCount(sessionId, 0);
		}
		ConnectedSqliteHelper.instance(mContext).updateSessionRSWithLastMessage(sessionId, msg.msgContent, msg.createTime);
	}
	
	/**
	 * Prepares msg for storage by type, inserts it, and returns the _id of the row that
	 * queryMsgByTime finds for msg.sessionId and msg.createTime. Two messages in one session with
	 * the same createTime would share that lookup.
	 */
	public static int insertMsg(MsgModel msg,Context mContext){
		try{
			// Text is emoji-parsed before it is stored. Voice and picture content is JSON whose
			// url field (plus length for voice, named by the key classes) is copied into fileName
			// and voiceLength for processMsg.
			switch (msg.msgType) {
			case UtilsConstants.MSG_TYPE_MESSAGE:
				msg.msgContent = EmojiParser.parseEmoji(mContext, msg.msgContent);
				break;
			case UtilsConstants.MSG_TYPE_VOICE:
				MsgVoiceKey taskKey = new MsgVoiceKey();
				JSONObject json = new JSONObject(msg.msgContent);
				
				msg.fileName = json.getString(taskKey.url);
				msg.voiceLength = json.getLong(taskKey.length);
				break;
			case UtilsConstants.MSG_TYPE_PIC:
				MsgPicKey key = new MsgPicKey();
				JSONObject json2 = new JSONObject(msg.msgContent);
				
				msg.fileName = json2.getString(key.url);
				break;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		ConnectedSqliteHelper.instance(mContext).insertMsg(msg);
		return ConnectedSqliteHelper.instance(mContext).queryMsgByTime(msg.sessionId,msg.createTime)._id;
	}
	
	/**
	 * Applies the effects of one stored message to its session and chat. In order, it stamps
	 * lastMessageTime with the device clock, runs the type-specific work, writes the preview text,
	 * and adds one unread. The caller must pass the ids of the session the message was stored
	 * under.
	 */
	public static void processMsg(MsgModel msg,String sessionId,String chatId,String fakeChatId,Context mContext){
		LogUtil.v(tag, "processMsg");
		ContentValues values = new ContentValues();
		values.put(SessionRSKey.lastMessageTime, System.currentTimeMillis());
		ConnectedSqliteHelper.instance(mContext).updateSessionRS(sessionId,values);
		// An exception in one type branch, such as content that is not JSON or a missing key,
		// skips the rest of that branch only. The preview and unread updates below still run.
		try{
			switch (msg.msgType) {
			// Text is emoji-parsed again here, and that version is what the preview switch below
			// stores for MESSAGE.
			case UtilsConstants.MSG_TYPE_MESSAGE:
				msg.msgContent = EmojiParser.parseEmoji(mContext, msg.msgContent);
				break;
			case UtilsConstants.MSG_TYPE_VOICE:
				LogUtil.v(tag, "processMsg MSG_TYPE_VOICE msg.fileName " + msg.fileName);
				// A download is queued only when insertMsg extracted a non-empty file name from
				// the JSON content.
				if(msg.fileName != null && !msg.fileName.equalsIgnoreCase("")){
					GetVoiceMsgTaskHolder mGetVoiceMsgTaskHolder = new GetVoiceMsgTaskHolder();
					mGetVoiceMsgTaskHolder.setSingleTask(true);
					mGetVoiceMsgTaskHolder.setServiceTask(true);
					// The task mark is the message _id, so each voice message has its own task.
					// Picture tasks append "_true" to the id instead.
					mGetVoiceMsgTaskHolder.setMark(msg._id+"");
					mGetVoiceMsgTaskHolder.buildMark();
					
					GetVoiceMsgRequestHolder mRequestHolder = new GetVoiceMsgRequestHolder();
					mRequestHolder.chatId = chatId;
					mRequestHolder.msgId = msg._id;
					mRequestHolder.url = msg.fileName;
					mRequestHolder.sessionId = sessionId;
					mRequestHolder.setTaskHolder(mGetVoiceMsgTaskHolder);
					
					ConnectedServiceManager.send(mContext, mGetVoiceMsgTaskHolder, mRequestHolder, GetVoiceMsgRequestHolder.class);
				}
				break;
			case UtilsConstants.MSG_TYPE_PIC:
				LogUtil.v(tag, "processMsg MSG_TYPE_PIC msg.fileName" + msg.fileName);
				if(msg.fileName != null && !msg.fileName.equalsIgnoreCase("")){
					GetPicMsgTaskHolder mGetPicMsgTaskHolder = new GetPicMsgTaskHolder();
					mGetPicMsgTaskHolder.setSingleTask(true);
					mGetPicMsgTaskHolder.setServiceTask(true);
					mGetPicMsgTaskHolder.setMark(msg._id+"_"+true);
					mGetPicMsgTaskHolder.buildMark();
					
					GetPicMsgResquestHolder mRequestHolder = new GetPicMsgResquestHolder();
					mRequestHolder.chatId = chatId;
					mRequestHolder.msgId = msg._id;
					mRequestHolder.url = msg.fileName;
					mRequestHolder.sessionId = sessionId;
					mRequestHolder.setTaskHolder(mGetPicMsgTaskHolder);
					
					ConnectedServiceManager.send(mContext, mGetPicMsgTaskHolder, mRequestHolder, GetPicMsgResquestHolder.class);
				}
				break;
			// Expects content shaped like {"m":{"h":[userIds]}}. Each listed user gets member
			// status 0 in the chat addressed by fakeChatId.
			case UtilsConstants.MSG_TYPE_SYSTEM_MESSAGE_ADD_MEMBERS:
			{
				JSONObject json = new JSONObject(msg.msgContent);
				
				if(json.has("m")){
					JSONObject oSysMsg = json.getJSONObject("m");
					JSONArray newGuys = oSysMsg.getJSONArray("h");
					for(int i = 0;i<newGuys.length();i++){
						String newGuy = newGuys.getString(i);
						ConnectedSqliteHelper.instance(mContext).updateMemberStatusByFakeChatId(fakeChatId, newGuy, 0);
					}
				}
				break;
			}
			// Delete-members and exit-group share the shape {"m":{"l":[userIds]}}, and both set
			// each listed user's member status to 1.
			case UtilsConstants.MSG_TYPE_SYSTEM_MESSAGE_DELETE_MEMBERS:
			{
				JSONObject json = new JSONObject(msg.msgContent);
				
				if(json.has("m")){
					JSONObject oSysMsg = json.getJSONObject("m");
					JSONArray delGuys = oSysMsg.getJSONArray("l");
					for(int i = 0;i<delGuys.length();i++){
						String delGuy = delGuys.getString(i);
						ConnectedSqliteHelper.instance(mContext).updateMemberStatusByFakeChatId(fakeChatId, delGuy, 1);
					}
				}
				break;
			}
			case UtilsConstants.MSG_TYPE_SYSTEM_MESSAGE_EXIT_GROUP:
			{
				JSONObject json = new JSONObject(msg.msgContent);
				
				if(json.has("m")){
					JSONObject oSysMsg = json.getJSONObject("m");
					JSONArray delGuys = oSysMsg.getJSONArray("l");
					for(int i = 0;i<delGuys.length();i++){
						String delGuy = delGuys.getString(i);
						ConnectedSqliteHelper.instance(mContext).updateMemberStatusByFakeChatId(fakeChatId, delGuy, 1);
					}
				}
				break;
			}
			// The new owner id is read from m.a and written to the chat row's owner column, keyed
			// by the real chatId rather than fakeChatId.
			case UtilsConstants.MSG_TYPE_SYSTEM_MESSAGE_CHANGE_GROUP_OWNER:
			{
				JSONObject json = new JSONObject(msg.msgContent);
				
				if(json.has("m")){
					JSONObject oSysMsg = json.getJSONObject("m");
					String owner = oSysMsg.getString("a");
					ContentValues values2 = new ContentValues();
					values2.put(ChatKey.owner, owner);
					ConnectedSqliteHelper.instance(mContext).updateChat(chatId, values2);
				}
				break;
			}
			// The name, profile and notice changes all read the object m.i and write one chat
			// column: the name from its n field, the profile from h, and the notice from i.
			case UtilsConstants.MSG_TYPE_SYSTEM_MESSAGE_CHANGE_GROUP_NAME:
			{
				JSONObject json = new JSONObject(msg.msgContent);
				
				if(json.has("m")){
					JSONObject oSysMsg = json.getJSONObject("m");
					JSONObject jsonObject = oSysMsg.getJSONObject("i");
					String name = jsonObject.getString("n");
					ContentValues values2 = new ContentValues();
					values2.put(ChatKey.name, name);
					ConnectedSqliteHelper.instance(mContext).updateChat(chatId, values2);
				}
				break;
			}
			case UtilsConstants.MSG_TYPE_SYSTEM_MESSAGE_CHANGE_PROFILE:
			{
				JSONObject json = new JSONObject(msg.msgContent);
				
				if(json.has("m")){
					JSONObject oSysMsg = json.getJSONObject("m");
					JSONObject jsonObject = oSysMsg.getJSONObject("i");
					String profile = jsonObject.getString("h");
					ContentValues values2 = new ContentValues();
					values2.put(ChatKey.profile, profile);
					ConnectedSqliteHelper.instance(mContext).updateChat(chatId, values2);
				}
				break;
			}
			case UtilsConstants.MSG_TYPE_SYSTEM_MESSAGE_CHANGE_GROUP_NOTICE:
			{
				JSONObject json = new JSONObject(msg.msgContent);
				
				if(json.has("m")){
					JSONObject oSysMsg = json.getJSONObject("m");
					JSONObject jsonObject = oSysMsg.getJSONObject("i");
					String notice = jsonObject.getString("i");
					ContentValues values2 = new ContentValues();
					values2.put(ChatKey.notice, notice);
					ConnectedSqliteHelper.instance(mContext).updateChat(chatId, values2);
				}
				break;
			}
			// Router changes update the session rather than the chat. Both r.r and r.t must be
			// present, or nothing is written.
			case UtilsConstants.MSG_TYPE_SYSTEM_MESSAGE_CHANGE_ROUTER:
			{
				JSONObject json = new JSONObject(msg.msgContent);
				
				if(json.has("r")){
					JSONObject oRouter = json.getJSONObject("r");
					if(oRouter.has("t") && oRouter.has("r")){
						ContentValues values2 = new ContentValues();
						values2.put(SessionRSKey.router, oRouter.getString("r"));
						values2.put(SessionRSKey.routerType, oRouter.getString("t"));
						ConnectedSqliteHelper.instance(mContext).updateSessionRS(sessionId, values2);
					}
				}
				break;
			}
			default:
				break;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		// The preview stored for text and system messages is msg.msgContent as it stands, so
		// system previews hold the received JSON. Media types store localized labels instead.
		// Types not listed, including native system messages, leave the preview as it was.
		switch (msg.msgType) {
		case UtilsConstants.MSG_TYPE_MESSAGE:
			ConnectedSqliteHelper.instance(mContext).updateSessionRSWithLastMessage(sessionId, msg.msgContent, msg.createTime);
			break;
		case UtilsConstants.MSG_TYPE_VOICE:
			ConnectedSqliteHelper.instance(mContext).updateSessionRSWithLastMessage(sessionId, mContext.getString(R.string.chat_msg_voice), msg.createTime);
			break;
		case UtilsConstants.MSG_TYPE_PIC:
			ConnectedSqliteHelper.instance(mContext).updateSessionRSWithLastMessage(sessionId, mContext.getString(R.string.chat_msg_pic), msg.createTime);
			break;
		case UtilsConstants.MSG_TYPE_VIDEO:
			ConnectedSqliteHelper.instance(mContext).updateSessionRSWithLastMessage(sessionId, mContext.getString(R.string.chat_msg_video), msg.createTime);
			break;
		case UtilsConstants.MSG_TYPE_LOC:
			ConnectedSqliteHelper.instance(mContext).updateSessionRSWithLastMessage(sessionId, mContext.getString(R.string.chat_msg_loc), msg.createTime);
			break;
		case UtilsConstants.MSG_TYPE_PASTER:
			ConnectedSqliteHelper.instance(mContext).updateSessionRSWithLastMessage(sessionId, mContext.getString(R.string.chat_msg_paster), msg.createTime);
			break;
		case UtilsConstants.MSG_TYPE_SYSTEM_MESSAGE_CREATE_SESSION:
			ConnectedSqliteHelper.instance(mContext).updateSessionRSWithLastMessage(sessionId, msg.msgContent, msg.createTime);
			break;
		case UtilsConstants.MSG_TYPE_SYSTEM_MESSAGE_ADD_MEMBERS:
			ConnectedSqliteHelper.instance(mContext).updateSessionRSWithLastMessage(sessionId, msg.msgContent, msg.createTime);
			break;
		case UtilsConstants.MSG_TYPE_SYSTEM_MESSAGE_DELETE_MEMBERS:
			ConnectedSqliteHelper.instance(mContext).updateSessionRSWithLastMessage(sessionId, msg.msgContent, msg.createTime);
			break;
		case UtilsConstants.MSG_TYPE_SYSTEM_MESSAGE_EXIT_GROUP:
			ConnectedSqliteHelper.instance(mContext).updateSessionRSWithLastMessage(sessionId, msg.msgContent, msg.createTime);
			break;
		case UtilsConstants.MSG_TYPE_SYSTEM_MESSAGE_CHANGE_GROUP_OWNER:
			ConnectedSqliteHelper.instance(mContext).updateSessionRSWithLastMessage(sessionId, msg.msgContent, msg.createTime);
			break;
		case UtilsConstants.MSG_TYPE_SYSTEM_MESSAGE_CHANGE_GROUP_NAME:
			ConnectedSqliteHelper.instance(mContext).updateSessionRSWithLastMessage(sessionId, msg.msgContent, msg.createTime);
			break;
		case UtilsConstants.MSG_TYPE_SYSTEM_MESSAGE_CHANGE_PROFILE:
			ConnectedSqliteHelper.instance(mContext).updateSessionRSWithLastMessage(sessionId, msg.msgContent, msg.createTime);
			break;
		case UtilsConstants.MSG_TYPE_SYSTEM_MESSAGE_CHANGE_GROUP_NOTICE:
			ConnectedSqliteHelper.instance(mContext).updateSessionRSWithLastMessage(sessionId, msg.msgContent, msg.createTime);
			break;
		case UtilsConstants.MSG_TYPE_SYSTEM_MESSAGE_CHANGE_ROUTER:
			ConnectedSqliteHelper.instance(mContext).updateSessionRSWithLastMessage(sessionId, msg.msgContent, msg.createTime);
			break;

		default:
			break;
		}
		// Every processed message adds one unread, whatever its type, including system messages.
		SessionRSModel session = ConnectedSqliteHelper.instance(mContext).querySessionRSBySessionId(sessionId);
		ConnectedSqliteHelper.instance(mContext).updateSessionRSWithUnreadMessageCount(sessionId, session.unreadMessageCount+1);
	}
	
	/**
	 * Rewrites msg.msgContent into display text. When isSpec is true, voice, picture, location and
	 * paster messages are replaced by their localized labels. For system messages it also writes
	 * the result back to the database, turning the row into a native system message, but only when
	 * every user named could be resolved.
	 */
	public static void translateMsgContent(Context mContext,MsgModel msg,boolean isSpec){
		LogUtil.v(tag, "translateMsgContent type : " + msg.msgType);
		try {
			// Stays true only while each looked-up user exists locally and has init other than -1.
			// A single unknown sender or member keeps the row unchanged in the database, although
			// msg still receives the partial text.
			boolean isChangeMsgStatus = true;

			
			switch (msg.msgType) {
			case UtilsConstants.MSG_TYPE_MESSAGE:
				LogUtil.v(tag, "MSG_TYPE_MESSAGE ");
				break;
			case UtilsConstants.MSG_TYPE_VOICE:
				if(isSpec){
					msg.msgContent = mContext.getString(R.string.chat_msg_voice);
				}
				break;
			case UtilsConstants.MSG_TYPE_PIC:
				if(isSpec){
					msg.msgContent = mContext.getString(R.string.chat_msg_pic);
				}
				break;

			case UtilsConstants.MSG_TYPE_VIDEO:
			// Video and already translated native messages keep their content as it is.
			case UtilsConstants.MSG_TYPE_SYSTEM_MESSAGE_NATIVE:
				break;
			case UtilsConstants.MSG_TYPE_LOC:
				if(isSpec){
					msg.msgContent = mContext.getString(R.string.chat_msg_loc);
				}
				break;
			case UtilsConstants.MSG_TYPE_PASTER:
				if(isSpec){
					msg.msgContent = mContext.getString(R.string.chat_msg_paster);
				}
				break;
			// Create-session and add-members share one builder. It starts with the sender name
			// plus the invited prefix, then the comma-joined names of the known invitees, then the
			// invited suffix. Example: sender A with invitees B and C gives A + prefix + "B,C" +
			// suffix. Unknown users are left out of the text.
			case UtilsConstants.MSG_TYPE_SYSTEM_MESSAGE_CREATE_SESSION:
			case UtilsConstants.MSG_TYPE_SYSTEM_MESSAGE_ADD_MEMBERS:
			{
				String content = null;
				String addmembers = null;
				
				JSONObject json = new JSONObject(msg.msgContent);
				
				if(json.has("m")){
					
					SnsUserModel userSender = ConnectedSqliteHelper.instance(mContext).querySnsUserByUserId(msg.sender);
					if(userSender != null && userSender.init != -1){
						content = userSender.userName + mContext.getString(R.string.chat_system_invited_pre);
					} else {
						isChangeMsgStatus = false;
					}
					
					JSONObject oSysMsg = json.getJSONObject("m");
					JSONArray newGuys = oSysMsg.getJSONArray("h");
					
					for(int i = 0;i<newGuys.length();i++){
						String newGuy = newGuys.getString(i);
						SnsUserModel user = ConnectedSqliteHelper.instance(mContext).querySnsUserByUserId(newGuy);
						if(user != null && user.init != -1){
							if(addmembers == null){
								addmembers = user.userName;
							} else {
								addmembers += ","+user.userName;
							}
						} else {
							isChangeMsgStatus = false;
						}
					}
					
					content = (content == null ? "" : content) + (addmembers == null ? "" : addmembers) + mContext.getString(R.string.chat_system_invited_next);
					msg.msgContent = content;
				}
			}
				break;
			case UtilsConstants.MSG_TYPE_SYSTEM_MESSAGE_EXIT_GROUP:
			{
				String content = null;
				
				JSONObject json = new JSONObject(msg.msgContent);
				
				// Content without an m key leaves msgContent as received, yet isChangeMsgStatus
				// stays true for the write-back below.
				if(json.has("m")){
					
					SnsUserModel userSender = ConnectedSqliteHelper.instance(mContext).querySnsUserByUserId(msg.sender);
					if(userSender != null && userSender.init != -1){
						content = userSender.userName + mContext.getString(R.string.chat_system_exit_group);
					} else {
						isChangeMsgStatus = false;
					}
					// If the sender is unknown, content stays null and msgContent becomes null.
					msg.msgContent = content;
				}
				break;
			}
			case UtilsConstants.MSG_TYPE_SYSTEM_MESSAGE_DELETE_MEMBERS:
			{
				String content = null;
				String delmembers = null;
				
				JSONObject json = new JSONObject(msg.msgContent);
				
				if(json.has("m")){
					
					JSONObject oSysMsg = json.getJSONObject("m");
					JSONArray delGuys = oSysMsg.getJSONArray("l");
					
					for(int i = 0;i<delGuys.length();i++){
						String delGuy = delGuys.getString(i);
						SnsUserModel user = ConnectedSqliteHelper.instance(mContext).querySnsUserByUserId(delGuy);
						if(user != null && user.init != -1){
							if(delmembers == null){
								delmembers = user.userName;
							} else {
								delmembers += ","+user.userName;
							}
						} else {
							isChangeMsgStatus = false;
						}
					}
					
					// No sender name here: only the comma-joined names of the removed users,
					// followed by the removal text.
					content = (delmembers == null ? "" : delmembers) + mContext.getString(R.string.chat_system_del_group_member);
					msg.msgContent = content;
				}
				break;
			}
			// The text is the sender name plus the change-owner text, followed by the new owner's
			// name. Each part is dropped when its user is unknown.
			case UtilsConstants.MSG_TYPE_SYSTEM_MESSAGE_CHANGE_GROUP_OWNER:
			{
				String content = null;
				
				JSONObject json = new JSONObject(msg.msgContent);
				
				if(json.has("m")){
					SnsUserModel userSender = ConnectedSqliteHelper.instance(mContext).querySnsUserByUserId(msg.sender);
					if(userSender != null && userSender.init != -1){
						content = userSender.userName + mContext.getString(R.string.chat_system_change_owner);
					} else {
						isChangeMsgStatus = false;
					}
					
					JSONObject oSysMsg = json.getJSONObject("m");
					String owner = oSysMsg.getString("a");
					SnsUserModel userOwner = ConnectedSqliteHelper.instance(mContext).querySnsUserByUserId(owner);
					if(userOwner != null && userOwner.init != -1){
						content = (content == null ? "" : content) + userOwner.userName;
					} else {
						isChangeMsgStatus = false;
					}
					msg.msgContent = content;
				}
			}
				break;
			// These three branches check for a top-level i key. The name and notice branches
			// append the new value taken from i.n or i.i to the sender's text.
			case UtilsConstants.MSG_TYPE_SYSTEM_MESSAGE_CHANGE_GROUP_NAME:
			{
				String content = null;
				
				JSONObject json = new JSONObject(msg.msgContent);
				
				if(json.has("i")){
					SnsUserModel userSender = ConnectedSqliteHelper.instance(mContext).querySnsUserByUserId(msg.sender);
					if(userSender != null && userSender.init != -1){
						content = userSender.userName + mContext.getString(R.string.chat_system_change_group_name);
					} else {
						isChangeMsgStatus = false;
					}
					
					JSONObject oUpdateMsg = json.getJSONObject("i");
					String name = oUpdateMsg.getString("n");
					
					content = (content == null ? "" : content) + name;
					msg.msgContent = content;
				}
			}
				break;
			case UtilsConstants.MSG_TYPE_SYSTEM_MESSAGE_CHANGE_PROFILE:
			{
				String content = null;
				
				JSONObject json = new JSONObject(msg.msgContent);
				
				if(json.has("i")){
					SnsUserModel userSender = ConnectedSqliteHelper.instance(mContext).querySnsUserByUserId(msg.sender);
					if(userSender != null && userSender.init != -1){
						content = userSender.userName + mContext.getString(R.string.chat_system_change_group_img);
					} else {
						isChangeMsgStatus = false;
					}
					msg.msgContent = content;
				}
			}
				break;
			case UtilsConstants.MSG_TYPE_SYSTEM_MESSAGE_CHANGE_GROUP_NOTICE:
			{
				String content = null;
				
				JSONObject json = new JSONObject(msg.msgContent);
				
				if(json.has("i")){
					SnsUserModel userSender = ConnectedSqliteHelper.instance(mContext).querySnsUserByUserId(msg.sender);
					if(userSender != null && userSender.init != -1){
						content = userSender.userName + mContext.getString(R.string.chat_system_change_notice);
					} else {
						isChangeMsgStatus = false;
					}
					
					JSONObject oUpdateMsg = json.getJSONObject("i");
					String notice = oUpdateMsg.getString("i");
					content = (content == null ? "" : content) + notice;
					msg.msgContent = content;
				}
			}
				break;
			// The router-change text is built for display only: the write-back switch below has no
			// case for this type.
			case UtilsConstants.MSG_TYPE_SYSTEM_MESSAGE_CHANGE_ROUTER:
			{
				String content = null;
				
				JSONObject json = new JSONObject(msg.msgContent);
				
				if(json.has("r")){
					SnsUserModel userSender = ConnectedSqliteHelper.instance(mContext).querySnsUserByUserId(msg.sender);
					if(userSender != null && userSender.init != -1){
						content = userSender.userName + mContext.getString(R.string.chat_system_change_path);
					} else {
						isChangeMsgStatus = false;
					}
					
					msg.msgContent = content;
				}
			}
				break;
			// Any type not handled above is shown as the unsupported-type string.
			default:
				LogUtil.v(tag, "default ");
				msg.msgContent = mContext.getString(R.string.msg_type_no_support);
				break;
			}
			
			LogUtil.v(tag, "isChangeMsgStatus "+isChangeMsgStatus);
			// once all users are known, store the translated text as a system message
			switch (msg.msgType) {
			case UtilsConstants.MSG_TYPE_SYSTEM_MESSAGE_CREATE_SESSION:
				if(isChangeMsgStatus){
					ContentValues values = new ContentValues();
					values.put(MessageKey.msgContent, msg.msgContent);
					// Rewriting the type to NATIVE makes later calls on this row take the NATIVE
					// branch, which leaves the stored text untouched.
					values.put(MessageKey.msgType, UtilsConstants.MSG_TYPE_SYSTEM_MESSAGE_NATIVE);
					ConnectedSqliteHelper.instance(mContext).updateMsgValues(msg._id,values);
				}
				break;
			
			case UtilsConstants.MSG_TYPE_SYSTEM_MESSAGE_ADD_MEMBERS:
				if(isChangeMsgStatus){
					ContentValues values = new ContentValues();
					values.put(MessageKey.msgContent, msg.msgContent);
					values.put(MessageKey.msgType, UtilsConstants.MSG_TYPE_SYSTEM_MESSAGE_NATIVE);
					ConnectedSqliteHelper.instance(mContext).updateMsgValues(msg._id,values);
				}
				break;
			case UtilsConstants.MSG_TYPE_SYSTEM_MESSAGE_DELETE_MEMBERS:
				if(isChangeMsgStatus){
					ContentValues values = new ContentValues();
					values.put(MessageKey.msgContent, msg.msgContent);
					values.put(MessageKey.msgType, UtilsConstants.MSG_TYPE_SYSTEM_MESSAGE_NATIVE);
					ConnectedSqliteHelper.instance(mContext).updateMsgValues(msg._id,values);
				}
				break;
			case UtilsConstants.MSG_TYPE_SYSTEM_MESSAGE_EXIT_GROUP:
				if(isChangeMsgStatus){
					ContentValues values = new ContentValues();
					values.put(MessageKey.msgContent, msg.msgContent);
					values.put(MessageKey.msgType, UtilsConstants.MSG_TYPE_SYSTEM_MESSAGE_NATIVE);
					ConnectedSqliteHelper.instance(mContext).updateMsgValues(msg._id,values);
				}
				break;
			case UtilsConstants.MSG_TYPE_SYSTEM_MESSAGE_CHANGE_GROUP_OWNER:
				if(isChangeMsgStatus){
					ContentValues values = new ContentValues();
					values.put(MessageKey.msgContent, msg.msgContent);
					values.put(MessageKey.msgType, UtilsConstants.MSG_TYPE_SYSTEM_MESSAGE_NATIVE);
					ConnectedSqliteHelper.instance(mContext).updateMsgValues(msg._id,values);
				}
				break;
			case UtilsConstants.MSG_TYPE_SYSTEM_MESSAGE_CHANGE_GROUP_NAME:
				if(isChangeMsgStatus){
					ContentValues values = new ContentValues();
					values.put(MessageKey.msgContent, msg.msgContent);
					values.put(MessageKey.msgType, UtilsConstants.MSG_TYPE_SYSTEM_MESSAGE_NATIVE);
					ConnectedSqliteHelper.instance(mContext).updateMsgValues(msg._id,values);
				}
				break;
			case UtilsConstants.MSG_TYPE_SYSTEM_MESSAGE_CHANGE_PROFILE:
				if(isChangeMsgStatus){
					ContentValues values = new ContentValues();
					values.put(MessageKey.msgContent, msg.msgContent);
					values.put(MessageKey.msgType, UtilsConstants.MSG_TYPE_SYSTEM_MESSAGE_NATIVE);
					ConnectedSqliteHelper.instance(mContext).updateMsgValues(msg._id,values);
				}
				break;
			case UtilsConstants.MSG_TYPE_SYSTEM_MESSAGE_CHANGE_GROUP_NOTICE:
				if(isChangeMsgStatus){
					ContentValues values = new ContentValues();
					values.put(MessageKey.msgContent, msg.msgContent);
					values.put(MessageKey.msgType, UtilsConstants.MSG_TYPE_SYSTEM_MESSAGE_NATIVE);
					ConnectedSqliteHelper.instance(mContext).updateMsgValues(msg._id,values);
				}
				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Posts or replaces the single chat notification (id 1) for a stored message. Tapping it sends
	 * a broadcast carrying the session id.
	 */
	public static void showNotification(Context mContext,String sessionId,MsgModel msg){
		NotificationManager notificationManager = (NotificationManager) (mContext.getSystemService(Context.NOTIFICATION_SERVICE));
		Notification notification = new Notification(R.drawable.ic_launcher, "Uni", System.currentTimeMillis());
		
		Long now = System.currentTimeMillis();
		// play the sound at most once every 5 seconds
		if(now - UtilsConstants.notiTimestamp > 0 && now - UtilsConstants.notiTimestamp - 5000 > 0){
			UtilsConstants.notiTimestamp = now;
			notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;
		} else if(UtilsConstants.notiTimestamp - now > 0){
			UtilsConstants.notiTimestamp = now;
			notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;
		} else {
			notification.defaults = Notification.DEFAULT_LIGHTS;
		}
		notification.ledARGB = Color.BLUE;
		notification.ledOnMS = 500;
		notification.ledOffMS = 1000;
		notification.flags = notification.flags | Notification.FLAG_SHOW_LIGHTS;
		notification.icon = R.drawable.ic_launcher;
		// Translation runs on tempMsg, so msg keeps its content. translateMsgContent may still
		// write translated system text to the row with tempMsg's _id.
		MsgModel tempMsg = new MsgModel(msg);
		ChatFunctionUtil.translateMsgContent(mContext, tempMsg, true);
		CharSequence contentTitle = mContext.getString(R.string.notice_title_chat_msg); 
        CharSequence contentText ;
        
		SnsUserModel tempUser = ConnectedSqliteHelper.instance(mContext).querySnsUserByUserId(tempMsg.sender);
        // The sender name is prefixed only when the user row exists and its init is not 0.
        if(tempUser != null && tempUser.init != 0){
        	contentText = tempUser.userName+":"+tempMsg.msgContent;
        } else {
        	contentText = tempMsg.msgContent;
        }
        Intent notificationIntent = new Intent();  
        Bundle bundle = new Bundle();
        LogUtil.v(tag, "session_id : "+sessionId);
		bundle.putString("session_id", sessionId);
		notificationIntent.putExtras(bundle);
		notificationIntent.setAction("broadcast_action_notification_click");
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for this action, so the
        // extras from the latest notification replace earlier ones.
        PendingIntent contentItent = PendingIntent.getBroadcast(mContext, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);  
  
        notification.setLatestEventInfo(mContext, contentTitle, contentText, contentItent);  
            
        int statusId = 1;  
        // The fixed id 1 means each call replaces the previous chat notification, and
        // clearNotification removes it.
        notificationManager.notify(statusId, notification);  
	}
	
	/**
	 * Posts a notification straight from a server push model, without any database lookup. A null
	 * model does nothing. The text is the model's name and content, and the click broadcast
	 * carries the chat type, chat id, own id and sender.
	 */
	public static void showNotification(Context mContext,ServerPushNotiModel model){
		LogUtil.v(tag, "showNotification");
		if(model == null){
			return;
		} else {
			LogUtil.v(tag, "showNotification run");
			NotificationManager notificationManager = (NotificationManager) (mContext.getSystemService(Context.NOTIFICATION_SERVICE));
			Notification notification = new Notification(R.drawable.ic_launcher, "Uni", System.currentTimeMillis());
			
			Long now = System.currentTimeMillis();
			if(now - UtilsConstants.notiTimestamp > 0 && now - UtilsConstants.notiTimestamp - 5000 > 0){
				UtilsConstants.notiTimestamp = now;
				notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;
			} else if(UtilsConstants.notiTimestamp - now > 0){
				UtilsConstants.notiTimestamp = now;
				notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;
			} else {
				notification.defaults = Notification.DEFAULT_LIGHTS;
			}
			notification.ledARGB = Color.BLUE;
			notification.ledOnMS = 500;
			notification.ledOffMS = 1000;
			notification.flags = notification.flags | Notification.FLAG_SHOW_LIGHTS;
			// Unlike the session overload, this notification is removed when the user taps it.
			notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;
			notification.icon = R.drawable.ic_launcher;
			
			CharSequence contentTitle = mContext.getString(R.string.notice_title_chat_msg); 
	        CharSequence contentText ;
	        contentText = model.name+":"+model.content;
	        
	        Intent notificationIntent = new Intent();  
	        
	        Bundle bundle = new Bundle();
	        // chat_type is sent as a string, so a receiver has to parse it back to an int.
	        bundle.putString("chat_type", model.chatType+"");
	        bundle.putString("chat_id", model.chatId);
	        bundle.putString("me_id", model.myId);
	        bundle.putString("other_id", model.sender);
	        
			notificationIntent.putExtras(bundle);
			notificationIntent.setAction("broadcast_action_notification_click");
	        PendingIntent contentItent = PendingIntent.getBroadcast(mContext, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);  
	  
	        notification.setLatestEventInfo(mContext, contentTitle, contentText, contentItent);  
	            
	        int statusId = 1;  
            notificationManager.notify(statusId, notification);  
		}
	}
	
	/**
	 * Removes the notification with id 1, the id used by both showNotification overloads.
	 */
	public static void clearNotification(Context mContext){
		NotificationManager notificationManager = (NotificationManager) (mContext.getSystemService(Context.NOTIFICATION_SERVICE));
		notificationManager.cancel(1);
	}
	
	/**
	 * Broadcasts the chat action with an integer type plus chat and session ids, either of which
	 * may be null. insertLastSystemMessage passes type 3 with a null chatId.
	 */
	public static void sendBroadcastWithChat(Context mContext,int type,String chatId,String sessionId){
		Intent intent = new Intent();
		intent.setAction("broadcast_action_chat");
		intent.putExtra("action_type",type);
		intent.putExtra("chat_id", chatId);
		intent.putExtra("session_id", sessionId);
		mContext.sendBroadcast(intent);
	}
}
