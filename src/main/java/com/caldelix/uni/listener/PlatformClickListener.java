package com.caldelix.uni.listener;

/**
 * A single callback that receives the type string of a clicked item.
 */
public interface PlatformClickListener {
	public void ItemClick(String type);
}
