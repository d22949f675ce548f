/*
 * A ListView that remembers which SlidingItemView has its menu open, and the screen area it
 * covers, as reported through onItemSlidingStateChanged. On a down event outside that area, it
 * folds the open item and intercepts the gesture, so a touch elsewhere closes the menu instead of
 * reaching another row. Otherwise, ListView decides interception.
 */
package com.caldelix.uni.ui.slidingitem;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.prinolix.utils.LogUtil;

public class SlidingItemListView extends ListView implements SlidingItemAdapterListener {
	private final String tag = getClass().getSimpleName();
	private float x, y;
	private SlidingItemView mSlidingItemView;
	private boolean horizontalSliding = false;// 是否是水平滑动
	private RectF rect;

	public SlidingItemListView(Context context) {
		super(context);
	}

	public SlidingItemListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlidingItemListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result = true;
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			LogUtil.e(tag, "Down");
			x = ev.getRawX();
			y = ev.getRawY();
			horizontalSliding = true;
			// 如果有SlidingItemView打开了自己的侧滑菜单，则在down事件时，收起菜单，并取消此次事件
			if (mSlidingItemView != null && !rect.contains(x, y)) {
				mSlidingItemView.setSlidingFold();
				return result;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			LogUtil.e(tag, "Move");
			if (Math.abs(ev.getRawX() - x) < Math.abs(ev.getRawY() - y)) {
				horizontalSliding = false;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			LogUtil.e(tag, "Cancel");
			break;
		case MotionEvent.ACTION_UP:
			LogUtil.e(tag, "Up");
			break;
		case MotionEvent.ACTION_MASK:
			LogUtil.e(tag, "Mask");
			break;
		case MotionEvent.ACTION_OUTSIDE:
			LogUtil.e(tag, "Outside");
			break;
		default:
			break;
		}
		result = super.onInterceptTouchEvent(ev);
		return result;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
	}

	@Override
	public void onItemSlidingStateChanged(SlidingItemView itemView, RectF rect, boolean fold) {
		if (fold) {
			// Folding clears only the item reference; the old rect stays but is not read again
			// until a new item opens.
			mSlidingItemView = null;
		} else {
			mSlidingItemView = itemView;
			this.rect = rect;
		}
	}
}
