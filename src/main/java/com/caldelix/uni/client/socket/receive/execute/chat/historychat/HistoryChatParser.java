/*
 * Turns a history-chat reply into a list of MsgFromServiceModel stored on the holder. After
 * ReceiveParser fills the common fields, each entry of r.info becomes one MsgFromServiceModel with
 * its chat type and chat id. That model holds one MsgModel per own id listed in u, and each
 * message gets its session id from UniClientFunctionUtil using the Context passed through every
 * overload.
 */
package com.caldelix.uni.client.socket.receive.execute.chat.historychat;

import android.content.Context;

import com.caldelix.uni.client.UniClientFunctionUtil;
import com.caldelix.uni.client.model.MsgFromServiceModel;
import com.caldelix.uni.client.socket.model.action.chat.historychat.HistoryChatModelKey;
import com.caldelix.uni.client.socket.model.action.chat.historychat.HistoryChatReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveParser;
import com.caldelix.uni.client.store.db.model.MsgModel;
import com.prinolix.utils.FunctionUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryChatParser {
	private HistoryChatModelKey key = new HistoryChatModelKey();
	public HistoryChatParser() {
	}
	public HistoryChatReceiveResponseHolder parse(String msg, Context mContext) throws JSONException {
		return parse(new HistoryChatReceiveResponseHolder(), new JSONObject(msg), mContext);
	}
	public HistoryChatReceiveResponseHolder parse(JSONObject mJsonObject, Context mContext) throws JSONException {
		return parse(new HistoryChatReceiveResponseHolder(), mJsonObject, mContext);
	}
	public HistoryChatReceiveResponseHolder parse(HistoryChatReceiveResponseHolder mReceiveModel, 
			JSONObject mJsonObject, Context mContext) throws JSONException {
		ReceiveParser.parse(mReceiveModel, mJsonObject);
		if (mJsonObject.has("r")) {
			JSONObject json = mJsonObject.getJSONObject("r");
			if (json.has("info")) {
				ArrayList<MsgFromServiceModel> msgBySs = new ArrayList<MsgFromServiceModel>();
				JSONArray jsonMsgs = json.getJSONArray("info");
				for (int i = 0; i < jsonMsgs.length(); i++) {
					JSONObject jsonMsg = jsonMsgs.getJSONObject(i);
					MsgModel msg = new MsgModel();
					MsgFromServiceModel msgByS = new MsgFromServiceModel();
					msgByS.chatType = jsonMsg.getInt("g");
					msgByS.chatId = jsonMsg.getString("h");
					msg.createTime = jsonMsg.getLong("t");
					msg.sender = jsonMsg.getString("r");
					// Without m, the message keeps MsgModel's default type, flag and content. With
					// m, the content is read from the key that FunctionUtil.resumeMsgKey returns
					// for type t.
					if (jsonMsg.has("m")) {
						JSONObject oMsg = jsonMsg.getJSONObject("m");
						msg.msgType = oMsg.getInt("t");
						msg.flag = FunctionUtil.convertMsgTypeToFlag(msg.msgType, false);
						msg.msgContent = oMsg.getString(FunctionUtil.resumeMsgKey(msg.msgType));
					}
					
					// one copy of the message per receiving own id
					JSONArray arrayMyIds = jsonMsg.getJSONArray("u");
					for (int j = 0; j < arrayMyIds.length(); j++) {
						// Each per-id message is built from the base message and then given its
						// own meId and sessionId. An empty u still adds the entry below, with no
						// messages.
						MsgModel tempMsg = new MsgModel(msg);
						tempMsg.meId = arrayMyIds.getString(j);
						tempMsg.sessionId = UniClientFunctionUtil.getSessionId(mContext, msgByS.chatType, tempMsg.meId, msgByS.chatId, tempMsg.sender);
						msgByS.addMsg(tempMsg);
					}
					
					msgBySs.add(msgByS);
				}
				// The list is set only when info exists; otherwise the holder keeps whatever
				// msgBySs it started with.
				mReceiveModel.setMsgBySs(msgBySs);
			}
		}
		return mReceiveModel;
	}
}
