/*
 * Shows the user's chat sessions in a swipeable list, with pinned sessions first, and lets each
 * one be pinned, unpinned or deleted. Every server operation follows one path: a task holder is
 * built and registered with ClientTaskManager, a request holder is sent through
 * ConnectedServiceManager, and the reply comes back to consumeSync. consumeSync tells list and
 * delete replies apart by comparing the reply's task holder with the one kept in a field. A chat
 * broadcast starts a fresh, uncached reload, and updateFlag with readyUpdateFlag fold broadcasts
 * that arrive during a load into one follow-up load. Unread totals go to the handler supplied by
 * the owner, and pin or delete results show briefly in infoDialog.
 */
package com.caldelix.uni.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.caldelix.uni.R;
import com.caldelix.uni.activity.ChatsActivity;
import com.caldelix.uni.activity.MainActivity;
import com.caldelix.uni.adapter.SessionsAdapter;
import com.caldelix.uni.client.ClientTaskManager;
import com.caldelix.uni.client.store.db.model.SessionRSModel;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.client.task.chatstick.ChatStickRequestHolder;
import com.caldelix.uni.client.task.chatstick.ChatStickResponseHolder;
import com.caldelix.uni.client.task.chatstick.ChatStickTaskHolder;
import com.caldelix.uni.client.task.delsession.DelSessionRequestHolder;
import com.caldelix.uni.client.task.delsession.DelSessionResponseHolder;
import com.caldelix.uni.client.task.delsession.DelSessionTaskHolder;
import com.caldelix.uni.client.task.getsessions.GetSessionsRequestHolder;
import com.caldelix.uni.client.task.getsessions.GetSessionsResponseHolder;
import com.caldelix.uni.client.task.getsessions.GetSessionsTaskHolder;
import com.caldelix.uni.model.SnsSessionModel;
import com.caldelix.uni.service.ConnectedServiceManager;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.ui.CustomAllDialog;
import com.caldelix.uni.ui.LoadingPageView;
import com.caldelix.uni.ui.PureInfoDialog;
import com.caldelix.uni.ui.swipelistview.BaseSwipeListViewListener;
import com.caldelix.uni.ui.swipelistview.SwipeListView;
import com.caldelix.uni.util.DisplayUtil;
import com.prinolix.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The lint suppression is needed because the class has a constructor with arguments, while Android
 * rebuilds fragments through the no-argument constructor.
 */
@SuppressLint("ValidFragment")
public class MainAiteFlagment extends SuperCunsumeFragment implements AdapterView.OnItemClickListener {

	/**
	 * Values of msg.what handled by aiteHandler, with the row position in msg.obj: 10 toggles the
	 * pin of that row's session, and 11 deletes it.
	 */
	public static final int AITE_HANDER_TOP = 10;
	public static final int AITE_HANSLER_DEL = 11;

	private final String tag = getClass().getSimpleName();
	private Context mContext;
	/**
	 * Receives the unread-total message and runs the delayed closing of infoDialog; unless the
	 * Handler constructor replaces it, this is a Handler made on the thread that builds the
	 * fragment.
	 */
	private Handler handler = new Handler();
	/**
	 * Progress dialog shared by pin and delete: shown when the request goes out, switched to
	 * success or failure text on reply, and cancelled one second later.
	 */
	private PureInfoDialog infoDialog;
	private BroadcastReceiverAboutAite aiteBroadcastReceiver; // 通讯Receiver
	/**
	 * Holder of the most recent list load; consumeSync only accepts list replies whose task holder
	 * equals this field, so a newer load replaces the one being listened for.
	 */
	private GetSessionsTaskHolder mGetSessionsTaskHolder; // 获取会话列表请求和参数持有者
	private DelSessionTaskHolder deleteSessionHolder; // 删除会话任务和参数持有者
	private ChatStickTaskHolder stickGroupHolder;

