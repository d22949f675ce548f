/*
 * Builds a ChatAddMemberResponseHolder from a JSON reply. The String and JSONObject overloads
 * create a fresh holder and feed the three-argument form, which first runs the shared
 * ReceiveParser.parse and then reads the nested "r" object into chatId and two member lists.
 */
package com.caldelix.uni.client.socket.receive.execute.chat.add;

import com.caldelix.uni.client.socket.model.action.chat.add.ChatAddMemberModelKey;
import com.caldelix.uni.client.socket.model.action.chat.add.ChatAddMemberResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatAddMemberParser {

	private ChatAddMemberModelKey key;

	public ChatAddMemberParser() {

		key = new ChatAddMemberModelKey();
	}

	public ChatAddMemberResponseHolder parse(String msg) throws JSONException {
		return parse(new ChatAddMemberResponseHolder(), new JSONObject(msg));
	}

	public ChatAddMemberResponseHolder parse(JSONObject mJsonObject) throws JSONException {
		return parse(new ChatAddMemberResponseHolder(), mJsonObject);
	}

	public ChatAddMemberResponseHolder parse(ChatAddMemberResponseHolder mReceiveModel, JSONObject mJsonObject) throws JSONException {
		ReceiveParser.parse(mReceiveModel, mJsonObject);
		
		// With no top-level "r" key, the holder carries only what ReceiveParser filled in.
		if (mJsonObject.has("r")) {

			JSONObject mJsonRSummary = mJsonObject.getJSONObject("r");

			// Once "r" is present, both inner arrays "r" and "w" are required: getJSONArray throws
			// JSONException if either is missing, which aborts the whole parse.
			JSONArray mJsonRSummaryNewMem = mJsonRSummary.getJSONArray("r");
			JSONArray mJsonRSummaryFailed = mJsonRSummary.getJSONArray("w");
			
			// "p4" is optional; when it is absent, chatId keeps whatever value the holder already
			// had.
			if (mJsonRSummary.has("p4")) {

				mReceiveModel.chatId = mJsonRSummary.getString("p4");
			}

			// Entries are added in array order. For example,
			// {"r":{"r":["a","b"],"w":["c"],"p4":"9"}} sets chatId to "9", calls addRMember for
			// "a" then "b", and calls addWMember once for "c".
			for (int i = 0; i < mJsonRSummaryNewMem.length(); i++) {

				mReceiveModel.addRMember(mJsonRSummaryNewMem.getString(i));
			}
			for (int i = 0; i < mJsonRSummaryFailed.length(); i++) {

				mReceiveModel.addWMember(mJsonRSummaryFailed.getString(i));
			}

		}
		
		return mReceiveModel;
	}
}
