/*
 * Lays out an adapter's rows as plain children of a RowLayout, building every row at once instead
 * of recycling views the way a list view does.
 */
package com.caldelix.uni.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;

/**
 * A RowLayout that imitates the list view
 */
public class ImitateListView extends RowLayout {

	private BaseAdapter adapter;

	public ImitateListView(Context context) {
		super(context, null);
	}

	public ImitateListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Rebuilds from scratch by calling getView with null convertView and null parent for every
	 * position, so every row is freshly created; an adapter with count 0 leaves the layout empty.
	 */
	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		removeAllViews();
		int j = adapter.getCount();
		for (int i = 0; i < j; i++) {
			addView(adapter.getView(i, null, null));
		}
	}

	public void notifyDataSetInvalidated() {
		
		// Does nothing until setAdapter has been called; afterwards it rebuilds every row from the
		// adapter's current data.
		if (adapter != null) {
			adapter.notifyDataSetInvalidated();
			setAdapter(adapter);
		}
	}
}
