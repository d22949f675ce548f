/*
 * Four tab views form a bottom bar in which one tab at a time is shown checked, and each selection
 * is reported to the listener as an int code: 0 aite, 1 msg, 2 address, 3 me. User taps (onClick)
 * and programmatic selection (setDefaultItem) share currentView, so both paths uncheck the old tab
 * before checking the new one. The four tabs are looked up only after inflation finishes, so
 * setAiteUnread and setDefaultItem need onFinishInflate to have run first.
 */
package com.caldelix.uni.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldelix.uni.R;

public class MainBottomContainer extends LinearLayout implements View.OnClickListener {
	private TabItemView aiteView;
	private TabItemView addressView;
	private TabItemView msgView;
	private TabItemView meView;
	
	/**
	 * The tab currently checked; null until the first tap or setDefaultItem call, in which case
	 * the new tab is checked without unchecking anything.
	 */
	private TabItemView currentView;
	
	private MainBottomListener mLisnener;
	
	public MainBottomContainer(Context context) {
		super(context);
	}

	public MainBottomContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		// init runs once the XML children have been inflated, so findViewById can find the four
		// tabs.
		init();
		super.onFinishInflate();
	}
	
	private void init() {
		aiteView = (TabItemView) findViewById(R.id.main_bottom_aite);
		addressView = (TabItemView) findViewById(R.id.main_bottom_address);
		msgView = (TabItemView) findViewById(R.id.main_bottom_msg);
		meView = (TabItemView) findViewById(R.id.main_bottom_me);
		
		aiteView.setOnClickListener(this);
		addressView.setOnClickListener(this);
		msgView.setOnClickListener(this);
		meView.setOnClickListener(this);
	}
	
	public void setMainBottomListener(MainBottomListener mLisnener) {
		this.mLisnener = mLisnener;
	}
	
	public void setAiteUnread(int count) {
		TextView unread = (TextView) aiteView.findViewById(R.id.tab_item_flag);
		// Any nonzero count, negatives included, shows the badge with that number, e.g. 5 becomes
		// "5"; zero hides the badge and frees its space.
		if (count != 0) {
			unread.setText(new StringBuilder().append(count).toString());
			unread.setVisibility(View.VISIBLE);
		} else {
			unread.setVisibility(View.GONE);
		}
	}
	
	// 0 = aite, 1 = msg, 2 = address, 3 = me
	public void setDefaultItem(int type) {
		TabItemView mTabItemView = null;
		switch (type) {
		case 0:
			mTabItemView = aiteView;
			break;
		case 2:
			mTabItemView = addressView;
			break;
		case 1:
			mTabItemView = msgView;
			break;
		case 3:
			mTabItemView = meView;
			break;

		default:
			break;
		}
		
		// An unknown type code leaves mTabItemView null, so nothing changes and nothing is
		// reported.
		if (mTabItemView != null) {
			if (currentView != null) {
				// Re-selecting the tab that is already checked returns early, so the listener is
				// not notified a second time.
				if (currentView.getId() == mTabItemView.getId()) 
					return;
				
				currentView.setTabChecked(false);
				mTabItemView.setTabChecked(true);
				
				currentView = mTabItemView;
			} else {
				mTabItemView.setTabChecked(true);
				currentView = mTabItemView;
			}
			
			if (mLisnener != null)
				mLisnener.onMainBottomItemClicked(type);
		}
	}
	
	@Override
	public void onClick(View v) {
		if (currentView != null) {
			if (currentView.getId() == v.getId()) 
				return;
			else 
				currentView.setTabChecked(false);
		}
		
		currentView = (TabItemView) v;
		currentView.setTabChecked(true);
		
		// Starts at 3, so the me tab, and any id not matched below, is reported as 3.
		int type = 3;
		int id = v.getId();
		// Without a listener the checked state still changes, but no code is reported.
		if (mLisnener != null) {
			if (id == R.id.main_bottom_aite) {
				type = 0;
			} else if (id == R.id.main_bottom_address) {
				type = 2;
			} else if (id == R.id.main_bottom_msg) {
				type = 1;
			}
				
			mLisnener.onMainBottomItemClicked(type);
		}
	}

	public interface MainBottomListener {
		public void onMainBottomItemClicked(int type);
	}
	
}
