package com.caldelix.uni.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldelix.uni.R;
import com.caldelix.uni.manager.UIManager;
import com.caldelix.uni.util.UserKeeper;
import com.prinolix.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Message tab of the main centre area. Three top buttons switch between child views held in
 * mContainerBelongToMCCM, and two badge texts show the node and route-log counts stored by
 * UserKeeper.
 */
public class MainCentreContainerMessage extends MainCentreContainerBase implements View.OnClickListener{

	private final String TAG = "MainCentreContainerMessage";
	
	private Context mContext;
	private UIManager um;
	
	/**
	 * Keys for mContainerMap. Each child view is added to the container at most once under its
	 * key.
	 */
	private final int VIEW_MY_MESSAGES = 1, VIEW_MY_NODES = 2, VIEW_AITE_ME = 3;
	
	private FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
		FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
	
	private ContainerBelongToMCCM mContainerBelongToMCCM;
	private HashMap<Integer, MainCentreContainerBase> mContainerMap; 

	
	private TextView mText1, mText2, mText3;
	private ArrayList<TextView> mTexts;
	
	private ImageView mLine1, mLine2, mLine3;
	private ArrayList<ImageView> mLines;
	
	// top buttons
	private Button topBtn1;
	private Button topBtn2;
	private Button topBtn3;
	
	private TextView tagNodes;
	private TextView tagRouteLogs;
	
	private BroadcastReceiverAboutMessageTag messageTagBroadcastReceiver;
	
	// views
	private MyMessagesView mMyMessagesView;
	private MyNodesView mMyNodesView;
	private AiteMeView mAiteMeView;
	
	public MainCentreContainerMessage(Context context) {
		super(context);
		mContext = context;
		setupView();
	}
	
	public MainCentreContainerMessage(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setupView();
	}
	
	public UIManager getUm() {
		return um;
	}


	@Override
	public void hideView() {
		super.hideView();
	}

	@Override
	public void onClick(View v) {
		LogUtil.v(TAG, "view id : " + v.getId());
		
		// Reset all three tabs to grey before the clicked one is highlighted. mTexts and mLines
		// share the button order, so index 0, 1 and 2 are btn1, btn2 and btn3.
		for (int i = 0; i < mTexts.size(); i++) {
			mTexts.get(i).setTextColor(Color.rgb(141, 141, 141));
			mLines.get(i).setBackgroundColor(Color.rgb(204, 204, 204));
		}
		
		switch(v.getId()) {
		case R.id.maincc_message_btn1:
			// Read the route-log count before zeroing it, so an existing messages view is
			// refreshed with the number that was pending. Reversing these two lines would always
			// pass 0.
			long routeLogCount = UserKeeper.readTagRouteLog(mContext);
			UserKeeper.keepTagRouteLog(mContext, 0);
			// Redraw after the stored count is reset, so the route-log badge hides.
			refreshTags();
			// Created on the first click only. Later clicks refresh the existing view instead of
			// rebuilding it.
			if (mMyMessagesView == null) {
				mMyMessagesView = new MyMessagesView(mContext, handler);
			} else {
				mMyMessagesView.refreshMessage(routeLogCount);
			}
			
			mTexts.get(0).setTextColor(Color.rgb(0, 157, 187));
			mLines.get(0).setBackgroundColor(Color.rgb(5, 147, 178));
			showContentView(mMyMessagesView, VIEW_MY_MESSAGES);
			break;
		case R.id.maincc_message_btn2:
			if (mAiteMeView == null) {
				mAiteMeView = new AiteMeView(mContext);
			}
			mTexts.get(1).setTextColor(Color.rgb(0, 157, 187));
			mLines.get(1).setBackgroundColor(Color.rgb(5, 147, 178));
			showContentView(mAiteMeView, VIEW_AITE_ME);
			break;
		case R.id.maincc_message_btn3:
			UserKeeper.readTagNodes(mContext);
			UserKeeper.keepTagNodes(mContext, 0);
			refreshTags();
			if (mMyNodesView == null) {
				mMyNodesView = new MyNodesView(mContext, handler);
			}
			
			mTexts.get(2).setTextColor(Color.rgb(0, 157, 187));
			mLines.get(2).setBackgroundColor(Color.rgb(5, 147, 178));
			showContentView(mMyNodesView, VIEW_MY_NODES);
			break;
		}
	}
	
	@Override
	public void onDestroy() {
		// Pairs with the registerReceiver call in setupView on the same context. Android reports a
		// leaked receiver if this is skipped.
		mContext.unregisterReceiver(messageTagBroadcastReceiver);
		
		super.onDestroy();
	}
	
