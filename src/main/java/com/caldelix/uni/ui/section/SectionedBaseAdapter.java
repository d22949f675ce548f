package com.caldelix.uni.ui.section;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * An adapter of sections, each shown as a header row followed by its item rows. Subclasses give
 * the sections and items; the flat list positions map to (section, position in section) here.
 * With counts {2, 1}: position 0 is header 0, 1 and 2 are items (0, 0) and (0, 1), 3 is header 1,
 * 4 is item (1, 0).
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {
	private static final int TYPE_HEADER = 0;
	private static final int TYPE_ITEM = 1;

	public SectionedBaseAdapter() {
	}

	public abstract Object getItem(int section, int position);

	public abstract long getItemId(int section, int position);

	public abstract int getSectionCount();

	public abstract int getCountForSection(int section);

	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

	@Override
	public int getCount() {
		int count = 0;
		for (int i = 0, n = getSectionCount(); i < n; i++) {
			count += getCountForSection(i) + 1;
		}
		return count;
	}

	/**
	 * The section a flat position falls in, or -1 past the end.
	 */
	public int getSectionForPosition(int position) {
		int start = 0;
		for (int i = 0, n = getSectionCount(); i < n; i++) {
			int end = start + getCountForSection(i) + 1;
			if (position >= start && position < end) {
				return i;
			}
			start = end;
		}
		return -1;
	}

	/** The position inside its section, -1 for a header row or past the end. */
	private int getPositionInSection(int position) {
		int start = 0;
		for (int i = 0, n = getSectionCount(); i < n; i++) {
			int end = start + getCountForSection(i) + 1;
			if (position >= start && position < end) {
				return position - start - 1;
			}
			start = end;
		}
		return -1;
	}

	public boolean isSectionHeader(int position) {
		return getSectionForPosition(position) >= 0 && getPositionInSection(position) == -1;
	}

	/**
	 * The item at a flat position, or null for a header row.
	 */
	@Override
	public Object getItem(int position) {
		int inSection = getPositionInSection(position);
		return inSection < 0 ? null : getItem(getSectionForPosition(position), inSection);
	}

	@Override
	public long getItemId(int position) {
		int inSection = getPositionInSection(position);
		return inSection < 0 ? -1 : getItemId(getSectionForPosition(position), inSection);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int section = getSectionForPosition(position);
		int inSection = getPositionInSection(position);
		return inSection < 0 ? getSectionHeaderView(section, convertView, parent)
				: getItemView(section, inSection, convertView, parent);
	}

	@Override
	public int getItemViewType(int position) {
		return isSectionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/** Header rows are labels, not choices. */
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return !isSectionHeader(position);
	}
}
