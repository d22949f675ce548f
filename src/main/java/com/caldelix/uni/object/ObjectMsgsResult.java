package com.caldelix.uni.object;

import com.caldelix.uni.model.SnsMsgModel;
import java.util.List;

/**
 * The messages a chat screen shows, with the ids of the oldest (up) and newest (down) one.
 */
public class ObjectMsgsResult {
	private int status;
	private List<SnsMsgModel> msgs;
	private int up;
	private int down;

	public void setStatus(int status) {
		this.status = status;
	}

	public List<SnsMsgModel> getMsgs() {
		return msgs;
	}

	public void setMsgs(List<SnsMsgModel> msgs) {
		this.msgs = msgs;
	}

	public int getUp() {
		return up;
	}

	public void setUp(int up) {
		this.up = up;
	}

	public int getDown() {
		return down;
	}

	public void setDown(int down) {
		this.down = down;
	}
}
