/*
 * Builds a message screen from a fragment layout. initView binds the three header texts, line
 * images and buttons, registers a broadcast receiver and shows the nodes panel inside a container.
 * showContentView keeps panels in a map keyed by integer constants and adds a panel to the
 * container only the first time its key is used. It then hides every mapped panel and shows the
 * requested one. The receiver registered in initView is unregistered in onDestroy.
 */
package com.caldelix.uni.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldelix.uni.R;
import com.caldelix.uni.manager.UIManager;
import com.caldelix.uni.ui.AiteMeView;
import com.caldelix.uni.ui.ContainerBelongToMCCM;
import com.caldelix.uni.ui.MainCentreContainerBase;
import com.caldelix.uni.ui.MyMessagesView;
import com.caldelix.uni.ui.MyNodesView;
import com.prinolix.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class MainMessageFlagment extends Fragment implements
		View.OnClickListener {

	/**
	 * Uses the runtime class name, so a subclass logs under its own name.
	 */
	public final String TAG = this.getClass().getName();

	private Context mContext;

	private MyMessagesView mMyMessagesView;
	private MyNodesView mMyNodesView;
	private AiteMeView mAiteMeView;

	/**
	 * Maps a VIEW_* key to the panel already added to the container. It is rebuilt on every
	 * initView, so panels from an earlier view are not remembered.
	 */
	private HashMap<Integer, MainCentreContainerBase> mContainerMap;

	private UIManager um;
	private ContainerBelongToMCCM mContainerBelongToMCCM;
	private BroadcastReceiverAboutMessageTag messageTagBroadcastReceiver;

	private Button topBtn1;
	private Button topBtn2;
	private Button topBtn3;

	private ArrayList<ImageView> mLines;
	private ArrayList<TextView> mTexts;

	private ImageView mLine1;
	private ImageView mLine2;
	private ImageView mLine3;

	private TextView mText1;
	private TextView mText2;
	private TextView mText3;

	private TextView tagNodes;
	private TextView tagRouteLogs;

	/**
	 * Keys for mContainerMap; initView shows its first panel under VIEW_MY_NODES.
	 */
	private final int VIEW_MY_MESSAGES = 1;
	private final int VIEW_MY_NODES = 2;
	private final int VIEW_AITE_ME = 3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return initView(inflater.inflate(R.layout.maincc_message, container,
				false));
	}

	private FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.MATCH_PARENT,
			FrameLayout.LayoutParams.MATCH_PARENT);

	private View initView(View view) {
		mContainerBelongToMCCM = (ContainerBelongToMCCM) view
				.findViewById(R.id.maincc_message_container);
		mContainerMap = new HashMap<Integer, MainCentreContainerBase>();
	
		// Runs before mContext is reassigned, so a receiver left from an earlier onCreateView is
		// unregistered from the context it was registered on. Without this step a recreated view
		// would leave the old registration active alongside the new one.
		if (messageTagBroadcastReceiver != null) {
			mContext.unregisterReceiver(messageTagBroadcastReceiver);
		}
		mContext = getActivity();

		mText1 = (TextView) view.findViewById(R.id.mainbc_msgText_1);
		mText2 = (TextView) view.findViewById(R.id.mainbc_msgText_2);
		mText3 = (TextView) view.findViewById(R.id.mainbc_msgText_3);
		mTexts = new ArrayList<TextView>();
		mTexts.add(mText1);
		mTexts.add(mText2);
		mTexts.add(mText3);

		mLine1 = (ImageView) view.findViewById(R.id.mainbc_msgLine_1);
		mLine2 = (ImageView) view.findViewById(R.id.mainbc_msgLine_2);
		mLine3 = (ImageView) view.findViewById(R.id.mainbc_msgLine_3);
		mLines = new ArrayList<ImageView>();
		mLines.add(mLine1);
		mLines.add(mLine2);
		mLines.add(mLine3);

		topBtn1 = (Button) view.findViewById(R.id.maincc_message_btn1);
		topBtn1.setOnClickListener(this);
		topBtn2 = (Button) view.findViewById(R.id.maincc_message_btn2);
		topBtn2.setOnClickListener(this);
		topBtn3 = (Button) view.findViewById(R.id.maincc_message_btn3);
		topBtn3.setOnClickListener(this);

		tagNodes = (TextView) view.findViewById(R.id.maincc_message_nodes_tag);

		tagRouteLogs = (TextView) view
				.findViewById(R.id.maincc_message_route_log_tag);

		// A new receiver is created on each initView and kept in the field, so onDestroy and the
		// next initView can unregister it.
		messageTagBroadcastReceiver = new BroadcastReceiverAboutMessageTag();
		IntentFilter filter = new IntentFilter();
		filter.addAction("broadcast_action_message");
		mContext.registerReceiver(messageTagBroadcastReceiver, filter);

		// The fragment's handler is handed to the nodes panel; any message that reaches it is only
		// logged with its what code.
		mMyNodesView = new MyNodesView(mContext, handler);

		//init the fragment show the my nodes view

		showContentView(mMyNodesView, VIEW_MY_NODES);

		return view;

	}

	/**
	 * Makes one panel the only visible one in the container, and needs initView to have run first.
	 * For a key already in the map, the argument is neither stored nor added, yet it is still the
	 * panel shown, so each key should always come with the same panel. Example: the first call
	 * with the nodes panel and key 2 stores and adds it, the loop hides it, and the last two lines
	 * show it.
	 */
	public void showContentView(MainCentreContainerBase centrecontainerbase,
			int statusPlateNumber) {

		if (!mContainerMap.containsKey(statusPlateNumber)) {

			mContainerMap.put(statusPlateNumber, centrecontainerbase);

			mContainerBelongToMCCM.addView(centrecontainerbase);

		}

		// Hides every mapped panel, the requested one included, so the show step must come after
		// this loop.
		for (Iterator<Integer> iter = mContainerMap.keySet().iterator(); iter.hasNext();) {

			Object key = iter.next();
			MainCentreContainerBase centreContainerBase = mContainerMap.get(key);
			centreContainerBase.setVisibility(View.INVISIBLE);
			centreContainerBase.hideView();
		}

		centrecontainerbase.showView();
		centrecontainerbase.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in initView, using the activity context captured there.
		mContext.unregisterReceiver(messageTagBroadcastReceiver);
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * A no-argument Handler binds to the looper of the thread that constructs the fragment.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LogUtil.v(TAG, "handle msg.what : " + msg.what);
		};
	};

	/**
	 * An inner, non-static class so onReceive can use the fragment's TAG; it only logs that a
	 * broadcast arrived.
	 */
	public class BroadcastReceiverAboutMessageTag extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			LogUtil.v(TAG, "BroadcastReceiverAboutMessageTag");

		}

	}
}
