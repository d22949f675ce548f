package com.caldelix.uni.client;

import android.content.Context;

import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.client.store.db.model.SessionRSModel;
import com.prinolix.utils.FunctionUtil;

import java.util.ArrayList;

public class UniClientFunctionUtil {

	/**
	 * chatType 0 looks up the session by meId and senderId, 1 by chatId and meId; any other type
	 * returns null. With no stored session, the id is the MD5 of meId, senderId (type 0) or chatId
	 * (type 1) and the current time in milliseconds.
	 */
	public static String getSessionId(Context mContext, int chatType,
			String meId, String chatId, String senderId) {
		String sessionId = null;
		switch (chatType) {
		// single chat
		case 0:
			ArrayList<SessionRSModel> sessionModels0 = ConnectedSqliteHelper.instance(mContext)
					.queryPointSessionRS(meId, senderId);
			if(sessionModels0 != null && sessionModels0.size() > 0) {
				SessionRSModel sessionModel = sessionModels0.get(0);
				sessionId = sessionModel.sessionId;
			}
			else {
				sessionId = FunctionUtil.MD5(meId + senderId + System.currentTimeMillis());
			}
			break;
		// group chat
		case 1:
			ArrayList<SessionRSModel> sessionModels1 = ConnectedSqliteHelper.instance(mContext)
					.querySessionRSsByChatIdAndMeId(chatId, meId);
			if(sessionModels1 != null && sessionModels1.size() > 0) {
				SessionRSModel sessionModel = sessionModels1.get(0);
				sessionId = sessionModel.sessionId;
			}
			else {
				sessionId = FunctionUtil.MD5(meId + chatId + System.currentTimeMillis());
			}
			break;

		default:
			break;
		}
		return sessionId;
	}

}
