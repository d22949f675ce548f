/*
 * Shows a horizontally scrolling row of image-only radio buttons and reports the chosen index to
 * one listener. The constructors put a single horizontal RadioGroup inside the scroll view, and
 * setupSelector fills it. Each button's list index is also its view id, so the id from
 * RadioGroup's checked-change callback is the item position. setupSelector reports the default
 * index itself, and later taps arrive through onCheckedChanged.
 */
package com.caldelix.uni.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.caldelix.uni.R;

import java.util.ArrayList;

/**
 * 
 * Class Function: 平台选择器
 * 
 */
public class PlatformSelectorView extends HorizontalScrollView implements
		RadioGroup.OnCheckedChangeListener {
	/** 监听 */
	private PlatformSelectorListener mListener;

	/** RadioGroup */
	private RadioGroup mRadioGroup;
	private Context context;

	public PlatformSelectorView(Context context) {
		this(context, null);
	}

	public PlatformSelectorView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The other two constructors end here, so the RadioGroup exists before setupSelector can run.
	 */
	public PlatformSelectorView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	/**
	 * 初始化
	 */
	private void initView() {
		mRadioGroup = new RadioGroup(getContext());
		mRadioGroup.setOrientation(RadioGroup.HORIZONTAL);
		mRadioGroup.setOnCheckedChangeListener(this);
		mRadioGroup.setId(1 << 12);// 防止重复
		addView(mRadioGroup);
	}

	/**
	 * 设置选择条目
	 * 
	 * @param resIds
	 * @param defaultIndex
	 */
	public void setupSelector(ArrayList<Integer> resIds, int defaultIndex) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		// The listener is detached while old buttons are cleared and new ones pre-checked, so
		// neither clearCheck nor the default check calls onItemChoosed. It is reattached after the
		// loop.
		mRadioGroup.setOnCheckedChangeListener(null);
		mRadioGroup.clearCheck();
		mRadioGroup.removeAllViews();

		int count = resIds.size();
		for (int i = 0; i < count; i++) {
			RadioButton mRadioButton = new RadioButton(getContext());
			mRadioButton.setLayoutParams(params);
			// A transparent button drawable hides the radio mark, so the background image alone
			// shows the item.
			mRadioButton.setButtonDrawable(R.drawable.transparent);
			mRadioButton.setBackgroundResource(resIds.get(i));
			// Ids run from 0 to count-1. For example, three images get ids 0, 1 and 2, and these
			// match the positions passed to onItemChoosed.
			mRadioButton.setId(i);
			mRadioButton.setChecked(defaultIndex == i);
			mRadioGroup.addView(mRadioButton);
		}
		mRadioGroup.setOnCheckedChangeListener(this);

		// The default index is reported even when no button matches it; for example, -1 leaves
		// every button unchecked.
		if (mListener != null) {
			mListener.onItemChoosed(defaultIndex);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		if (mListener != null) {
			mListener.onItemChoosed(checkedId);
		}
	}

	/**
	 * 设置监听
	 * 
	 * @param mListener
	 */
	public void setPlatformSelectorListener(PlatformSelectorListener mListener) {
		this.mListener = mListener;
	}


	public interface PlatformSelectorListener {
		/**
		 * 条目选择
		 * 
		 * @param position
		 */
		public void onItemChoosed(int position);
	}

}