	/**
	 * A badge shows its stored count only when it is non-zero. Zero hides it with INVISIBLE, so
	 * the badge keeps its layout space.
	 */
	public void refreshTags() {
		LogUtil.v(TAG, "refreshTags");
		long count = UserKeeper.readTagNodes(mContext);
		if (count != 0) {
			tagNodes.setText("" + count);
			tagNodes.setVisibility(View.VISIBLE);
		} else {
			tagNodes.setVisibility(View.INVISIBLE);
		}
		count = UserKeeper.readTagRouteLog(mContext);
		if (count != 0) {
			tagRouteLogs.setText("" + count);
			tagRouteLogs.setVisibility(View.VISIBLE);
		} else {
			tagRouteLogs.setVisibility(View.INVISIBLE);
		}
	}
	
	public void setUm(UIManager um) {
		this.um = um;
	}
	
	/**
	 * Child views post here when counts may have changed. Every message redraws the badges, and
	 * msg.what is only logged.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LogUtil.v(TAG, "handle msg.what : " + msg.what);
			refreshTags();
		}
	};
	
	private void setupView() {
		LogUtil.v(TAG, "setupView");
		
		// Inflated without a parent, so the fill-parent params must be set before addView.
		View v = LayoutInflater.from(getContext()).inflate(R.layout.maincc_message, null);
		v.setLayoutParams(params);
		addView(v);
		
		mContainerBelongToMCCM = (ContainerBelongToMCCM) v.findViewById(R.id.maincc_message_container);
		mContainerMap = new HashMap<Integer, MainCentreContainerBase>();
		
		// text sets
		mText1 = (TextView) findViewById(R.id.mainbc_msgText_1);
		mText2 = (TextView) findViewById(R.id.mainbc_msgText_2);
		mText3 = (TextView) findViewById(R.id.mainbc_msgText_3);
		mTexts = new ArrayList<TextView>();
		mTexts.add(mText1);
		mTexts.add(mText2);
		mTexts.add(mText3);
		
		// line sets
		mLine1 = (ImageView) findViewById(R.id.mainbc_msgLine_1);
		mLine2 = (ImageView) findViewById(R.id.mainbc_msgLine_2);
		mLine3 = (ImageView) findViewById(R.id.mainbc_msgLine_3);
		mLines = new ArrayList<ImageView>();
		mLines.add(mLine1);
		mLines.add(mLine2);
		mLines.add(mLine3);
		
		// button sets
		topBtn1 = (Button) v.findViewById(R.id.maincc_message_btn1);
		topBtn1.setOnClickListener(this);
		topBtn2 = (Button) v.findViewById(R.id.maincc_message_btn2);
		topBtn2.setOnClickListener(this);
		topBtn3 = (Button) v.findViewById(R.id.maincc_message_btn3);
		topBtn3.setOnClickListener(this);
		
		tagNodes = (TextView) v.findViewById(R.id.maincc_message_nodes_tag);
		tagRouteLogs = (TextView) v.findViewById(R.id.maincc_message_route_log_tag);
		
		// Any "broadcast_action_message" broadcast redraws the badges. The receiver stays
		// registered until onDestroy.
		messageTagBroadcastReceiver = new BroadcastReceiverAboutMessageTag();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("broadcast_action_message");
		mContext.registerReceiver(messageTagBroadcastReceiver, intentFilter);
		
		mMyNodesView = new MyNodesView(mContext, handler);

		refreshTags();
	}
	
	public class BroadcastReceiverAboutMessageTag extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.v(TAG, "BroadcastReceiverAboutMessageTag");
			refreshTags();
		}
	}
	
	/**
	 * Registers view under viewNumber the first time that key is seen. A different view passed
	 * later with the same key is not added. All registered children are then made INVISIBLE, and
	 * the requested one is shown.
	 */
	public void showContentView(MainCentreContainerBase view, int viewNumber) {
		if (!mContainerMap.containsKey(viewNumber)) {
			mContainerMap.put(viewNumber, view);
			mContainerBelongToMCCM.addView(view);
		}
		
		for (Iterator<Integer> iter = mContainerMap.keySet().iterator(); iter.hasNext();) {
			Integer key = iter.next();
			mContainerMap.get(key).setVisibility(View.INVISIBLE);
			mContainerMap.get(key).hideView();
		}
		
		view.showView();
		view.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void showView() {
		super.showView();
	}

	
}
