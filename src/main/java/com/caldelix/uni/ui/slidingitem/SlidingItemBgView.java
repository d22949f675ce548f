/*
 * A row of menu buttons that forwards any child's click to one listener and can keep its children
 * from getting touches. While intercept is true, which is the default, onInterceptTouchEvent takes
 * every touch, so no child can be clicked; SlidingItemView clears it when it unfolds and sets it
 * again when it folds.
 */
package com.caldelix.uni.ui.slidingitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 负责侧滑菜单点击事件的响应
 */
public class SlidingItemBgView extends LinearLayout implements View.OnClickListener {
	public interface SlidingItemBgViewListener {
		void onItemClicked(View v);
	}

	private boolean intercept = true;
	private SlidingItemBgViewListener listener;

	public SlidingItemBgView(Context context) {
		super(context);
	}

	public SlidingItemBgView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		int j = getChildCount();
		for (int i = 0; i < j; i++) {
			// Click listeners are attached once, after inflation, so children added later get
			// none.
			getChildAt(i).setOnClickListener(this);
		}
		super.onFinishInflate();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return intercept;
	}

	public void setIntercept(boolean intercept) {
		this.intercept = intercept;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onItemClicked(v);
		}
	}

	public void setListener(SlidingItemBgViewListener listener) {
		this.listener = listener;
	}
}
