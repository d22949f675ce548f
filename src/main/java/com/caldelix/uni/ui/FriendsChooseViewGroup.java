/*
 * Stacks its children at the top-left corner and sizes each one exactly to the group's own bounds.
 * onMeasure only logs and then uses ViewGroup's default measuring. onLayout measures each child
 * again with EXACTLY specs, makes it visible and places it at (0,0), so later children draw over
 * earlier ones. mAddView and mRemoveView pass straight through to addView and removeView.
 */
package com.caldelix.uni.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.prinolix.utils.LogUtil;

public class FriendsChooseViewGroup extends ViewGroup {
	private final String TAG="FriendsChooseViewGroup";
	private Context mContext;
	public FriendsChooseViewGroup(Context context) {
		super(context);
		mContext = context;
	}
	public FriendsChooseViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	public FriendsChooseViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		LogUtil.v(TAG, "FriendsChooseViewGroup width = "+getWidth()+"FriendsChooseViewGroup height"+getHeight());
		LogUtil.v(TAG, "widthMeasureSpec = "+widthMeasureSpec+" heightMeasureSpec"+heightMeasureSpec);
		for(int index = 0; index < getChildCount();index ++){
			getChildAt(index);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	@Override
	protected void onLayout(boolean isNew, int l, int t, int r, int b) {
		LogUtil.v(TAG, "changed = "+isNew+" left = "+l+" top = "+t+" right = "+r+" botom = "+b);
		System.out.println(getChildCount());
		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);
			// Each layout pass makes every child visible again, so a child hidden with
			// setVisibility does not stay hidden once layout runs.
			view.setVisibility(View.VISIBLE);
			LogUtil.d("", "view.getMeasuredWidth():"+view.getMeasuredWidth());
			LogUtil.d("", "view.getMeasuredHeight():"+view.getMeasuredHeight());
			// The group's own size becomes each child's exact size; for example, bounds l=0,
			// t=100, r=720, b=1280 make the child 720x1180, laid out from (0,0).
			view.measure(View.MeasureSpec.makeMeasureSpec(r-l, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(b-t, View.MeasureSpec.EXACTLY));
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		}
	}
	public void mAddView(View view){
		addView(view);
	}
	public void mRemoveView(View view){
		removeView(view);
	}
	
}
