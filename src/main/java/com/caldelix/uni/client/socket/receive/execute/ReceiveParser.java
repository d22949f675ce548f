/*
 * Turns a received JSON text or object into a ReceiveResponseHolder. The String overloads build a
 * JSONObject, and the one-argument overloads create a fresh holder, so every path ends in the
 * two-argument parse(holder, JSONObject), which fills the holder in place. That method reads the
 * optional header "h", then logs the holder's task holder, then reads the optional error block
 * "e". The header is either a server push under "s", or routing fields p0 to p3 plus an optional
 * mark "m". Malformed text, or a required key that getString or getJSONObject cannot read, reaches
 * the caller as a JSONException.
 */
package com.caldelix.uni.client.socket.receive.execute;

import com.caldelix.uni.client.socket.model.ModelKey;
import com.caldelix.uni.client.socket.model.ReceiveResponseHolder;
import com.caldelix.uni.client.socket.model.action.account.friendsaccount.FriendsAccountTaskHolder;
import com.caldelix.uni.client.socket.model.action.account.localeaccount.LocaleAccountTaskHolder;
import com.caldelix.uni.client.socket.model.action.account.unbind.UnbindTaskHolder;
import com.caldelix.uni.client.socket.model.action.account.updatemajor.UpdateMajorTaskHolder;
import com.prinolix.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveParser {
	
	/**
	 * Log tag passed to LogUtil.v when the parsed holder is logged.
	 */
	private static final String tag = "ReceiveParser";
	
	private static ModelKey key = new ModelKey();

	/**
	 * Throws JSONException before any holder is created if msg is not JSON object text.
	 */
	public static ReceiveResponseHolder parse(String msg) throws JSONException {
		return parse(new JSONObject(msg));
	}

	/**
	 * Fills a holder the caller already owns, so any field this message does not touch keeps its
	 * earlier value.
	 */
	public static void parse(ReceiveResponseHolder mReceiveModel, String msg) throws JSONException {
		parse(mReceiveModel, new JSONObject(msg));
	}
	
	/**
	 * Returns a new holder each call, so nothing carries over from earlier messages.
	 */
	public static ReceiveResponseHolder parse(JSONObject mJsonObject) throws JSONException {
		ReceiveResponseHolder mReceiveModel = new ReceiveResponseHolder();
		parse(mReceiveModel, mJsonObject);
		return mReceiveModel;
	}

	/**
	 * Header and error block are read independently: a message with only "e" still gets its error
	 * code and text.
	 */
	public static void parse(ReceiveResponseHolder mReceiveModel, JSONObject mJsonObject) throws JSONException {
		
		JSONObject mHeaderJsonObject = null;
		
		//parse header
		if (mJsonObject.has("h")) {
			
			// getJSONObject throws if "h" exists but is not an object.
			mHeaderJsonObject = mJsonObject.getJSONObject("h");
			
			// A server push takes the whole header: p0 to p3 and the mark "m" are then ignored,
			// e.g. {"s":"x","p0":"chat"} yields only serverPush "x".
			if (mHeaderJsonObject.has("s")) {
				mReceiveModel.setServerPush(mHeaderJsonObject.getString("s"));
			} else {
				
				// Action and type are stored for every non-push header before the branch chain, so
				// p0 and p1 are required here, and the branches below rewrite the same values.
				// What the branches add is queryType or queryType1 for the matched cases. p0 and
				// p1 match case-insensitively and keep their received case, e.g. p0 "CHAT" with p1
				// "sendMsg" stores action "CHAT" and type "sendMsg".
				mReceiveModel.setAction(mHeaderJsonObject.getString("p0"));
				mReceiveModel.setType(mHeaderJsonObject.getString("p1"));
			
				if (mHeaderJsonObject.getString("p0").equalsIgnoreCase("accounts")) {
					
					mReceiveModel.setAction(mHeaderJsonObject.getString("p0"));
					
					if (mHeaderJsonObject.getString("p1").equalsIgnoreCase("bind")) {
						
						mReceiveModel.setType(mHeaderJsonObject.getString("p1"));
						
					} else if (mHeaderJsonObject.getString("p1").equalsIgnoreCase("queryDbByOtherId")) {
						
						// p2 and p3 are compared case-sensitively with constants of the account
						// task holders. p2 is required here, and p3 once p2 matches; when either
						// does not match, only action and type stay set.
						if (mHeaderJsonObject.getString("p2").equals(LocaleAccountTaskHolder.queryType)) {
							if (mHeaderJsonObject.getString("p3").equals(LocaleAccountTaskHolder.resultType)) 
							{
								mReceiveModel.setType(mHeaderJsonObject.getString("p1"));
								mReceiveModel.setQueryType(mHeaderJsonObject.getString("p2"));
								mReceiveModel.setQueryType(mHeaderJsonObject.getString("p2"));
								mReceiveModel.setQueryType1(mHeaderJsonObject.getString("p3"));
								
							} else if (mHeaderJsonObject.getString("p3").equals(FriendsAccountTaskHolder.resultType)) {
								mReceiveModel.setType(mHeaderJsonObject.getString("p1"));
								mReceiveModel.setQueryType(mHeaderJsonObject.getString("p2"));
								mReceiveModel.setQueryType1(mHeaderJsonObject.getString("p3"));
							}
						}
						
					} else if (mHeaderJsonObject.getString("p1").equals("initSelfInfo")) {
						
						mReceiveModel.setType(mHeaderJsonObject.getString("p1"));
						// initSelfInfo requires p2 and stores it as queryType.
						mReceiveModel.setQueryType(mHeaderJsonObject.getString("p2"));
						
					} else if ((mHeaderJsonObject.getString("p1").equals("setting") 
							&& mHeaderJsonObject.getString("p3").equals(UnbindTaskHolder.FLAG_QUERYTYPE1))
							|| (mHeaderJsonObject.getString("p1").equals("setting") 
							&& mHeaderJsonObject.getString("p3").equals(UpdateMajorTaskHolder.FLAG_QUERYTYPE1))
							|| (mHeaderJsonObject.getString("p1").equals("setting") 
							&& mHeaderJsonObject.getString("p3").equals("select"))
							) 
					{
						
						// Reached only when p1 is exactly "setting" (case-sensitive) and p3 is one
						// of the three listed values; p3 is read only after p1 matches, so other
						// p1 values need no p3. Example: p1 "setting" with p3 "select" gives type
						// "setting" and queryType1 "select", while p1 "Setting" skips this test
						// and falls through to the autoLogin check.
						mReceiveModel.setType(mHeaderJsonObject.getString("p1"));
						mReceiveModel.setQueryType1(mHeaderJsonObject.getString("p3"));
						
					} else if (mHeaderJsonObject.getString("p1").equalsIgnoreCase("autoLogin")) {
						
						mReceiveModel.setType(mHeaderJsonObject.getString("p1"));
						
					}
				} else if (mHeaderJsonObject.getString("p0").equalsIgnoreCase("localUser")) {
					
					mReceiveModel.setAction(mHeaderJsonObject.getString("p0"));
					
					if (mHeaderJsonObject.getString("p1").equalsIgnoreCase("updateMobileId")) {
						
						mReceiveModel.setType(mHeaderJsonObject.getString("p1"));
						
					} else if (mHeaderJsonObject.getString("p1").equalsIgnoreCase("updateIntro")) {
						
						mReceiveModel.setType(mHeaderJsonObject.getString("p1"));
						
					} else if (mHeaderJsonObject.getString("p1").equalsIgnoreCase("queryDbProtectedBylocalId")
							&& mHeaderJsonObject.has("p2") && mHeaderJsonObject.getString("p2").equalsIgnoreCase("bio,photos")
							&& mHeaderJsonObject.getString("p3").equalsIgnoreCase("self"))
					{
						// Only this test checks has("p2") first, but p3 is still read with
						// getString, so p2 "bio,photos" without p3 throws. When p2 is absent or
						// different, or p3 is not "self", the next test still matches
						// queryDbProtectedBylocalId and stores the type alone.
						mReceiveModel.setType(mHeaderJsonObject.getString("p1"));
						mReceiveModel.setQueryType(mHeaderJsonObject.getString("p2"));
						mReceiveModel.setQueryType1(mHeaderJsonObject.getString("p3"));
						
					} else if (mHeaderJsonObject.getString("p1").equalsIgnoreCase("queryDbProtectedBylocalId")) {
						
						mReceiveModel.setType(mHeaderJsonObject.getString("p1"));
						
					} else if (mHeaderJsonObject.getString("p1").equalsIgnoreCase("feedback")) {
						
						mReceiveModel.setType(mHeaderJsonObject.getString("p1"));
						
					} else if (mHeaderJsonObject.getString("p1").equalsIgnoreCase("addAlbum")) {

						mReceiveModel.setType(mHeaderJsonObject.getString("p1"));

					} else if (mHeaderJsonObject.getString("p1").equalsIgnoreCase("delAlbum")) {

						mReceiveModel.setType(mHeaderJsonObject.getString("p1"));

					}
				} else if (mHeaderJsonObject.getString("p0").equalsIgnoreCase("routeList")) {
					
					mReceiveModel.setAction(mHeaderJsonObject.getString("p0"));
					
					if (mHeaderJsonObject.getString("p1").equalsIgnoreCase("queryDbByOtherId")) {
						
						// Both query branches here copy p2 into queryType, so p2 must be present
						// for queryDbByOtherId and indirectFriends.
						mReceiveModel.setType(mHeaderJsonObject.getString("p1"));
						mReceiveModel.setQueryType(mHeaderJsonObject.getString("p2"));
						
					} else if (mHeaderJsonObject.getString("p1").equalsIgnoreCase("queryDbByOtherId")) {
						
						mReceiveModel.setType(mHeaderJsonObject.getString("p1"));
						mReceiveModel.setQueryType(mHeaderJsonObject.getString("p2"));
						
					} else if (mHeaderJsonObject.getString("p1").equalsIgnoreCase("indirectFriends")) {
						
						mReceiveModel.setType(mHeaderJsonObject.getString("p1"));
						mReceiveModel.setQueryType(mHeaderJsonObject.getString("p2"));
					}
					
				} else if (mHeaderJsonObject.getString("p0").equalsIgnoreCase("setting")) {
					
					// Each recognised p1 only rewrites the type. An unlisted p1 keeps the type
					// stored before the chain, so this list does not filter anything out.
					mReceiveModel.setAction(mHeaderJsonObject.getString("p0"));
					
					if (mHeaderJsonObject.getString("p1")
								.equalsIgnoreCase("accountRSOption"))
					{
						mReceiveModel.setType(mHeaderJsonObject.getString("p1"));
					} else if (mHeaderJsonObject.getString("p1")
							.equalsIgnoreCase("localInfoOption"))
					{
						mReceiveModel.setType(mHeaderJsonObject.getString("p1"));
					} else if (mHeaderJsonObject.getString("p1")
							.equalsIgnoreCase("snsUserInfoOption"))
					{
						mReceiveModel.setType(mHeaderJsonObject.getString("p1"));
					} else if (mHeaderJsonObject.getString("p1")
							.equalsIgnoreCase("snsFriendsOption")) 
					{
						mReceiveModel.setType(mHeaderJsonObject.getString("p1"));
					} else if (mHeaderJsonObject.getString("p1")
							.equalsIgnoreCase("setVersion")) 
					{
						mReceiveModel.setType(mHeaderJsonObject.getString("p1"));
					} else if (mHeaderJsonObject.getString("p1")
							.equalsIgnoreCase("chatMsgOption")) 
					{
						mReceiveModel.setType(mHeaderJsonObject.getString("p1"));
					} else if (mHeaderJsonObject.getString("p1")
							.equalsIgnoreCase("getChatDetail")) 
					{
						mReceiveModel.setType(mHeaderJsonObject.getString("p1"));
					} else if (mHeaderJsonObject.getString("p1")
							.equalsIgnoreCase("setLanguage")) 
					{
						mReceiveModel.setType(mHeaderJsonObject.getString("p1"));
					} else if (mHeaderJsonObject.getString("p1")
							.equalsIgnoreCase("socketInit")) 
					{
						mReceiveModel.setType(mHeaderJsonObject.getString("p1"));
					}
					
				} else if (mHeaderJsonObject.getString("p0").equalsIgnoreCase("otherUser")) {
					
					mReceiveModel.setAction(mHeaderJsonObject.getString("p0"));
					
					if (mHeaderJsonObject.getString("p1").equalsIgnoreCase("queryDbByOtherId")) {
						
						// As under routeList, these branches require p2 and store it as queryType.
						mReceiveModel.setType(mHeaderJsonObject.getString("p1"));
						mReceiveModel.setQueryType(mHeaderJsonObject.getString("p2"));
						
					} else if (mHeaderJsonObject.getString("p1").equalsIgnoreCase("queryDbByOtherId")) {
						
						mReceiveModel.setType(mHeaderJsonObject.getString("p1"));
						mReceiveModel.setQueryType(mHeaderJsonObject.getString("p2"));
						
					} else if (mHeaderJsonObject.getString("p1").equalsIgnoreCase("queryDbByOtherId")) {
						
						mReceiveModel.setType(mHeaderJsonObject.getString("p1"));
						mReceiveModel.setQueryType(mHeaderJsonObject.getString("p2"));
						
					} else if (mHeaderJsonObject.getString("p1").equalsIgnoreCase("indirectFriends")) {
						
						mReceiveModel.setType(mHeaderJsonObject.getString("p1"));
						mReceiveModel.setQueryType(mHeaderJsonObject.getString("p2"));
					} 
					
				} else if (mHeaderJsonObject.getString("p0").equalsIgnoreCase("chat")) {

					mReceiveModel.setAction(mHeaderJsonObject.getString("p0"));

					// Every chat sub-type listed here only rewrites the type. No query fields are
					// read, so p2 and p3 may be absent.
					if (mHeaderJsonObject.getString("p1").equalsIgnoreCase("sendMsg")) {

						mReceiveModel.setType(mHeaderJsonObject.getString("p1"));

					} else if (mHeaderJsonObject.getString("p1").equalsIgnoreCase("create")) {

						mReceiveModel.setType(mHeaderJsonObject.getString("p1"));

					} else if (mHeaderJsonObject.getString("p1").equalsIgnoreCase("update")) {

						mReceiveModel.setType(mHeaderJsonObject.getString("p1"));

					} else if (mHeaderJsonObject.getString("p1").equalsIgnoreCase("remove")) {

						mReceiveModel.setType(mHeaderJsonObject.getString("p1"));

					} else if (mHeaderJsonObject.getString("p1").equalsIgnoreCase("assign")) {

						mReceiveModel.setType(mHeaderJsonObject.getString("p1"));

					} else if (mHeaderJsonObject.getString("p1").equalsIgnoreCase("add")) {

						mReceiveModel.setType(mHeaderJsonObject.getString("p1"));

					} else if (mHeaderJsonObject.getString("p1").equalsIgnoreCase("leave")) {

						mReceiveModel.setType(mHeaderJsonObject.getString("p1"));

					} else if (mHeaderJsonObject.getString("p1").equalsIgnoreCase("shield")) {

						mReceiveModel.setType(mHeaderJsonObject.getString("p1"));

					} else if (mHeaderJsonObject.getString("p1").equalsIgnoreCase("unShield")) {

						mReceiveModel.setType(mHeaderJsonObject.getString("p1"));

					}

				} else if (mHeaderJsonObject.getString("p0").equalsIgnoreCase("chatInit")) {

					// chatInit makes no setAction call of its own; the p0 value stored as action
					// before the chain still stands.
					if (mHeaderJsonObject.getString("p1").equalsIgnoreCase("getUnreadMsg")) {

						mReceiveModel.setType(mHeaderJsonObject.getString("p1"));

					} else if (mHeaderJsonObject.getString("p1").equalsIgnoreCase("getChatDetail")) {

						mReceiveModel.setType(mHeaderJsonObject.getString("p1"));

					}

				} else if (mHeaderJsonObject.getString("p0").equalsIgnoreCase("trustContact")) {

					// trustContact, queryPersonalInfo, search, system and update take p1 as the
					// type without checking its value.
					mReceiveModel.setAction(mHeaderJsonObject.getString("p0"));
					mReceiveModel.setType(mHeaderJsonObject.getString("p1"));

				} else if (mHeaderJsonObject.getString("p0").equalsIgnoreCase("queryHistory")) {

					mReceiveModel.setAction(mHeaderJsonObject.getString("p0"));
					mReceiveModel.setType(mHeaderJsonObject.getString("p1"));
					// queryHistory is the only top-level p0 that also requires p2, stored as
					// queryType.
					mReceiveModel.setQueryType(mHeaderJsonObject.getString("p2"));

				} else if (mHeaderJsonObject.getString("p0").equalsIgnoreCase("queryPersonalInfo")) {

					mReceiveModel.setAction(mHeaderJsonObject.getString("p0"));
					mReceiveModel.setType(mHeaderJsonObject.getString("p1"));

				} else if (mHeaderJsonObject.getString("p0").equalsIgnoreCase("search")) {

					mReceiveModel.setAction(mHeaderJsonObject.getString("p0"));
					mReceiveModel.setType(mHeaderJsonObject.getString("p1"));

				} else if (mHeaderJsonObject.getString("p0").equalsIgnoreCase("system")) {

					mReceiveModel.setAction(mHeaderJsonObject.getString("p0"));
					mReceiveModel.setType(mHeaderJsonObject.getString("p1"));

				} else if (mHeaderJsonObject.getString("p0").equalsIgnoreCase("update")) {

					mReceiveModel.setAction(mHeaderJsonObject.getString("p0"));
					mReceiveModel.setType(mHeaderJsonObject.getString("p1"));

				}
				
				// The mark is read only for non-push headers; getJSONObject throws if "m" is
				// present but is not an object.
				if (mHeaderJsonObject.has("m")) {
					mReceiveModel.setMark(mHeaderJsonObject.getJSONObject("m"));
				}
			}
		}
		
		// Runs after header parsing whether or not "h" was present, so this log call happens for
		// every parsed message.
		LogUtil.v(tag, "" + mReceiveModel.mTaskHolder.toString());
		
		if (mJsonObject.has("e")) {
			JSONObject json = mJsonObject.getJSONObject("e");
			// Once "e" is present, both "c" and "m" inside it are required, and getString throws
			// if either is missing; this "m" is error text, not the header mark.
			mReceiveModel.setErrorCode(json.getString("c"));
			mReceiveModel.setErrorMsg(json.getString("m"));
		}
	}
}
