package com.caldelix.uni.ui.sliding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The sliding menu's panel. While the menu is folded away SlidingMenuView sets it to intercept, so
 * the menu's buttons get no touches.
 */
public class SlidingMenuBgView extends FrameLayout {
	private boolean intercept = true;

	public SlidingMenuBgView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIntercept(boolean intercept) {
		this.intercept = intercept;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return intercept || super.onInterceptTouchEvent(ev);
	}
}
