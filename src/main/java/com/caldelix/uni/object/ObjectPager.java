package com.caldelix.uni.object;

/**
 * Paging position of a list answer: page index and timestamp.
 */
public class ObjectPager {
	private int index;
	private long timestamp;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
