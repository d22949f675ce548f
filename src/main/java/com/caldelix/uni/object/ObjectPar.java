package com.caldelix.uni.object;

/**
 * Time and index of one route node, used to page the node lists.
 */
public class ObjectPar {
	private long index;
	private long time;

	public long getIndex() {
		return index;
	}

	public void setIndex(long index) {
		this.index = index;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
