package com.caldelix.uni.model;

import com.caldelix.uni.client.store.db.model.ChatModel;
import com.caldelix.uni.client.store.db.model.SessionHintModel;
import com.caldelix.uni.client.store.db.model.SessionRSModel;
import com.caldelix.uni.client.store.db.model.SnsUserModel;

import java.util.ArrayList;

/**
 * One row of the session list: a session with its chat and members, or the hint row that sums up
 * the untrusted sessions (hint set, sessionModel null). Chat and members start empty, not null.
 */
public class SnsSessionModel implements Comparable<SnsSessionModel> {
	public SessionRSModel sessionModel;
	public ChatModel chatModel = new ChatModel();
	public ArrayList<SnsUserModel> members = new ArrayList<SnsUserModel>();
	public SessionHintModel hint;
	public long lastMessageTime;

	public SnsSessionModel() {
	}

	/**
	 * Pinned sessions (stick 1) first, then the newest last message first.
	 */
	@Override
	public int compareTo(SnsSessionModel another) {
		boolean stick = sessionModel != null && sessionModel.stick == 1;
		boolean anotherStick = another.sessionModel != null && another.sessionModel.stick == 1;
		if (stick != anotherStick) {
			return stick ? -1 : 1;
		}
		return lastMessageTime == another.lastMessageTime ? 0
				: (lastMessageTime > another.lastMessageTime ? -1 : 1);
	}
}
