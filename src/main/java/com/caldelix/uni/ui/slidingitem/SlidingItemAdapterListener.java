/*
 * Callback telling a list which item's sliding menu opened or folded, and the area it covers.
 */
package com.caldelix.uni.ui.slidingitem;

import android.graphics.RectF;

public interface SlidingItemAdapterListener {
	void onItemSlidingStateChanged(SlidingItemView itemView, RectF rect, boolean fold);
}
