/*
 * A FrameLayout that holds a ViewPager and overlays a RadioGroup of dot buttons at its bottom
 * centre. addPage appends a view to pageList, tells the adapter, and adds a matching dot whose id
 * is its index. The indicator is hidden while there is exactly one page. onPageSelected checks the
 * dot for the shown page and records pageIndex. setPagerViewListener calls onFinishInflate as soon
 * as a non-null listener is set.
 */
package com.caldelix.uni.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.caldelix.uni.R;

import java.util.ArrayList;

public class PagerView extends FrameLayout implements ViewPager.OnPageChangeListener {
	private ViewPager pager;
	private ArrayList<View> pageList;
	private RadioGroup pagerIndicator;
	private ArrayList<RadioButton> indicatorList;
	private PagerViewListener listener;
	/**
	 * Index of the last selected page. It starts at 0 and is updated only in onPageSelected.
	 */
	int pageIndex;

	public PagerView(Context context) {
		super(context);
		setupView();
	}

	public PagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupView();
	}

	public PagerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupView();
	}

	/**
	 * Each page View serves as its own key object, so isViewFromObject compares identity.
	 * instantiateItem and destroyItem add and remove the same pageList entry.
	 */
	PagerAdapter pagerAdapter = new PagerAdapter() {

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			return pageList.size();
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((pageList.get(position)));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageList.get(position));
			return pageList.get(position);
		}
	};

	protected void setupView() {
		pager = new ViewPager(getContext());
		// Centred and wrap-content at first, but setViewPagerHeight can give it a fixed height.
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER);
		pager.setLayoutParams(params);
		pageList = new ArrayList<View>();
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);
		addView(pager);

		pagerIndicator = new RadioGroup(getContext());
		params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Added after the pager so the dots are drawn over its bottom centre.
		params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		pagerIndicator.setOrientation(LinearLayout.HORIZONTAL);
		pagerIndicator.setLayoutParams(params);
		indicatorList = new ArrayList<RadioButton>();
		addView(pagerIndicator);

		// When a constructor calls this, listener is still null, so setPagerViewListener delivers
		// the callback instead.
		if (listener != null) {
			listener.onFinishInflate();
		}
	}

	public void setViewPagerHeight(int height) {
		LayoutParams params = (LayoutParams) pager.getLayoutParams();
		params.height = height;
		pager.setLayoutParams(params);
	}

	public void addPage(View page) {
		pageList.add(page);
		pagerAdapter.notifyDataSetChanged();
		// Only the first dot starts checked. For example, after one page the indicator is GONE,
		// and after a second page it becomes visible.
		addIndicator(indicatorList.size() == 0);
		pagerIndicator.setVisibility(indicatorList.size() == 1 ? View.GONE
				: View.VISIBLE);
	}

	@SuppressLint("ResourceAsColor")
	private void addIndicator(boolean checked) {
		RadioButton btn = new RadioButton(getContext());
		int transparent = android.graphics.Color.TRANSPARENT;
		btn.setBackgroundColor(transparent);
		btn.setButtonDrawable(R.drawable.indicator_btn_bg);
		// The id equals the dot's 0-based index, matching the page position used in
		// onPageSelected.
		btn.setId(indicatorList.size());
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
				10, 10);
		params.leftMargin = 5;
		params.rightMargin = 5;
		btn.setLayoutParams(params);
		indicatorList.add(btn);
		pagerIndicator.addView(btn);
		// Checking after addView lets the RadioGroup track the checked button.
		btn.setChecked(checked);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// Checking this dot through the RadioGroup unchecks the one checked before.
		indicatorList.get(arg0).setChecked(true);
		pageIndex = arg0;
	}

	public interface PagerViewListener {
		public void onFinishInflate();
	}

	public void setPagerViewListener(PagerViewListener listener) {
		this.listener = listener;
		// The callback fires at once, because the view is already built when a listener is set.
		if (listener != null) {
			listener.onFinishInflate();
		}
	}
}
