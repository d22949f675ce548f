/*
 * Holds the result of a get-sessions task: the session list, chats keyed by session id, member
 * lists keyed by session id, and an optional hint. The executor fills it through the add and put
 * helpers. The cache stores it as JSON under the COL keys. It also crosses process boundaries as a
 * Parcelable, whose read and write order must match.
 */
package com.caldelix.uni.client.task.getsessions;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.store.db.model.ChatModel;
import com.caldelix.uni.client.store.db.model.SessionHintModel;
import com.caldelix.uni.client.store.db.model.SessionRSModel;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.service.holder.ResponseHoldable;

import java.util.ArrayList;
import java.util.HashMap;

public class GetSessionsResponseHolder extends ResponseHoldable {

	public final static String COL_sessions = "sessions";
	public final static String COL_chatsMap = "chatsMap";
	public final static String COL_mapMembers = "mapMembers";
	public final static String COL_hint = "hint";

	public final static int FLAG_REQUEST_OK = 0x9001;
	public final static int FLAG_RESPONSE_ERROR = 0x9002;

	private final String TAG = this.getClass().getSimpleName();

	/**
	 * Stays null until addSession or an assignment, unlike the two maps, which both constructors
	 * create.
	 */
	public ArrayList<SessionRSModel> sessions;
	public HashMap<String, ChatModel> chatsMap;
	public HashMap<String, ArrayList<SnsUserModel>> mapMembers;
	public SessionHintModel hint = null;

	public void addSession(SessionRSModel session) {
		if (sessions == null)
			sessions = new ArrayList<SessionRSModel>();
		sessions.add(session);
	}

	public void addChat(String sessionId, ChatModel chat) {
		if (chatsMap == null)
			chatsMap = new HashMap<String, ChatModel>();
		chatsMap.put(sessionId, chat);
	}

	/**
	 * Appends to the session's list, creating the list on first use; two calls for a type 0
	 * session yield [me, other].
	 */
	public void putMember(String sessionId, SnsUserModel user) {
		if (mapMembers == null)
			mapMembers = new HashMap<String, ArrayList<SnsUserModel>>();
		if (!mapMembers.containsKey(sessionId)) {
			ArrayList<SnsUserModel> users = new ArrayList<SnsUserModel>();
			mapMembers.put(sessionId, users);
		}
		mapMembers.get(sessionId).add(user);
	}

	/**
	 * When the key is new, the given list itself is stored, so later putMember calls on that key
	 * add to the caller's list.
	 */
	public void putMembers(String sessionId, ArrayList<SnsUserModel> users) {
		if (mapMembers == null)
			mapMembers = new HashMap<String, ArrayList<SnsUserModel>>();
		if (mapMembers.containsKey(sessionId)) {
			mapMembers.get(sessionId).addAll(users);
		} else {
			mapMembers.put(sessionId, users);
		}
	}

	public static final Parcelable.Creator<GetSessionsResponseHolder> CREATOR = new Parcelable.Creator<GetSessionsResponseHolder>() {

		@Override
		public GetSessionsResponseHolder createFromParcel(Parcel source) {
			return new GetSessionsResponseHolder(source);
		}

		@Override
		public GetSessionsResponseHolder[] newArray(int size) {
			return new GetSessionsResponseHolder[size];
		}

	};

	public GetSessionsResponseHolder() {
		super();
		chatsMap = new HashMap<String, ChatModel>();
		mapMembers = new HashMap<String, ArrayList<SnsUserModel>>();
	}

	/**
	 * Reads in the order writeToParcel writes: parent state, sessions, the chat count followed by
	 * key and chat pairs, the member count followed by key and list pairs, and then the hint.
	 */
	public GetSessionsResponseHolder(Parcel source) {
		super(source);
		sessions = source.readArrayList(SessionRSModel.class.getClassLoader());
		int chatsCount = source.readInt();
		String key = null;
		ChatModel chat = null;
		if (chatsMap == null) {
			chatsMap = new HashMap<String, ChatModel>();
		}
		for (int i = 0; i < chatsCount; i++) {
			key = source.readString();
			chat = source.readParcelable(ChatModel.class.getClassLoader());
			chatsMap.put(key, chat);
		}
		int membersCount = source.readInt();
		ArrayList<SnsUserModel> members = null;
		if (mapMembers == null) {
			mapMembers = new HashMap<String, ArrayList<SnsUserModel>>();
		}
		for (int i = 0; i < membersCount; i++) {
			key = source.readString();
			members = source.readArrayList(ChatModel.class.getClassLoader());
			mapMembers.put(key, members);
		}
		hint = source.readParcelable(SessionHintModel.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeList(sessions);
		// Both maps must be non-null here, and the constructors ensure this; each count precedes
		// its pairs so the reader knows how many to read.
		dest.writeInt(chatsMap.size());
		for (String key : chatsMap.keySet()) {
			dest.writeString(key);
			dest.writeParcelable(chatsMap.get(key), 0);
		}
		dest.writeInt(mapMembers.size());
		for (String key : mapMembers.keySet()) {
			dest.writeString(key);
			dest.writeList(mapMembers.get(key));
		}
		dest.writeParcelable(hint, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
	}

}
