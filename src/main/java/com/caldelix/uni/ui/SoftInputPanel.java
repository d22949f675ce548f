package com.caldelix.uni.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * SoftInputPanel Base View</br> </br>可以动态加载不同的页面，用于显示例如表情，图片等
 */
public class SoftInputPanel extends FrameLayout {
	
	/**
	 * Interface definition for a callback to be invoked when PanelEvent
	 * happended
	 */
	public interface PanelEventListener {
		
	}
	
	private PanelEventListener listener;

	public SoftInputPanel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		clearViews();
	}

	public SoftInputPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		clearViews();
	}

	public SoftInputPanel(Context context) {
		super(context);
		clearViews();
	}

	/**
	 * Called from every constructor so the panel always starts with no child pages.
	 */
	private void clearViews() {
		removeAllViews();
	}

	/**
	 * 显示页面
	 * @param view
	 */
	public void show(View view) {
		// Only one page is shown at a time: the previous page is removed before the new one is
		// added at full width and its own height.
		removeAllViews();
		LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(view, lp);
	}
	
	/**
	 * hide the view
	 */
	public void hide() {
		// Hides before dropping the content. show() leaves visibility as it is, so after hide()
		// the caller must make the panel visible again.
		setVisibility(View.GONE);
		removeAllViews();
	}

	public boolean isVisible() {
		return getVisibility() == View.VISIBLE;
	}

	/**
	 * Register a callback to be invoked when panel event happened
	 * 
	 * @param listener
	 *            The callback that will run
	 */
	public void setOnPanelEventListener(PanelEventListener listener) {
		this.listener = listener;
	}
}
