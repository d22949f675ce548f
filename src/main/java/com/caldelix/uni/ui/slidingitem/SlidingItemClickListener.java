/*
 * Callbacks for a row click and for a click on a button in a row's bottom view, each with the row
 * position.
 */
package com.caldelix.uni.ui.slidingitem;

import android.view.View;

public interface SlidingItemClickListener {
	void onItemClick(View parent, int position);

	void onItemBottomClick(View parent, View v, int position);
}
