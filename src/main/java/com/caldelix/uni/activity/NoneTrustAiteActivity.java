/*
 * Shows the user's untrusted chat sessions in a swipe list and lets them trust or delete one. Each
 * request is built as a task holder, registered with ClientTaskManager and sent through
 * ConnectedServiceManager. The answer comes back in consume(), which picks its branch by comparing
 * the response's task holder with the one stored for that request. Row buttons post a row position
 * to aiteHandler, which starts a trust or delete request. On success the row is removed locally
 * and a "broadcast_action_chat" broadcast is sent, which this activity's own receiver also hears
 * and answers by fetching the list again. updateFlag and readyUpdateFlag make broadcasts that
 * arrive during a fetch wait, so that they cause a single follow-up fetch when it ends.
 */
package com.caldelix.uni.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.caldelix.uni.R;
import com.caldelix.uni.adapter.UntrustSessionsAdapter;
import com.caldelix.uni.client.ClientTaskManager;
import com.caldelix.uni.client.store.db.model.SessionRSModel;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.client.task.authorchat.AuthorChatRequestHolder;
import com.caldelix.uni.client.task.authorchat.AuthorChatResponseHolder;
import com.caldelix.uni.client.task.authorchat.AuthorChatTaskHolder;
import com.caldelix.uni.client.task.delsession.DelSessionRequestHolder;
import com.caldelix.uni.client.task.delsession.DelSessionResponseHolder;
import com.caldelix.uni.client.task.delsession.DelSessionTaskHolder;
import com.caldelix.uni.client.task.getsessions.GetSessionsRequestHolder;
import com.caldelix.uni.client.task.getsessions.GetSessionsResponseHolder;
import com.caldelix.uni.client.task.getsessions.GetSessionsTaskHolder;
import com.caldelix.uni.model.SnsSessionModel;
import com.caldelix.uni.service.ConnectedServiceManager;
import com.caldelix.uni.service.ResultConsumer;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.ui.LoadingPageView;
import com.caldelix.uni.ui.PureInfoDialog;
import com.caldelix.uni.ui.TitleView;
import com.caldelix.uni.ui.swipelistview.BaseSwipeListViewListener;
import com.caldelix.uni.ui.swipelistview.SwipeListView;
import com.caldelix.uni.util.DisplayUtil;
import com.prinolix.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class NoneTrustAiteActivity extends FatherActivity implements AdapterView.OnItemClickListener, ResultConsumer {

	/**
	 * Used as the log tag and as the mark set on each sessions task holder.
	 */
	private final String tag = this.getClass().getSimpleName();

	/**
	 * Intent extra key for the session id, put on the ChatsActivity intent and read back in
	 * onActivityResult.
	 */
	public static final String SESSION_ID = "session_id";

	private RelativeLayout emptyList;

	private SwipeListView sessionsView;
	private UntrustSessionsAdapter mSessionsAdapter;
	private BroadcastReceiverAboutAite aiteBroadcastReceiver;
	private LoadingPageView loadingView;

	private Context context;
	private NoneTrustAiteActivity mNoneTrustAiteActivity;

	private List<SnsSessionModel> sessions;

	private DelSessionTaskHolder deleteSessionHolder;
	private String delSessionId = "";

	private Dialog dialog = null;

	private Context mContext;
	private TitleView mTitleView;

	/**
	 * Collects the sessions and delete task holders that ClientTaskManager accepted on
	 * registration.
	 */
	private List taskHolder = new ArrayList();

	private Handler handler = new Handler() {
	};

	/**
	 * Lets a caller supply the handler that receives the unread total (what = 100) after each
	 * sessions fetch; the no-argument constructor keeps the empty handler above.
	 */
	public NoneTrustAiteActivity(Handler handler) {
		this.handler = handler;
	}

	public NoneTrustAiteActivity() {

	}

	/**
	 * Holder of the latest sessions request; consume() compares each response's task holder with
	 * it, so each new requestSessions call replaces the holder that responses must match.
	 */
	private GetSessionsTaskHolder mGetSessionsTaskHolder;

	/**
	 * Set when a chat broadcast arrives while a fetch is still running; consume() then starts one
	 * more fetch without cache.
	 */
	private boolean readyUpdateFlag = false;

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

	/**
	 * Message codes for aiteHandler: 10 asks to trust the session in the given row, 11 asks to
	 * delete it.
	 */
	public static final int AITE_HANDER_TOP = 10;

	public static final int AITE_HANSLER_DEL = 11;

	/**
	 * Passed to the adapter in initView. msg.obj holds the row position, so its string form is
	 * parsed back to an int (Integer 3 becomes "3" and then 3), and the session at that position
	 * is looked up before acting.
	 */
	private Handler aiteHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LogUtil.v(tag, "handle msg.what : " + msg.what);
			Integer position = Integer.parseInt(msg.obj.toString());
			SnsSessionModel curSession = mSessionsAdapter.getSession(position);
			if (curSession.sessionModel.stick == 1) {
			}
			switch (msg.what) {
			case AITE_HANDER_TOP:
				requestTrust(curSession.sessionModel.sessionId);
				break;
			case AITE_HANSLER_DEL:
				// The delete request takes a list of ids; here it holds only this row's session
				// id.
				ArrayList<String> sessionIds = new ArrayList<String>();
				sessionIds.add(curSession.sessionModel.sessionId);
				reqDeleteSession(sessionIds);
				break;
			default:
				break;
			}

		}

	};

	TitleView.TitleViewListener mTitleViewListener = new TitleView.TitleViewListener() {

		@Override
		public void onInitialized(TitleView view) {
		}

		@Override
		public void onRightButtonClicked(View v) {
		}

		// The left button is set up in initView as a back button, so it closes this screen.
		@Override
		public void onLeftButtonClicked(View v) {
			NoneTrustAiteActivity.this.finish();
		}

	};

	/**
	 * True from the start of a sessions fetch until its response is consumed; the receiver checks
	 * it to decide whether to wait or to fetch at once.
	 */
	private boolean updateFlag = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView adds the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.none_trust_aite);
		initView();
	}

	@Override
	public void onDestroy() {
		// Pairs with the registerReceiver call in initView so the receiver does not stay
		// registered after the activity is gone.
		mContext.unregisterReceiver(aiteBroadcastReceiver);
		super.onDestroy();
	}

	@SuppressLint("InlinedApi")
	private void initView() {
		this.mContext = this;
		this.mNoneTrustAiteActivity = this;
		// The receiver listens for the same action this activity sends after a successful trust or
		// delete, so those also refresh the list.
		aiteBroadcastReceiver = new BroadcastReceiverAboutAite();
		IntentFilter filter = new IntentFilter();
		filter.addAction("broadcast_action_chat");
		mContext.registerReceiver(aiteBroadcastReceiver, filter);
		loadingView = (LoadingPageView) findViewById(R.id.loading_view);
		loadingView.setTitleListener(loadingViewListener);
		context = this;
		sessions = new ArrayList<SnsSessionModel>();
		sessionsView = (SwipeListView) findViewById(R.id.maincc_aite_sessions);
		sessionsView.setDivider(null);
		mSessionsAdapter = new UntrustSessionsAdapter(mContext, aiteHandler);
		sessionsView.setAdapter(mSessionsAdapter);
		sessionsView.setSwipeListViewListener(swipeListViewListener);
		sessionsView.setOnItemClickListener(this);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		// Screen width minus 160dp in pixels: on a 1080px-wide screen where 160dp converts to
		// 480px, the list's left offset is 600.
		int offsetLeft = width - DisplayUtil.dip2px(this, 160.0f);
		sessionsView.setOffsetLeft(offsetLeft);

		// Created once and reused for both trust and delete requests; it is shown when a request
		// starts and later updated with the success or failure text.
		if (infoDialog == null)
			infoDialog = new PureInfoDialog(this, getString(R.string.submit), true, false);
		mTitleView = (TitleView) findViewById(R.id.main_title_view);
		mTitleView.setTitleListener(mTitleViewListener);
		mTitleView.showLeft(true);
		mTitleView.changeLeftBackground(this.getString(R.string.title_bar_back), R.drawable.return_btn);
		mTitleView.setTitle(getString(R.string.none_trust_chats_title));

		// The first load asks for cached data; later refreshes from broadcasts pass false.
		requestSessions(true);
	}

	/**
	 * Scales dp by densityDpi/160 and truncates toward zero: 10dp at 480 dpi gives 10 * 3 = 30px,
	 * and 1.5dp at 240 dpi gives 2.25, returned as 2.
	 */
	public int convertDpToPixel(float dp) {
		Resources resources = getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float px = dp * (metrics.densityDpi / 160f);
		return (int) px;
	}

	/**
	 * The flags mark a fetch in flight and clear any pending refresh. A fresh holder replaces
	 * mGetSessionsTaskHolder so that only this request's response matches in consume(), and type 1
	 * is set on the request before it is sent.
	 */
	private void requestSessions(boolean isCache) {
		updateFlag = true;
		readyUpdateFlag = false;

		LogUtil.v(tag, "execute requestSessions");
		mGetSessionsTaskHolder = new GetSessionsTaskHolder();
		mGetSessionsTaskHolder.setMark(tag);
		mGetSessionsTaskHolder.buildMark();

		if (ClientTaskManager.register(this, mGetSessionsTaskHolder)) {
			LogUtil.e(tag, "db query userinfo task register success");
			taskHolder.add(mGetSessionsTaskHolder);
		}

		GetSessionsRequestHolder mGetSessionsRequestHolder = new GetSessionsRequestHolder(isCache);
		mGetSessionsRequestHolder.type = 1;
		mGetSessionsRequestHolder.setTaskHolder(mGetSessionsTaskHolder);
		ConnectedServiceManager.send(this, mGetSessionsTaskHolder, mGetSessionsRequestHolder,
				GetSessionsRequestHolder.class);
	}

	private BaseSwipeListViewListener swipeListViewListener = new BaseSwipeListViewListener() {
		// Closes every other recorded open row and drops it from the open set, then records this
		// position, so a newly opened row leaves no other row open.
		public void onOpened(int position, boolean toRight) {
			Log.d(tag, String.format("onStartOpen %d ", position));
			HashMap<Integer, Boolean> openItems = sessionsView.getOpenItems();
			Set<Integer> keys = openItems.keySet();
			for (Integer i : keys) {
				if (i == position) {
				} else {
					sessionsView.closeAnimate(i);
					sessionsView.removeItem(i);
				}
			}
			sessionsView.addOpenItem(position);
		};

		// Drops the row from the open set so the next onOpened does not try to close it again.
		public void onClosed(int position, boolean fromRight) {
			sessionsView.removeItem(position);
		};

		public void onListChanged() {
		};

		public void onMove(int position, float x) {
		};

		public void onStartOpen(int position, int action, boolean right) {
			Log.d("swipe", String.format("onStartOpen %d - action %d", position, action));
		};

		public void onStartClose(int position, boolean right) {
			Log.d("swipe", String.format("onStartClose %d", position));

		};

		// A tap on an open row only closes it. On a closed row the unread count is reset to 0 and
		// ChatsActivity opens with the session id and is_untrust set to true.
		public void onClickFrontView(int position) {
			Log.d(tag, String.format("onClickFrontView %d", position));
			if (sessionsView.isOpen(position)) {
				sessionsView.closeAnimate(position);
				sessionsView.removeItem(position);
			} else {
				SnsSessionModel session = (SnsSessionModel) mSessionsAdapter.getSession(position);
				if (session.sessionModel != null) {
					updateSession(session.sessionModel.sessionId);
					Intent intent = new Intent(mContext, ChatsActivity.class);
					intent.putExtra(SESSION_ID, session.sessionModel.sessionId);
					intent.putExtra("is_untrust", true);
					mContext.startActivity(intent);
				}
			}
		};

		public void onClickBackView(int position) {
			Log.d(tag, String.format("onClickBackView %d", position));
		};

		public void onDismiss(int[] reverseSortedPositions) {

			for (int position : reverseSortedPositions) {

			}

		};
	};

	private PureInfoDialog infoDialog;

	/**
	 * Shows the dialog, registers a new delete holder and sends the ids; the result is handled in
	 * the delete branch of consume(), which matches on deleteSessionHolder.
	 */
	private void reqDeleteSession(ArrayList<String> sessionIds) {
		LogUtil.v(tag, "execute deleteSession request");
		infoDialog.show();

		deleteSessionHolder = new DelSessionTaskHolder();
		deleteSessionHolder.buildMark();

		if (ClientTaskManager.register(this, deleteSessionHolder)) {
			LogUtil.e(tag, "db query userinfo task register success");
			taskHolder.add(deleteSessionHolder);
		}

		DelSessionRequestHolder deleteRequestHolder = new DelSessionRequestHolder();
		deleteRequestHolder.sessionIds = sessionIds;
		deleteRequestHolder.setTaskHolder(deleteSessionHolder);
		ConnectedServiceManager.send(this, deleteSessionHolder, deleteRequestHolder, DelSessionRequestHolder.class);

	}

	private AuthorChatTaskHolder authorHolder;

	/**
	 * Same flow as reqDeleteSession, but with an AuthorChat request for one session; its response
	 * falls to the last branch of consume().
	 */
	private void requestTrust(String sessionId) {

		infoDialog.show();
		authorHolder = new AuthorChatTaskHolder();
		authorHolder.buildMark();

		if (ClientTaskManager.register(this, authorHolder)) {
			LogUtil.e(tag, "db query stickGroup register success");
		}

		AuthorChatRequestHolder authorRequest = new AuthorChatRequestHolder();
		authorRequest.sessionId = sessionId;
		authorRequest.setTaskHolder(authorHolder);
		ConnectedServiceManager.send(this, authorHolder, authorRequest, AuthorChatRequestHolder.class);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	/**
	 * Called with each response for the holders registered here; each branch unregisters its
	 * holder before using the result.
	 */
	@Override
	public void consume(ResponseHoldable holder) {
		LogUtil.v(tag, "consumeAsync");

		//提取并保存会话信息
		if (holder.mTaskHolder.equals(mGetSessionsTaskHolder)) {

			if (holder instanceof GetSessionsResponseHolder) {
				ClientTaskManager.unregister(this, mGetSessionsTaskHolder);
				GetSessionsResponseHolder model = (GetSessionsResponseHolder) holder;
				// The list is rebuilt from scratch each time; when the sessions field is null it
				// is only cleared and the adapter is left as it was.
				sessions.clear();
				if (model.sessions != null) {
					LogUtil.v(tag, "sessions size  : " + model.sessions.size());
					if (!model.sessions.isEmpty()) {
						loadingView.hideEmpty();
						// Sums unreadMessageCount over all sessions (counts 2, 0 and 5 give 7),
						// and the total is sent to handler as msg.obj.
						int unreaderTotle = 0;
						for (SessionRSModel sessionR : model.sessions) {
							SnsSessionModel session = new SnsSessionModel();
							session.sessionModel = sessionR;
							session.lastMessageTime = sessionR.lastMessageTime;
							LogUtil.v(tag, "sessionId : " + sessionR.sessionId);

							Set<String> chatKeys;
							Set<String> memberKeys;
							// Map keys are unique, so at most one chat model and one member set
							// match each session; sessions with a null id get neither.
							if (model.chatsMap != null) {
								chatKeys = model.chatsMap.keySet();
								for (String s : chatKeys) {
									if (sessionR.sessionId != null) {
										if (sessionR.sessionId.equals(s)) {
											session.chatModel = model.chatsMap.get(s);
										}
									}
								}
							}
							if (model.mapMembers != null) {
								memberKeys = model.mapMembers.keySet();
								for (String s : memberKeys) {
									if (sessionR.sessionId != null) {
										if (sessionR.sessionId.equals(s)) {
											session.members = model.mapMembers.get(s);
										}
									}
								}
							}
							for (SnsUserModel member : session.members) {
							}
							sessions.add(session);
							unreaderTotle += sessionR.unreadMessageCount;
						}
						mSessionsAdapter.setSessions(sessions);
						mSessionsAdapter.notifyDataSetChanged();

						if (handler != null) {
							Message msg = new Message();
							msg.what = 100;
							msg.obj = unreaderTotle;
							handler.sendMessage(msg);
						}
					} else {
						loadingView.showEmpty();
					}
				}
			
			}
			// Runs for any response on the sessions holder, then starts the deferred refresh if a
			// broadcast came in meanwhile; requestSessions resets both flags.
			updateFlag = false;
			if (readyUpdateFlag) {
				requestSessions(false);
			}
		} else if (holder.mTaskHolder.equals(deleteSessionHolder)) {
			if (holder instanceof DelSessionResponseHolder) {
				LogUtil.v(tag, "response delete");
				ClientTaskManager.unregister(this, deleteSessionHolder);
				// A non-null errorCode means failure, whatever the response state.
				if (holder.errorCode != null) {
					if (infoDialog.isShowing()) {
						infoDialog.updateContent(getString(R.string.submit_faild));
						// The result text stays for 1000 ms before the dialog is cancelled, and
						// the cancel runs on the UI thread through the activity.
						handler.postDelayed(new Runnable() {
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
					DelSessionResponseHolder delHolder = (DelSessionResponseHolder) holder;
					// Only responseState FLAG_REQUEST_OK counts as success; any other value, like a non-null
					// errorCode, shows the failure text.
					if (delHolder.responseState == DelSessionResponseHolder.FLAG_REQUEST_OK) {
						// Only the first id is removed, matching the single-id list that
						// aiteHandler sends.
						deleteSession(delHolder.sessionIds.get(0));
						// 发送广播更新聊天界面
						Intent intent = new Intent();
						// This activity's own receiver also gets this action, so after the local
						// removal the list is fetched again.
						intent.setAction("broadcast_action_chat");
						mContext.sendBroadcast(intent);
						if (infoDialog.isShowing()) {
							infoDialog.updateContent(getString(R.string.submit_success));
							handler.postDelayed(new Runnable() {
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
						if (infoDialog.isShowing()) {
							infoDialog.updateContent(getString(R.string.submit_faild));
							handler.postDelayed(new Runnable() {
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
		} else {
			// Any response that matches neither the sessions holder nor the delete holder lands
			// here, and it is handled only if it is a trust response.
			if (holder instanceof AuthorChatResponseHolder) {
				LogUtil.v(tag, "response stick");
				ClientTaskManager.unregister(this, authorHolder);
				if (holder.errorCode != null) {
					if (infoDialog.isShowing()) {
						infoDialog.updateContent(getString(R.string.submit_faild));
						handler.postDelayed(new Runnable() {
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
					AuthorChatResponseHolder authorHolder = (AuthorChatResponseHolder) holder;
					if (authorHolder.responseState == AuthorChatResponseHolder.FLAG_REQUEST_OK) {
						// 发送广播更新聊天界面
						Intent intent = new Intent();
						intent.setAction("broadcast_action_chat");
						mContext.sendBroadcast(intent);
						// Trusting takes the session off this untrusted list, so it is removed
						// locally just as after a delete.
						deleteSession(authorHolder.sessionId);
						if (infoDialog.isShowing()) {
							infoDialog.updateContent(getString(R.string.submit_success));
							handler.postDelayed(new Runnable() {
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
						if (infoDialog.isShowing()) {
							infoDialog.updateContent(getString(R.string.submit_faild));
							handler.postDelayed(new Runnable() {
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
		}
	}

	/**
	 * Defers the refresh while a sessions fetch is flagged and still registered; otherwise it
	 * fetches at once without cache.
	 */
	public class BroadcastReceiverAboutAite extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.v(tag, "BroadcastReceiverAboutAite");
			intent.getIntExtra("action_type", 2);
			if (updateFlag && ClientTaskManager.contains(mNoneTrustAiteActivity, mGetSessionsTaskHolder)) {
				readyUpdateFlag = true;
			} else {
				LogUtil.v(tag, "BroadcastReceiverAboutAite isCache false");
				requestSessions(false);
			}
		}
	}

	/**
	 * Removes adapter entries whose session id equals the argument, then redraws; each entry needs
	 * a non-null sessionModel and sessionId, since both are dereferenced.
	 */
	private void deleteSession(String sessionId) {
		for (int i = 0; i < mSessionsAdapter.getSessions().size(); i++) {
			if (((SnsSessionModel) mSessionsAdapter.getSessions().get(i)).sessionModel.sessionId.equals(sessionId)) {
				mSessionsAdapter.getSessions().remove(i);
			}
		}
		mSessionsAdapter.notifyDataSetChanged();
	}

	// 更新会话
	public void updateSession(String sessionId) {
		// Sets unreadMessageCount to 0 for matching entries; it is called before a chat is opened
		// and again when a chat returns RESULT_OK.
		for (int i = 0; i < mSessionsAdapter.getSessions().size(); i++) {
			if (((SnsSessionModel) mSessionsAdapter.getSessions().get(i)).sessionModel.sessionId.equals(sessionId)) {
				((SnsSessionModel) mSessionsAdapter.getSessions().get(i)).sessionModel.unreadMessageCount = 0;
			}
		}
		mSessionsAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK acts, resetting the unread count of the returned session; other result
		// codes are ignored.
		String sessionId = data.getStringExtra(SESSION_ID);
		switch (resultCode) {
		case RESULT_OK:
			LogUtil.v(tag, "ActivityResult");
			updateSession(sessionId);
			break;
		default:
			break;
		}
	}

	/**
	 * Returning false leaves the long press unconsumed, so Android's normal click handling can
	 * still follow.
	 */
	class ListItemLongClickedListener implements View.OnLongClickListener {

		@Override
		public boolean onLongClick(View v) {
			return false;
		}
	}
}
