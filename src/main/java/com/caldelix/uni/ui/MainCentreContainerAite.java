/*
 * Lists chat sessions read from the local database, stuck sessions before normal ones, and fills
 * each with member profile URLs. The list is loaded once in setupView and reloaded by
 * updateSessions whenever the "broadcast_action_chat" broadcast arrives; confirming the delete
 * dialog clears a session and sends that same broadcast, which triggers the reload. A popup with
 * two actions is built on demand and closed by the next touch passed to manageTouchEvent. The
 * receiver registered in setupView is unregistered in onDestroy, so onDestroy must run once per
 * instance.
 */
package com.caldelix.uni.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.caldelix.uni.R;
import com.caldelix.uni.activity.FriendsChooseActivity;
import com.caldelix.uni.adapter.SessionsAdapter;
import com.caldelix.uni.cache.NativeDBHelper;
import com.caldelix.uni.manager.UIManager;
import com.caldelix.uni.model.ISSAccountModel;
import com.caldelix.uni.model.ISSSessionModel;
import com.prinolix.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class MainCentreContainerAite extends MainCentreContainerBase
		implements View.OnClickListener {
	private final String TAG = "MainCentreContainerAite";

	// UIManager
	private UIManager um;

	private RelativeLayout emptyList;
	private ListView sessionsView;

	private FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

	private SessionsAdapter mSessionsAdapter;
	private NativeDBHelper mNativeDBHelper;
	private List<ISSSessionModel> sessions;

	private PopupWindow popupWindow;
	private Context mContext;

	private int screenWidth = 0;
	private int screenHeight = 0;
	// pw
	private int popupWindowWidth = 0;
	private int popupWindowHeight = 0;

	private RelativeLayout action1Btn;
	private RelativeLayout action2Btn;

	/**
	 * Session id cleared by the delete dialog's confirm button; reset to "" afterwards.
	 */
	private String delSessionId = "";

	private BroadcastReceiverAboutAite aiteBroadcastReceiver;

	/**
	 * Holds the dialog last shown by a long click.
	 */
	private Dialog dialog = null;

	public MainCentreContainerAite(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setupView();
	}

	public MainCentreContainerAite(Context context) {
		super(context);
		mContext = context;
		setupView();
	}

	private void getPopupWindow() {
		// An existing popup is dismissed but kept; a new one is built only when the field is null,
		// and it is not shown here.
		if (null != popupWindow) {
			popupWindow.dismiss();
			return;
		} else {
			initPopupWindow();
		}
	}

	public UIManager getUm() {
		return um;
	}

	@Override
	public void hideView() {
		super.hideView();
	}

	private void initPopupWindow() {
		// mContext must be an Activity for these casts to succeed.
		screenWidth = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight();

		View popupWindow_view = ((Activity) mContext).getLayoutInflater().inflate(R.layout.maincc_aite_popupwindow, null, false);

		int width = this.getWidth();

		// The popup takes 40% of this container's current width, e.g. 720 px gives 288 px; before
		// layout getWidth returns 0.
		popupWindow = new PopupWindow(popupWindow_view, (int) (width * 0.4), LayoutParams.WRAP_CONTENT);

		action1Btn = (RelativeLayout) popupWindow_view.findViewById(R.id.maincc_aite_action_btn_action1);
		action2Btn = (RelativeLayout) popupWindow_view.findViewById(R.id.maincc_aite_action_btn_action2);
		action1Btn.setOnClickListener(this);
		action2Btn.setOnClickListener(this);

		// getHeight returns the height passed in, so this holds the WRAP_CONTENT constant, not a
		// measured size.
		popupWindowHeight = popupWindow.getHeight();
		popupWindowWidth = popupWindow.getWidth();
	}

	@Override
	public boolean manageTouchEvent(MotionEvent event) {
		LogUtil.v(TAG, "manageTouchEvent");
		boolean b = true;
		// A touch that closes a visible popup returns false and nulls the field, so the next popup
		// is built fresh; otherwise true, as in the base class.
		if (null != popupWindow && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
			b = false;
		}
		return b;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.maincc_aite_action_btn_action1:
			LogUtil.v(TAG, "action1Btn CLICK");
			Intent intent = new Intent(mContext, FriendsChooseActivity.class);
			((Activity) mContext).startActivity(intent);
			// The popup is closed after the friend chooser is launched.
			popupWindow.dismiss();
			break;
		case R.id.maincc_aite_action_btn_action2:
			popupWindow.dismiss();
			break;
		}
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in setupView; unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		mContext.unregisterReceiver(aiteBroadcastReceiver);
		super.onDestroy();
	}

	public void setUm(UIManager um) {
		this.um = um;
	}

	private void setupView() {
		// 注册广播 消息更新列表
		aiteBroadcastReceiver = this.new BroadcastReceiverAboutAite();
		IntentFilter filter = new IntentFilter();
		// The same action string the delete confirmation sends, so a deletion reloads this list.
		filter.addAction("broadcast_action_chat");
		mContext.registerReceiver(aiteBroadcastReceiver, filter);

		// ===================ListView
		View v = LayoutInflater.from(getContext()).inflate(R.layout.maincc_aite, null);
		v.setLayoutParams(params);
		addView(v);

		sessionsView = (ListView) v.findViewById(R.id.maincc_aite_sessions);
		// A null divider draws rows with no separator line.
		sessionsView.setDivider(null);
		sessionsView.setAdapter(mSessionsAdapter);

		updateSessions();
	}

	@Override
	public void showView() {
		super.showView();
	}

	private void updateSessions() {
		mNativeDBHelper = NativeDBHelper.GetInstance(mContext.getApplicationContext(), "iss.db");
		// The existing list object is cleared and refilled rather than replaced.
		if (null != sessions) {
			sessions.clear();
		} else {
			sessions = new ArrayList<ISSSessionModel>();
		}
		// sticky sessions first, then the normal ones
		List<ISSSessionModel> sessionTop = mNativeDBHelper.getISSSessionByStick(1, 1);
		List<ISSSessionModel> sessionNormal = mNativeDBHelper.getISSSessionByStick(0, 1);
		sessions.addAll(sessionTop);
		sessions.addAll(sessionNormal);
		
		if (!sessions.isEmpty()) {
			emptyList.setVisibility(View.GONE);
			sessionsView.setVisibility(View.VISIBLE);

			for (ISSSessionModel m : sessions) {
				// 1 = group session, 0 = point-to-point session
				if (m.getType() == 1) {
					// Members of a group session are resolved to a list of accounts, each profile
					// URL is added, and the list is stored even when it is null or empty.
					List<ISSAccountModel> ams = mNativeDBHelper
							.getISSAccountByListUid(m.getMembers());
					if (null != ams && (ams.size() > 0)) {
						int j = ams.size();
						for (int i = 0; i < j; i++)
							m.addProfiles(ams.get(i).getProfileUrl());
					}
					m.setAccounts(ams);
				} 
				else if (m.getType() == 0) {
					// For a point-to-point session the members value is looked up as one uid, and
					// the profile is set only when an account is found.
					ISSAccountModel am = mNativeDBHelper
							.getISSAccountByUid(m.getMembers());
					if (null != am)
						m.setProfile(am.getProfileUrl());
				}
			}
			mNativeDBHelper = null;

			mSessionsAdapter.notifyDataSetChanged();

			int unreadCount = 0;
			// Logs each session's ids; type 0 sessions log their members, all other types log
			// their chat id.
			for (int i = 0; i < sessions.size(); i++) {
				ISSSessionModel session = sessions.get(i);
				unreadCount += session.getUnreadMessagesCount();
				if (session.getType() == 0) {
					LogUtil.v(TAG, "SESSION_TYPE_POINT ");
					LogUtil.v(TAG, "session id" + " : " + session.getSvrId());
					LogUtil.v(TAG, "me id" + " : " + session.getMe());
					LogUtil.v(TAG, "member id" + " : " + session.getMembers());
				} else {
					LogUtil.v(TAG, "NOT SESSION_TYPE_POINT ");
					LogUtil.v(TAG, "session id" + " : " + session.getSvrId());
					LogUtil.v(TAG, "me id" + " : " + session.getMe());
					LogUtil.v(TAG, "chat id" + " : " + session.getChatId());
				}
			}
		} else {
			// With no sessions the empty placeholder layout is shown in place of the list.
			emptyList.setVisibility(View.VISIBLE);
			sessionsView.setVisibility(View.GONE);
		}
	}

	/**
	 * Id 1 builds an alert with fixed title and body whose buttons both only dismiss it; id 2
	 * builds the delete confirmation; any other id returns null.
	 */
	public Dialog onCreateDialog(int dialogId) {
		Dialog dialog = null;
		switch (dialogId) {

		case 1:
			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mContext);
			alertBuilder.setTitle("Default title").setMessage("Default body")
					.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			dialog = alertBuilder.create();
			break;
		case 2:
			CustomDelSessionDialog.Builder customBuilder = new CustomDelSessionDialog.Builder(mContext);
			customBuilder
					.setTitle(mContext.getString(R.string.aite_dialog_del_title))
					.setMessage("Custom body")
					.setNegativeButton(mContext.getString(R.string.dialog_cancle), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							LogUtil.v(TAG, "DIALOG 取消");
							dialog.dismiss();
						}
					}).setPositiveButton(mContext.getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							LogUtil.v(TAG, "DIALOG 确定");
							NativeDBHelper mNativeDBHelper = NativeDBHelper.GetInstance(mContext.getApplicationContext(), "iss.db");
							// The session stored in delSessionId is cleared from the database,
							// then the field is reset.
							mNativeDBHelper.clearISSSessionBySessionId(delSessionId);
							delSessionId = "";
							Intent intent = new Intent();
							intent.setAction("broadcast_action_chat");
							// The broadcast reaches this view's own receiver, which rebuilds the
							// list through updateSessions.
							mContext.sendBroadcast(intent);
							dialog.dismiss();
						}
					});
			dialog = customBuilder.create();
			break;
		}
		return dialog;

	}

	/**
	 * Runs updateSessions on every broadcast with the chat action registered in setupView.
	 */
	public class BroadcastReceiverAboutAite extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.v(TAG, BroadcastReceiverAboutAite.class.getSimpleName());
			updateSessions();
		}
	}

	class ListItemClickedListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			
		}
	}

	class ListItemLongClickedListener implements android.view.View.OnLongClickListener {

		@Override
		public boolean onLongClick(View v) {
			// Builds and shows the delete dialog; returning false does not mark the long click as
			// consumed.
			dialog = onCreateDialog(2);
			dialog.show();
			return false;
		}

	}

	
}