	private LoadingPageView loadingView; // 加载页面
	private RelativeLayout emptyList; // 空列表
	private SessionsAdapter mSessionsAdapter; // 会话适配器
	/**
	 * List rebuilt in consumeSync and handed to the adapter: pinned sessions first, then the rest,
	 * the hint entry included.
	 */
	private List<SnsSessionModel> sessions; // 会话model列表
	/* 会话View对象 */
	private SwipeListView sessionsView; // 会话列表视图
	/**
	 * Same Activity as mContext; the delayed dialog-closing code casts it to Activity to get back
	 * onto the UI thread.
	 */
	private Context context;

	/**
	 * Id of the session last long-pressed through ListItemLongClickedListener.
	 */
	private String delSessionId = "";
	private Dialog dialog = null;

	/**
	 * Reference to the fragment for use inside BroadcastReceiverAboutAite, where this names the
	 * receiver; it is the key passed to ClientTaskManager.contains.
	 */
	private MainAiteFlagment mMainAiteFlagment = null;

	public MainAiteFlagment() {
	}

	/**
	 * Lets the owner supply the handler that receives MainActivity.SESSION_CHANGE messages
	 * carrying the unread total.
	 */
	public MainAiteFlagment(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initView wires the views and starts the first, cached load, so every new view triggers a
		// load.
		View rootView = inflater.inflate(R.layout.maincc_aite, container, false);
		initView(rootView);
		return rootView;
	}

	@Override
	public void onDestroy() {
		// Undoes the registration made in initView on the same Activity context.
		mContext.unregisterReceiver(aiteBroadcastReceiver);
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * 初始布局
	 */
	@SuppressLint("InlinedApi")
	private View initView(View v) {
		// 初始化
		if (aiteBroadcastReceiver != null) {
			// A view rebuilt on the same fragment would otherwise leave the earlier receiver
			// registered, giving two reloads per broadcast.
			mContext.unregisterReceiver(aiteBroadcastReceiver);
		}
		mContext = getActivity();
		mMainAiteFlagment = this;
		// 注册Receiver
		aiteBroadcastReceiver = new BroadcastReceiverAboutAite();
		IntentFilter filter = new IntentFilter();
		// Any broadcast with this action, whatever its extras, leads to a list reload in
		// BroadcastReceiverAboutAite.
		filter.addAction("broadcast_action_chat");
		mContext.registerReceiver(aiteBroadcastReceiver, filter);

		loadingView = (LoadingPageView) v.findViewById(R.id.loading_view);
		loadingView.setTitleListener(loadingViewListener);
		loadingView.setEmptyView(R.drawable.sign_no_messages,
				mContext.getString(R.string.chat_empty_text1),
				mContext.getString(R.string.chat_empty_text2));

		sessions = new ArrayList<SnsSessionModel>();
		sessionsView = (SwipeListView) v.findViewById(R.id.maincc_aite_sessions);
		context = getActivity();
		sessionsView.setDivider(null);
		sessionsView.setSwipeListViewListener(swipeListViewListener);
		// The adapter gets aiteHandler so its rows can ask for pin or delete by position.
		mSessionsAdapter = new SessionsAdapter(mContext, aiteHandler);
		sessionsView.setAdapter(mSessionsAdapter);
		sessionsView.setOnItemClickListener(this);

		WindowManager wm = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		// The offset is the screen width minus 160 dp in pixels; if dip2px turns 160 dp into 480
		// pixels on a 1080-pixel-wide screen, the offset is 600.
		int offsetLeft = width - DisplayUtil.dip2px(getActivity(), 160);
		sessionsView.setOffsetLeft(offsetLeft);

		// The empty view stays until the first reply shows there are sessions or a hint.
		loadingView.showEmpty1();

		// Created once per fragment and kept across rebuilt views.
		if (infoDialog == null) {
			infoDialog = new PureInfoDialog(getActivity(),
					getString(R.string.submit), true, false);
		}

		// The first load asks for cached data; loads started by broadcasts pass false.
		requestSessions(true);
		return v;
	}

	/**
	 * Converts dp to pixels by the ratio densityDpi / 160 and truncates; 10 dp at 480 dpi gives 10
	 * × 3 = 30.
	 */
	public int convertDpToPixel(float dp) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		float px = dp * (metrics.densityDpi / 160f);
		return (int) px;
	}

