package com.caldelix.uni.ui.swipelistview;

/**
 * A SwipeListViewListener that does nothing, so a listener overrides only the calls it needs.
 */
public class BaseSwipeListViewListener implements SwipeListViewListener {

	@Override
	public void onStartOpen(int position, int action, boolean right) {
	}

	@Override
	public void onStartClose(int position, boolean right) {
	}

	@Override
	public void onClosed(int position, boolean fromRight) {
	}

	@Override
	public void onOpened(int position, boolean toRight) {
	}

	@Override
	public void onMove(int position, float x) {
	}

	@Override
	public void onClickFrontView(int position) {
	}

	@Override
	public void onClickBackView(int position) {
	}

	@Override
	public void onDismiss(int[] reverseSortedPositions) {
	}

	@Override
	public void onListChanged() {
	}

	@Override
	public void onChoiceChanged(int position, boolean selected) {
	}

	@Override
	public void onChoiceStarted() {
	}

	@Override
	public void onChoiceEnded() {
	}

	/** -1: keep the list's swipe mode. */
	@Override
	public int onChangeSwipeMode(int position) {
		return -1;
	}

	@Override
	public void onFirstListItem() {
	}

	@Override
	public void onLastListItem() {
	}
}