	/**
	 * Returns null for ids other than 1 and 2. Id 1 is a plain confirm/cancel alert whose buttons
	 * only dismiss it; id 2 is the long-press menu for curSession, which needs a non-null
	 * sessionModel and, for the title, members.
	 */
	public Dialog onCreateDialog(int dialogId, final SnsSessionModel curSession) {
		Dialog dialog = null;
		switch (dialogId) {
		case 1:
			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mContext);
			alertBuilder
					.setTitle("Default title")
					.setMessage("Default body")
					.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							})
					.setPositiveButton("Confirm",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
			dialog = alertBuilder.create();
			break;

		case 2:
			CustomAllDialog.Builder customBuilder = new CustomAllDialog.Builder(
					mContext);

			String titleName = "";
			// Type 1 sessions take the chat's name, or, if it is blank, the member names joined by
			// commas: members named A, B and C give "A,B,C".
			if (curSession.sessionModel.type == 1) {
				// 如果群名称为空，则id拼接为名字
				if (curSession.chatModel.name != null
						&& !curSession.chatModel.name.trim().equals("")) {
					titleName = curSession.chatModel.name;
				} else {
					// 取用户名之间','分割
					for (int i = 0; i < curSession.members.size(); i++) {
						SnsUserModel user = curSession.members.get(i);
						if (i < curSession.members.size() - 1) {
							titleName += user.userName + ",";
						} else {
							titleName += user.userName;
						}
					}
				}
			} else {
				// Other sessions take the name of the member whose userId equals otherId; a later
				// match overwrites an earlier one, and with no match the title stays empty.
				for (SnsUserModel member : curSession.members) {
					if (member != null
							&& member.userId.equals(curSession.sessionModel.otherId)) {
						titleName = member.userName;
					}
				}
			}

			// The last argument of each setButton call is !isTop, isTop or true, so pin and unpin
			// always get opposite values while delete and cancel always get true.
			boolean isTop = (curSession.sessionModel.stick == 1) ? true : false;
			customBuilder
					.setLayoutRes(R.layout.maincc_aite_del_session_dialog)
					.setTitle(titleName)
					.setMessage("Custom body")
					.setButton(R.id.topButton,
							mContext.getString(R.string.main_aite_dialog_top),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									requestStickGroup(true,
											curSession.sessionModel.sessionId);
									dialog.dismiss();
								}
							}, !isTop)
					.setButton(
							R.id.cancleTopButton,
							mContext.getString(R.string.main_aite_dialog_top_cancle),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									requestStickGroup(false,
											curSession.sessionModel.sessionId);
									dialog.dismiss();
								}
							}, isTop)
					.setButton(R.id.positiveButton,
							mContext.getString(R.string.main_aite_dialog_del),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									LogUtil.v(tag, "DIALOG 删除");
									// The delete request takes a list, here holding one id.
									ArrayList<String> sessionIds = new ArrayList<String>();
									sessionIds
											.add(curSession.sessionModel.sessionId);
									reqDeleteSession(sessionIds);
									dialog.dismiss();
								}
							}, true)
					.setButton(R.id.negativeButton, mContext.getString(R.string.dialog_cancle),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}, true);
			dialog = customBuilder.create();
			break;

		default:
			break;
		}
		return dialog;
	}

	/**
	 * 请求会话列表
	 * 
	 * @param isCache
	 *            是否缓冲
	 */
	private void requestSessions(boolean isCache) {
		// updateFlag marks a load in flight; readyUpdateFlag is cleared because this load already
		// covers any broadcast queued before it.
		updateFlag = true; // 更新任务启动标志
		readyUpdateFlag = false;
		// 启动任务
		LogUtil.v(tag, "execute requestSessions");
		// A fresh holder for each load; replacing the field means replies to an earlier load no
		// longer match in consumeSync.
		mGetSessionsTaskHolder = new GetSessionsTaskHolder();
		mGetSessionsTaskHolder.buildMark();
		// 注册本回调
		if (ClientTaskManager.register(this, mGetSessionsTaskHolder)) {
			// 注册回调成功
			LogUtil.e(tag, "db query userinfo task register success");
			taskHolder.add(mGetSessionsTaskHolder);
		}
		// 本地请求类
		GetSessionsRequestHolder mGetSessionsRequestHolder = new GetSessionsRequestHolder(
				isCache);
		mGetSessionsRequestHolder.setTaskHolder(mGetSessionsTaskHolder);
		// Registration happens before sending, so the fragment is already registered when the
		// reply comes back.
		ConnectedServiceManager.send(getActivity(), mGetSessionsTaskHolder,
				mGetSessionsRequestHolder, GetSessionsRequestHolder.class);
	}

	/**
	 * 发送请求删除会话请求
	 * 
	 * @param sessionIds
	 *            会话ID数组
	 */
	private void reqDeleteSession(ArrayList<String> sessionIds) {
		// 开启提示框
		infoDialog.show();
		// 启动任务
		LogUtil.v(tag, "execute deleteSession request");
		deleteSessionHolder = new DelSessionTaskHolder();
		deleteSessionHolder.buildMark();
		// 注册本回调
		if (ClientTaskManager.register(this, deleteSessionHolder)) {
			// 注册回调成功
			LogUtil.e(tag, "db query userinfo task register success");
			taskHolder.add(deleteSessionHolder);
		}
		// 本地请求类
		DelSessionRequestHolder deleteRequestHolder = new DelSessionRequestHolder();
		// Both callers pass a single id, and on success consumeSync removes only the first id of
		// the reply's sessionIds.
		deleteRequestHolder.sessionIds = sessionIds;
		deleteRequestHolder.setTaskHolder(deleteSessionHolder);
		ConnectedServiceManager.send(getActivity(), deleteSessionHolder,
				deleteRequestHolder, DelSessionRequestHolder.class);
	}

	/**
	 * Pins the session when isChecked is true and unpins it otherwise, encoded as stick 1 or 2; on
	 * success the reply's stick value is written into the list by updateSession.
	 */
	private void requestStickGroup(boolean isChecked, String sessionId) {
		infoDialog.show();

		// 注册本回调
		stickGroupHolder = new ChatStickTaskHolder();
		stickGroupHolder.setMark(tag);
		stickGroupHolder.buildMark();
		if (ClientTaskManager.register(this, stickGroupHolder)) {
			// 注册回调成功
			LogUtil.e(tag, "db query stickGroup register success");
		}

		ChatStickRequestHolder stickRequest = new ChatStickRequestHolder();
		stickRequest.sessionId = sessionId;
		if (isChecked) { // 选中置顶
			stickRequest.stick = 1;
		} else { // 取消置顶
			stickRequest.stick = 2;
		}

		stickRequest.setTaskHolder(stickGroupHolder);
		ConnectedServiceManager.send(getActivity(), stickGroupHolder,
				stickRequest, ChatStickTaskHolder.class);
	}

	@Override
	protected boolean consumeSync(ResponseHoldable holder) {
		// List and delete replies are recognised by their task holder, pin replies only by their
		// type. Returns true for every reply.
		LogUtil.v(tag, "consumeAsync");

		// 获取会话列表回调
		if (holder.mTaskHolder.equals(mGetSessionsTaskHolder)) {
			if (holder instanceof GetSessionsResponseHolder) {
				// 取消注册任务持有者mGetSessionsTaskHolder
				ClientTaskManager.unregister(this, mGetSessionsTaskHolder);
				GetSessionsResponseHolder model = (GetSessionsResponseHolder) holder;
				// Each list reply rebuilds the list from scratch.
				sessions.clear();
				// 获取会话列表并加载到页面
				List<SnsSessionModel> stickList = new ArrayList<SnsSessionModel>();
				List<SnsSessionModel> notstickList = new ArrayList<SnsSessionModel>();

				int unreaderTotle = 0;
				// A null sessions field leaves the empty view as it was unless a hint arrives.
				if (model.sessions != null) {
					LogUtil.v(tag, "sessions size  : " + model.sessions.size());
					// 没有会话连接，且没有公告显示空白
					if (model.sessions.isEmpty() && model.hint == null) {
						loadingView.showEmpty1(); // 显示空白
					} else {
						loadingView.hideEmpty1(); // 隐藏空白
						// 设置会话列表获取会话model，和聊天model
						for(SessionRSModel sessionR : model.sessions) {
							SnsSessionModel session = new SnsSessionModel();
							session.sessionModel = sessionR;
							session.lastMessageTime = sessionR.lastMessageTime;
							LogUtil.v(tag, "sessionId : " + sessionR.sessionId);
							// 获取会话对应的聊天Model
							if (model.chatsMap != null) {
								// Scans the keys for one equal to the session id; its value
								// becomes chatModel, which stays null when no key matches.
								Iterator<String> it = model.chatsMap
										.keySet().iterator();
								while (it.hasNext()) {
									String key = it.next();
									if (sessionR.sessionId != null
											&& sessionR.sessionId
													.equals(key)) {
										session.chatModel = model.chatsMap
												.get(key);
									}
								}
							}
							// 获取会话成员
							if (model.mapMembers != null) {
								// Same lookup for members, which stay null when no key matches.
								Iterator<String> it = model.mapMembers
										.keySet().iterator();
								while (it.hasNext()) {
									String key = it.next();
									if (sessionR.sessionId != null
											&& sessionR.sessionId
													.equals(key)) {
										session.members = model.mapMembers
												.get(key);
									}
								}
							}
							for (SnsUserModel member : session.members) {
							}
							// stick == 1 means pinned; any other value, including 2 from an unpin,
							// lands in the unpinned group.
							if (session.sessionModel.stick == 1) {
								stickList.add(session);
							} else {
								notstickList.add(session);
							}

                            // Unread counts add up over all sessions plus the hint's below;
                            // sessions with 3 and 5 unread and a hint with 2 give 10.
                            unreaderTotle += sessionR.unreadMessageCount;
						}
					}
				}
				// HINT
				if (model.hint != null) {
					if ((model.sessions == null || model.sessions.isEmpty())
							&& model.hint == null) {
						loadingView.showEmpty1(); // 显示空白
					} else {
						loadingView.hideEmpty1(); // 隐藏空白
					}
					SnsSessionModel session = new SnsSessionModel();
					session.hint = model.hint;
					session.lastMessageTime = model.hint.lastMessageTime;
					notstickList.add(session);
                    unreaderTotle += model.hint.unreadCount;
				}

                // The owner's handler gets the unread total as an Integer in msg.obj under
                // MainActivity.SESSION_CHANGE.
                if (handler != null) {
                    Message msg = new Message();
                    msg.what = MainActivity.SESSION_CHANGE;
                    msg.obj = unreaderTotle;
                    handler.sendMessage(msg);
                }

				// Each group is sorted by SnsSessionModel's own ordering, and the pinned group is
				// added first, so no pinned session sits below an unpinned one.
				Collections.sort(stickList);
				Collections.sort(notstickList);

				sessions.addAll(stickList);
				sessions.addAll(notstickList);

				mSessionsAdapter.setSessions(sessions);
				mSessionsAdapter.setOption(true);
				// 通知Model改变页面刷新
				mSessionsAdapter.notifyDataSetChanged();
				// Open swipe menus are closed because their positions may no longer match the
				// rebuilt rows.
				closeListItem();
			}

			LogUtil.v(tag, "updateFlag = false");
			// updateFlag is cleared even when the reply is not a GetSessionsResponseHolder; a
			// broadcast that came in during the load triggers one uncached reload now.
			updateFlag = false; // 更新任务启动标志
			if(readyUpdateFlag)
			{
				requestSessions(false);
			}
			
		} else if (holder.mTaskHolder.equals(deleteSessionHolder)) { // 删除会话请求回调
			if (holder instanceof DelSessionResponseHolder) { // 删除会话的回调
				LogUtil.v(tag, "response delete");
				// 取消注册任务持有者deleteSessionHolder
				ClientTaskManager.unregister(this, deleteSessionHolder);
				// A non-null errorCode means failure; the dialog then shows failure text and is
				// cancelled after 1000 ms.
				if (holder.errorCode != null) {
					if (infoDialog.isShowing()) { // 删除失败
						infoDialog.updateContent(getString(R.string.submit_faild));
						// The delayed task runs on the handler's thread, so the cancel goes
						// through the Activity's runOnUiThread to touch the dialog.
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								((Activity) context)
										.runOnUiThread(new Runnable() {
											public void run() {
												infoDialog.cancel();
											}
										});
							}
						}, 1000);
					}
				} else {
					DelSessionResponseHolder delHolder = (DelSessionResponseHolder) holder;
					// On success only the first returned session id is removed from the adapter's
					// list, and the dialog shows success before closing.
					if (delHolder.responseState == DelSessionResponseHolder.FLAG_REQUEST_OK) {
						// 请求删除会话成功从列表中删除会话
						deleteSession(delHolder.sessionIds.get(0));
						closeListItem();
						if (infoDialog.isShowing()) { // 删除成功
							infoDialog.updateContent(getString(R.string.submit_success));
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									((Activity) context)
											.runOnUiThread(new Runnable() {
												public void run() {
													infoDialog.cancel();
												}
											});
								}
							}, 1000);
						}
					} else {
						if (infoDialog.isShowing()) { // 删除失败
							infoDialog.updateContent(getString(R.string.submit_faild));

							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									((Activity) context)
											.runOnUiThread(new Runnable() {
												public void run() {
													infoDialog.cancel();
												}
											});
								}
							}, 1000);
						}
					}
				}
			}
		} else if (holder instanceof ChatStickResponseHolder) {
			LogUtil.v(tag, "response stick");
			ClientTaskManager.unregister(this, stickGroupHolder);
			if (holder.errorCode != null) {
				if (infoDialog.isShowing()) { // 置顶失败
					infoDialog.updateContent(getString(R.string.submit_faild));
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							((Activity) context).runOnUiThread(new Runnable() {
								public void run() {
									infoDialog.cancel();
								}
							});
						}
					}, 1000);

				}
			} else {
				ChatStickResponseHolder delHolder = (ChatStickResponseHolder) holder;
				if (delHolder.responseState == ChatStickResponseHolder.FLAG_REQUEST_OK) {

					// Writes the new stick value into the matching sessions and re-sorts the
					// adapter's list, so the row moves without a reload.
					updateSession(delHolder.sessionId, delHolder.stick);
			
					closeListItem();
					if (infoDialog.isShowing()) { // 置顶成功
						infoDialog.updateContent(getString(R.string.submit_success));
						
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								((Activity) context).runOnUiThread(new Runnable() {
									public void run() {
										infoDialog.cancel();
									}
								});
							}
						}, 1000);
					}
				} else {
					if (infoDialog.isShowing()) { // 置顶失败
						infoDialog.updateContent(getString(R.string.submit_faild));
						
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								((Activity) context).runOnUiThread(new Runnable() {
									public void run() {
										infoDialog.cancel();
									}
								});
							}
						}, 1000);
					}
				}
			}
		}
		return true;
	}

	@Override
	protected void consumeAsync(ResponseHoldable holder) {

	}

	/**
	 * Treats the pressed view's id as the row position, records the session id and shows dialog 2
	 * for that session; returning false leaves the long click unconsumed.
	 */
	class ListItemLongClickedListener implements View.OnLongClickListener {
		@Override
		public boolean onLongClick(View v) {
			delSessionId = mSessionsAdapter.getSession(v.getId()).sessionModel.sessionId;
			dialog = onCreateDialog(2, mSessionsAdapter.getSession(v.getId()));
			dialog.show();
			return false;
		}
	}

	/**
	 * 聊天界面操作广播的接收器
	 */
	public class BroadcastReceiverAboutAite extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.v(tag, "BroadcastReceiverAboutAite");
			intent.getIntExtra("action_type", 2);

			// If a load is still in flight and its holder is still registered, the reload is only
			// queued through readyUpdateFlag and runs when that load's reply arrives; otherwise an
			// uncached load starts at once. Several broadcasts during one load lead to a single
			// follow-up.
			if(updateFlag && ClientTaskManager.contains(mMainAiteFlagment, mGetSessionsTaskHolder))
			{
				readyUpdateFlag = true;
			}
			else
			{
				LogUtil.v(tag, "BroadcastReceiverAboutAite isCache false");
				requestSessions(false);
			}
		}
	}

	LoadingPageView.LoadingViewListener loadingViewListener = new LoadingPageView.LoadingViewListener() {
		@Override
		public void onInitialized(LoadingPageView view) {
		}

		@Override
		public void onErrorClicked(View v) {
		}

		@Override
		public void onAddContactsClick(View v) {
		}

	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A tap on a row whose swipe menu is open only closes it and drops it from the open-items
		// record.
		if (sessionsView.isOpen(position)) { // 如果被打开，点击关闭该下拉菜单
			sessionsView.closeAnimate(position);
			sessionsView.removeItem(position);
		}
	}

	// 会话列表项置顶和删除的消息处理
	private Handler aiteHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LogUtil.v(tag, "handle msg.what : " + msg.what);
			// msg.obj carries the row position; going through toString accepts any object whose
			// text is an integer, and a non-numeric value throws NumberFormatException.
			Integer position = Integer.parseInt(msg.obj.toString());

			SnsSessionModel curSession = mSessionsAdapter.getSession(position);
			boolean isTop = (curSession.sessionModel.stick == 1) ? true : false;
			switch (msg.what) {
			case AITE_HANDER_TOP:
				// The pin action toggles: a pinned row is unpinned, and any other row is pinned.
				requestStickGroup(!isTop, curSession.sessionModel.sessionId);
				break;
			case AITE_HANSLER_DEL:
				ArrayList<String> sessionIds = new ArrayList<String>();
				sessionIds.add(curSession.sessionModel.sessionId);
				reqDeleteSession(sessionIds);
				break;
			}
		}
	};

	/**
	 * Closes every open swipe menu and removes each closed position from the open-items record.
	 */
	public void closeListItem() {
		if(sessionsView != null)
		{
			HashMap<Integer, Boolean> mOpened = sessionsView.getOpenItems();
			Set<Integer> keys = mOpened.keySet();
			for (Integer i : keys) {
				sessionsView.closeAnimate(i);
				sessionsView.removeItem(i);
			}
		}
	}

	/**
	 * 置顶或取消置顶后修改列表
	 * 
	 * @param sessionId
	 * @param stick
	 */
	public void updateSession(String sessionId, int stick) {
		// Every session whose id matches gets the new stick value; rows without sessionModel, such
		// as the hint row, are skipped.
		for (int i = 0; i < mSessionsAdapter.getSessions().size(); i++) {
			if (mSessionsAdapter.getSessions().get(i).sessionModel != null
					&& mSessionsAdapter.getSessions().get(i).sessionModel.sessionId
							.equals(sessionId)) {
				mSessionsAdapter.getSessions().get(i).sessionModel.stick = stick;
			}
		}
		mSessionsAdapter.sort();
		mSessionsAdapter.notifyDataSetChanged();
	}

	/**
	 * 删除一个会话，根据会话ID
	 * 
	 * @param sessionId
	 *            会话ID
	 */
	private void deleteSession(String sessionId) {
		// Removes sessions with the given id straight from the adapter's list, so no reload is
		// needed; hint rows are skipped by the null check.
		for (int i = 0; i < mSessionsAdapter.getSessions().size(); i++) {
			if (mSessionsAdapter.getSessions().get(i).sessionModel != null
					&& mSessionsAdapter.getSessions().get(i).sessionModel.sessionId
							.equals(sessionId)) {
				mSessionsAdapter.getSessions().remove(i);
			}
		}
		mSessionsAdapter.notifyDataSetChanged();
	}

	/**
	 * Holders of list loads and deletes whose registration succeeded.
	 */
	private List taskHolder = new ArrayList();

	/**
	 * True while a list load is in flight; requestSessions sets it and the list reply clears it.
	 */
	private boolean updateFlag = true;
	/**
	 * Set when a broadcast arrives during a load, so that load's reply starts one uncached reload.
	 */
	private boolean readyUpdateFlag = false;
	/**
	 * 侧滑点击后的效果
	 */
	private BaseSwipeListViewListener swipeListViewListener = new BaseSwipeListViewListener() {
		@Override
		public void onOpened(int position, boolean toRight) {
			Log.d("swipe", String.format("onStartOpen %d ", position));
			HashMap<Integer, Boolean> mOpened = sessionsView.getOpenItems();
			Set<Integer> keys = mOpened.keySet();
			for (Integer i : keys) {
				if (i != position) {
					sessionsView.closeAnimate(i);
					sessionsView.removeItem(i);
				}
			}
			sessionsView.addOpenItem(position);
		}

		@Override
		public void onClosed(int position, boolean fromRight) {
			// Drops a closed row from the open-items record.
			sessionsView.removeItem(position);
		}

		@Override
		public void onListChanged() {

		}

		@Override
		public void onMove(int position, float x) {
		}

		@Override
		public void onStartOpen(int position, int action, boolean right) {
			Log.d("swipe", String.format("onStartOpen %d - action %d", position,
					action));
			HashMap<Integer, Boolean> mOpened = sessionsView.getOpenItems();
			if (!mOpened.isEmpty()) {
			}
		}

		@Override
		public void onStartClose(int position, boolean right) {
			Log.d("swipe", String.format("onStartClose %d", position));
		}

		@Override
		public void onClickFrontView(int position) {
			Log.d(tag, String.format("onClickFrontView %d", position));

			// A tap on an open row closes it; on a closed row it opens ChatsActivity with the
			// session id under "session_id", except for rows without sessionModel, such as the
			// hint.
			if (sessionsView.isOpen(position)) { // 如果被打开，点击关闭该下拉菜单
				sessionsView.closeAnimate(position);
				sessionsView.removeItem(position);
			} else { // 关闭状态下，点击跳转到聊天view
				// 会话model不为空时跳转
				SnsSessionModel session = mSessionsAdapter.getSession(position);
				if (session.sessionModel != null) {
					Intent intent = new Intent(mContext, ChatsActivity.class);
					intent.putExtra("session_id",
							session.sessionModel.sessionId);
					mContext.startActivity(intent);
				}
			}
		}

		@Override
		public void onClickBackView(int position) {
			Log.d(tag, String.format("onClickBackView %d", position));
		}

		@Override
		public void onDismiss(int[] reverseSortedPositions) {
			for (int position : reverseSortedPositions) {
			}
		}
	};

}
