/*
 * Polls a chat server every six seconds on a background thread while a session ID is stored,
 * writes the returned accounts, sessions and messages to the local "iss.db" database, and
 * broadcasts refresh events. Intents from startAction and stopAction reach onStartCommand, which
 * creates or interrupts the single static MessageGetThread; a connectivity receiver starts a
 * thread when a network connects and sets isOver on disconnect, and a kill broadcast also sets
 * isOver. Each cycle calls getServerMessage, which stores its result in oGetMsgsResult, then
 * processServerMessage, which reads that field, so the two must run in that order on the same
 * thread. processMsgs routes each message to its sessions through updateSession, which collects
 * session IDs in temp_session_ids and sets isVibrate; the thread reads isVibrate after the cycle,
 * and processServerMessage sends the collected session IDs out as broadcasts. onDestroy stops the
 * thread and starts the service again.
 */
package com.caldelix.uni.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Vibrator;

import com.caldelix.uni.R;
import com.caldelix.uni.cache.FileCache;
import com.caldelix.uni.cache.NativeDBHelper;
import com.caldelix.uni.http.JsonAnalysis;
import com.caldelix.uni.model.ISSAccountModel;
import com.caldelix.uni.model.ISSMessageModel;
import com.caldelix.uni.model.ISSSessionModel;
import com.caldelix.uni.object.ObjectChatInfosResult;
import com.caldelix.uni.object.ObjectGetMsgsResult;
import com.caldelix.uni.util.FunctionUtil;
import com.caldelix.uni.util.UserKeeper;
import com.prinolix.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GetChatsService extends Service {

	public static final String TAG = "GetChatsService";

	/**
	 * onStartCommand compares the intent action with this and ACTION_STOP; any other action
	 * changes nothing.
	 */
	public static final String ACTION_START = "action_start";

	public static final String ACTION_STOP = "action_stop";

	private Context mContext;

	/**
	 * Static, so it outlives any one service instance; onStartCommand and the connectivity
	 * receiver create a thread only when this is null or no longer alive.
	 */
	private static MessageGetThread mMessageGetThread;

	private ConnectivityManager mConnMan;

	/**
	 * The only task value; focusTask starts here and nothing in this class reassigns it, so both
	 * switch statements always take this case.
	 */
	public static final int PUSH_TASK_MESSAGES = 1;

	/**
	 * Set true whenever a poll thread is started and false when ACTION_STOP stops a live one.
	 */
	public static boolean isAvailable = true;

	private int focusTask = PUSH_TASK_MESSAGES;

	private BroadcastReceiverAboutKillService killServiceBroadcastReceiver;

	/**
	 * Reassigned from NativeDBHelper.GetInstance at the start of each process method;
	 * updateSession relies on its caller having set it.
	 */
	private NativeDBHelper mNativeDBHelper;

	/**
	 * Written by getServerMessage and read by processServerMessage and processMsgs; it holds the
	 * result of the most recent poll.
	 */
	private ObjectGetMsgsResult oGetMsgsResult;

	/**
	 * Server IDs of sessions that received a message in the current cycle, with no duplicates
	 * ignoring case; filled by updateSession and cleared by processServerMessage after the
	 * broadcasts.
	 */
	private List<String> temp_session_ids = new ArrayList<String>();

	/**
	 * The service is only started, never bound, so no binder is returned.
	 */
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		LogUtil.v(TAG, "onCreate");
		super.onCreate();
		setForeground(true);

		initPreferences();

		// The receiver registered here starts or pauses polling as connectivity changes; onDestroy
		// unregisters it.
		mConnMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mConnectivityChanged, mFilter);

		// Listens for "broadcast_action_kill_service"; it only acts when the boolean extra
		// "get_chats" is true.
		killServiceBroadcastReceiver = new BroadcastReceiverAboutKillService();
		IntentFilter killServiceIntentFilter = new IntentFilter();
		killServiceIntentFilter.addAction("broadcast_action_kill_service");
		registerReceiver(killServiceBroadcastReceiver,
				killServiceIntentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Setting isOver makes a running loop return at its next check; the interrupt wakes a
		// thread blocked in sleep.
		isOver = true;
		if (mMessageGetThread != null) {
			mMessageGetThread.interrupt();
			mMessageGetThread = null;
		}
		mContext.unregisterReceiver(killServiceBroadcastReceiver);
		mContext.unregisterReceiver(mConnectivityChanged);

		// Restart the service once it has been destroyed
		Intent intent = new Intent();
		intent.setClass(this, GetChatsService.class);
		intent.setAction(ACTION_START);
		startService(intent);
	}

	private void initPreferences() {
	}

	/** Starts the poller (ACTION_START); a live one is kept. */
	public static void startAction(Context context) {
		LogUtil.v(TAG, "startAction");
		Intent intent = new Intent(context, GetChatsService.class);
		intent.setAction(ACTION_START);
		context.startService(intent);
	}

	/** Stops the poller (ACTION_STOP). */
	public static void stopAction(Context context) {
		LogUtil.v(TAG, "stopAction");
		Intent intent = new Intent(context, GetChatsService.class);
		intent.setAction(ACTION_STOP);
		context.startService(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		mContext = this;
		// A null intent is treated as a start request.
		String action = ACTION_START;
		if (intent == null) {
			LogUtil.v(TAG, "onStartCommand intent null!");
			action = ACTION_START;
		} else {
			LogUtil.v(TAG, "onStartCommand intent not null!");
			action = intent.getAction();
		}
		LogUtil.v(TAG, "onStartCommand action = " + action);
		if (action.equals(ACTION_START)) {
			// A new thread is started only when none is alive and a network is connected; without
			// a network, the connectivity receiver starts one once a connection arrives.
			if (mMessageGetThread == null || !mMessageGetThread.isAlive()) {
				if (isNetworkAvailable()) {
					LogUtil.v(TAG, "onStartCommand mMessageGetThread new!");
					isAvailable = true;
					mMessageGetThread = new MessageGetThread();
					mMessageGetThread.start();
				}
			}
		} else if (action.equals(ACTION_STOP)) {
			// The interrupt makes the thread's sleep throw InterruptedException, which ends run.
			if (mMessageGetThread != null && mMessageGetThread.isAlive()) {
				isAvailable = false;
				mMessageGetThread.interrupt();
				mMessageGetThread = null;
			}
		}
		return super.onStartCommand(intent, Service.START_REDELIVER_INTENT,
				startId);
	}

	/**
	 * An inner class, so it reads and writes the service's isOver, isVibrate, vibrator and
	 * temp_session_ids directly.
	 */
	class MessageGetThread extends Thread {
		public boolean isrunning = true;
		public boolean interrupted = false;

		public void run() {
			try {
				vibrator = (Vibrator) mContext
						.getSystemService(Context.VIBRATOR_SERVICE);
				// Cleared on entry so that a thread started after a disconnect or a kill
				// broadcast, both of which set isOver, can poll again.
				isOver = false;
				// Poll the server every 6 seconds until stopped or logged out
				while (isrunning && !interrupted) {
					// The sleep comes first, so the first poll runs six seconds after the thread
					// starts.
					sleep(6000L);
					// Reset every cycle so that vibration reflects only the messages handled in
					// this cycle.
					isVibrate = false;
					if (isOver
							|| UserKeeper.readSessionId(mContext).equalsIgnoreCase(
									"")) {
						return;
					}
					// Thread.interrupted() also clears the thread's interrupt flag; storing its
					// result ends the loop after this pass.
					interrupted = interrupted();
					if (!interrupted) {
						LogUtil.v(TAG, "GetChatsService MessageGetThread begin "
								+ this.getId());
						// Only status 200 is processed; getServerMessage returns 404 when the
						// request throws, so a failed request leaves the stored timestamp
						// unchanged and the next cycle asks again from the same point.
						if (getServerMessage() == 200) {
							processServerMessage();
						}
						LogUtil.v(TAG, "GetChatsService MessageGetThread over "
								+ this.getId());
					}
					// Checked again after processing so that a stop or a cleared session ID during
					// the network work ends the thread before it vibrates.
					if (isOver
							|| UserKeeper.readSessionId(mContext).equalsIgnoreCase(
									"")) {
						return;
					}
					if (isVibrate) {
						// Vibrates only when the ringer is not silent; the pattern waits 100 ms,
						// vibrates for 500 ms, and the repeat index of -1 plays it once.
						if (((AudioManager) getSystemService(Context.AUDIO_SERVICE))
								.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
							vibrator.vibrate(new long[] { 100, 500 }, -1);
						}
					}
				}
			} catch (InterruptedException e) {
				LogUtil.v(TAG, "Exiting by Exception " + this.getId());
				e.printStackTrace();
			}
		}
	}

	/**
	 * Asks the server for messages newer than the timestamp saved by the last successful cycle,
	 * and returns the server's status; 404 is returned locally when the call throws or the task is
	 * unknown.
	 */
	public int getServerMessage() {
		switch (focusTask) {
		case PUSH_TASK_MESSAGES:
			try {
				oGetMsgsResult = JsonAnalysis.getMsgs(this, UserKeeper.readMsgTimestamp(this));
				return oGetMsgsResult.getStatus();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		return 404;
	}

	/**
	 * Accounts and sessions are stored before messages so that processMsgs can find sessions that
	 * arrived in this same response. processMsgs rethrows fetch errors as RuntimeException; the
	 * catch here then skips saving the timestamp and the broadcasts, so the same messages are
	 * requested again on the next poll.
	 */
	public void processServerMessage() {
		switch (focusTask) {
		case PUSH_TASK_MESSAGES:
			try {
				processAccounts(oGetMsgsResult.getAccounts());
				processChatInfos(oGetMsgsResult.getChatInfos());
				processMsgs();
				UserKeeper.keepMsgTimestamp(this, oGetMsgsResult.getTimestamp());
				// A single session-list refresh is sent when the batch held at least one message.
				if(oGetMsgsResult.getChatMsgs()!=null && oGetMsgsResult.getChatMsgs().size()!=0){
					Intent intent2 = new Intent();
					intent2.setAction("broadcast_action_session_refresh");
					getApplicationContext().sendBroadcast(intent2);
				}
				// One "broadcast_action_message" broadcast per session touched, for example two
				// broadcasts for three messages spread over two sessions.
				for (String session_id : temp_session_ids) {
					Intent intent = new Intent();
					intent.setAction("broadcast_action_message");
					intent.putExtra("session_id", session_id);
					getApplicationContext().sendBroadcast(intent);
				}
				// Cleared here, so when an exception skips this line the collected IDs carry over
				// into the next cycle.
				temp_session_ids.clear();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	private boolean isNetworkAvailable() {
		NetworkInfo info = mConnMan.getActiveNetworkInfo();
		if (info == null) {
			return false;
		}
		return info.isConnected();
	}

	/**
	 * The network state comes from the broadcast's EXTRA_NETWORK_INFO; a missing extra counts as
	 * disconnected.
	 */
	private BroadcastReceiver mConnectivityChanged = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.v(TAG, "BroadcastReceiver mConnectivityChanged!");
			NetworkInfo activeInfo = (NetworkInfo) intent
					.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
			boolean connected = activeInfo != null && activeInfo.isConnected();
			if (connected) {
				LogUtil.v(TAG, "BroadcastReceiver mConnectivityChanged! 开启服务");
				if (mMessageGetThread == null || !mMessageGetThread.isAlive()) {
					LogUtil.v(TAG, "onStartCommand mMessageGetThread new!");
					isAvailable = true;
					mMessageGetThread = new MessageGetThread();
					mMessageGetThread.start();
				} else {
					// A thread is already alive, so only the pause flag is cleared and its loop
					// keeps polling.
					isOver = false;
				}
			} else {
				LogUtil.v(TAG, "BroadcastReceiver mConnectivityChanged! 关闭服务");
				// isOver goes back to false when a new thread enters run or the connection returns.
				isOver = true;
			}
		}
	};

	/**
	 * Only sets isOver; the service keeps running, and polling resumes only after a new start
	 * request or a reconnect creates a new thread.
	 */
	public class BroadcastReceiverAboutKillService extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.v(TAG, "BroadcastReceiverAboutKillService");
			boolean killservice = intent.getBooleanExtra(
					"get_chats", false);
			if (killservice) {
				isOver = true;
			}
		}
	}

	/**
	 * Rebuilt on every showNotification call.
	 */
	private Notification notification = null;
	private int notiCount = 5;
	private int currentMark = 0;

	/**
	 * Shared stop flag: set by onDestroy, the disconnect branch and the kill receiver, cleared by
	 * run and the reconnect branch, and checked by the loop twice per cycle.
	 */
	private boolean isOver = false;
	/**
	 * Set by updateSession when a message raises an alert, and read by the thread after the cycle.
	 */
	private boolean isVibrate = false;

	private Vibrator vibrator;

	
	/**
	 * Stores the account list from the poll result in the local database.
	 */
	private void processAccounts(List<ISSAccountModel> accounts) {
		mNativeDBHelper = NativeDBHelper.GetInstance(this.getApplicationContext(),
				"iss.db");
		mNativeDBHelper.addISSAccount(accounts);
	}

	/**
	 * Used by processMsgs when a message's session is missing locally; it stores the sessions from
	 * a one-chat lookup and then that lookup's accounts. A null result or any status other than
	 * 200 leaves the database untouched.
	 */
	private void processChatInfosResult(ObjectChatInfosResult chatInfosResult) {
		LogUtil.v(TAG, "processChatInfosResult");
		if (chatInfosResult == null || chatInfosResult.getStatus() != 200) {
			return;
		}
		mNativeDBHelper = NativeDBHelper.GetInstance(this.getApplicationContext(),
				"iss.db");
		List<ISSSessionModel> chat_infos = chatInfosResult.getChatInfos();
		mNativeDBHelper.getAllISSMyAccount();
		for (int i = 0; i < chat_infos.size(); i++) {
			ISSSessionModel item = chat_infos.get(i);
			LogUtil.v(TAG, "processChatInfosResult session name : " + item.getName());
			switch (item.getType()) {
			// Before a point-to-point session is stored, FunctionUtil.createMembersByRemoveMe
			// rewrites its members string using the session's getMe value; group sessions are
			// stored with their members unchanged.
			case 0: // point-to-point session
				String members = item.getMembers();
				item.setMembers(FunctionUtil.createMembersByRemoveMe(members,
						item.getMe()));
				mNativeDBHelper.insertISSSession(item);
				break;
			case 1: // group session
				item.getMembers();
				mNativeDBHelper.insertISSSession(item);
				break;
			}
		}
		mNativeDBHelper.addISSAccount(chatInfosResult.getAccounts());
	}

	/**
	 * Same session handling as processChatInfosResult but without the status check or the account
	 * insert, because processAccounts has already stored the accounts for this response.
	 */
	private void processChatInfos(List<ISSSessionModel> chat_infos) {
		LogUtil.v(TAG, "processChatInfos");
		mNativeDBHelper = NativeDBHelper.GetInstance(this.getApplicationContext(),
				"iss.db");
		mNativeDBHelper.getAllISSMyAccount();
		for (int i = 0; i < chat_infos.size(); i++) {
			ISSSessionModel item = chat_infos.get(i);
			LogUtil.v(TAG, "processChatInfos session name : " + item.getName());
			switch (item.getType()) {
			case 0: // point-to-point session
				String members = item.getMembers();
				item.setMembers(FunctionUtil.createMembersByRemoveMe(members,
						item.getMe()));
				mNativeDBHelper.insertISSSession(item);
				break;
			case 1: // group session
				item.getMembers();
				mNativeDBHelper.insertISSSession(item);
				break;
			}
		}
	}

	/**
	 * Stores each message in the table "ISSMessage_" plus its session's server ID, then updates
	 * that session. When no matching local session exists, it fetches that chat's info from the
	 * server and looks again once; an error during the fetch is rethrown and aborts the rest of
	 * the batch.
	 */
	private void processMsgs() {
		List<ISSMessageModel> msgs = oGetMsgsResult.getChatMsgs();
		List<ISSAccountModel> accounts = oGetMsgsResult.getAccounts();
		
		
		mNativeDBHelper = NativeDBHelper.GetInstance(this.getApplicationContext(),
				"iss.db");
		mNativeDBHelper.addISSAccount(accounts);
		LogUtil.v(TAG, "msgs.size() : " + msgs.size());
		for (int i = 0; i < msgs.size(); i++) {
			ISSMessageModel item = msgs.get(i);
			ISSSessionModel session_point;
			LogUtil.v(TAG, "msg.getSessionType() : " + item.getSessionType());
			LogUtil.v(TAG, "msg.getFlag() : " + item.getFlag());
			switch (item.getSessionType()) {
			case 0: // point-to-point session
				LogUtil.v(TAG, "SESSION_TYPE_POINT ");
				LogUtil.v(TAG, "NAME : " + item.getSender() + "+" + item.getMe());
				LogUtil.v(TAG,"NEED id : "+FunctionUtil.MD5(item.getSender()+"+"+item.getMe()));
				// Point-to-point sessions are looked up by the MD5 of sender, "+", and me; for
				// example, sender "a" and me "b" give MD5("a+b"), so the key depends on the order
				// of the two values.
				session_point = mNativeDBHelper.getISSSessionById(FunctionUtil
						.MD5(item.getSender() + "+" + item.getMe()));
				if (session_point != null) {
					LogUtil.v(TAG, "SESSION_TYPE_POINT insertPurelyISSMessage");
					item.setSessionId(session_point.getSvrId());
					this.mNativeDBHelper
							.insertPurelyISSMessage("ISSMessage_"
									+ session_point.getSvrId(), item);
					// picture (2) or voice (1) messages need a follow-up task
					if (item.getMessageType() == 2
							|| item.getMessageType() == 1) {
						// The local row _id is read back after the insert so that sendTask and the
						// following update both refer to the stored row.
						item.set_id(mNativeDBHelper.get_idByISSMessage(item));
						HttpHandleClient.sendTask(this, item);
						this.mNativeDBHelper.updatePurelyISSMessage(
								"ISSMessage_" + session_point.getSvrId(), item,
								item.get_id());
					}

				} else {
					LogUtil.v(TAG,"SESSION_TYPE_POINT session NULL");
					try {
						// If the session is still missing after this lookup, the message is not
						// stored and updateSession returns at once because session_point is null.
						this.processChatInfosResult(JsonAnalysis
								.getChatInfo(this, item.getChatId()));
						session_point = mNativeDBHelper
								.getISSSessionById(FunctionUtil.MD5(item
										.getSender()
										+ "+"
										+ item.getMe()));
						if (session_point != null) {
							LogUtil.v(TAG,"SESSION_TYPE_POINT insertPurelyISSMessage");
							item.setSessionId(session_point.getSvrId());
							this.mNativeDBHelper.insertPurelyISSMessage(
									"ISSMessage_" + session_point.getSvrId(),
									item);
							if (item.getMessageType() == 2
									|| item.getMessageType() == 1) {
								item.set_id(mNativeDBHelper.get_idByISSMessage(item));
								HttpHandleClient.sendTask(GetChatsService.this, item);
								this.mNativeDBHelper.updatePurelyISSMessage(
										"ISSMessage_"
												+ session_point.getSvrId(),
										item, item.get_id());
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						throw new RuntimeException(e);
					}
				}
				updateSession(session_point, item);
				break;
			case 1: // group session
				LogUtil.v(TAG, " msg.getChatId() : " + item.getChatId());
				// A chat ID can match several local sessions; the message is copied into each of
				// them except those whose getMe equals the sender, ignoring case.
				List<ISSSessionModel> session_group = mNativeDBHelper
						.getISSSessionByChatId(item.getChatId());
				LogUtil.v(TAG, " sessions size : " + session_group.size());
				if (session_group.size()!=0) {
					for (ISSSessionModel session : session_group) {
						if(!session.getMe().equalsIgnoreCase(item.getSender())){
							// The same model object is reused for every matching session, so its
							// session ID and _id are overwritten on each pass before that
							// session's insert.
							item.setSessionId(session.getSvrId());
							this.mNativeDBHelper.insertPurelyISSMessage(
									"ISSMessage_" + session
											.getSvrId(), item);
							if (item.getMessageType() == 2
									|| item.getMessageType() == 1) {
								item.set_id(mNativeDBHelper.get_idByISSMessage(item));
								HttpHandleClient.sendTask(GetChatsService.this, item);
								this.mNativeDBHelper.updatePurelyISSMessage(
										"ISSMessage_"
												+ session.getSvrId(),
										item, item.get_id());
							}
							updateSession(session, item);
						}
					}
				}else{
					try {
						// Same routing as the branch above, run after fetching the chat's info
						// from the server when no local session matched.
						this.processChatInfosResult(JsonAnalysis.getChatInfo(this, item.getChatId()));
						session_group = mNativeDBHelper.getISSSessionByChatId(item.getChatId());
						LogUtil.v(TAG, " sessions size : " + session_group.size());
						if (session_group.size()!=0) {
							for (ISSSessionModel session : session_group) {
								if(!session.getMe().equalsIgnoreCase(item.getSender())){
									item.setSessionId(session.getSvrId());
									this.mNativeDBHelper.insertPurelyISSMessage(
											"ISSMessage_" + session
													.getSvrId(), item);
									if (item.getMessageType() == 2
											|| item.getMessageType() == 1) {
										item.set_id(mNativeDBHelper.get_idByISSMessage(item));
										HttpHandleClient.sendTask(GetChatsService.this, item);
										this.mNativeDBHelper.updatePurelyISSMessage(
												"ISSMessage_"
														+ session.getSvrId(),
												item, item.get_id());
									}
									updateSession(session, item);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						throw new RuntimeException(e);
					}
				}
				break;
			}
		}
	}

	/**
	 * Updates the session's last-message date and text and, for types 0, 1, 2, 4 and any value
	 * without a case, adds one to the unread count; for example, three unread plus one text
	 * message gives four. Cases 71 to 78 set the text without counting, and 72, 73 and 74 also
	 * delete the cached file named by the session's server ID.
	 */
	private void updateSession(ISSSessionModel item, ISSMessageModel msg) {
		if (item == null || msg == null) {
			return;
		}
		item.setLastMessageSentDate(msg.getCreateTime());
		switch (msg.getMessageType()) {
		case 0: // text
			item.setUnreadMessagesCount(item.getUnreadMessagesCount() + 1);
			item.setLastMessageText(msg.getContent());
			break;
		case 4: // location
			item.setUnreadMessagesCount(item.getUnreadMessagesCount() + 1);
			item.setLastMessageText(mContext.getString(R.string.chat_msg_loc));
			break;
		case 2: // picture
			item.setUnreadMessagesCount(item.getUnreadMessagesCount() + 1);
			item.setLastMessageText(mContext.getString(R.string.chat_msg_pic));
			break;
		case 1: // voice
			item.setUnreadMessagesCount(item.getUnreadMessagesCount() + 1);
			item.setLastMessageText(mContext.getString(R.string.chat_msg_voice));
			break;
		case 72:
			item.setLastMessageText(msg.getContent());
			FileCache sessionCache = new FileCache(this);
			File sessionFile = sessionCache.getFile(item.getSvrId());
			sessionFile.delete();
			break;
		case 74:
			item.setLastMessageText(msg.getContent());
			FileCache sessionCache2 = new FileCache(this);
			File sessionFile2 = sessionCache2.getFile(item.getSvrId());
			LogUtil.v(TAG,"MSG_TYPE_SYSTEM_MESSAGE_EXIT_GROUP : "+sessionFile2.delete());
			break;
		case 73:
			item.setLastMessageText(msg.getContent());
			FileCache sessionCache3 = new FileCache(this);
			File sessionFile3 = sessionCache3.getFile(item.getSvrId());
			LogUtil.v(TAG,"MSG_TYPE_SYSTEM_MESSAGE_DELETE_MEMBERS : "+sessionFile3.delete());
			break;
		case 71:
			item.setLastMessageText(msg.getContent());
			break;
		case 75:
			item.setLastMessageText(msg.getContent());
			break;
		case 76:
			item.setLastMessageText(msg.getContent());
			break;
		case 77:
			item.setLastMessageText(msg.getContent());
			break;
		case 78:
			item.setLastMessageText(msg.getContent());
			break;
		default:
			item.setUnreadMessagesCount(item.getUnreadMessagesCount() + 1);
			item.setLastMessageText(msg.getContent());
			break;
		}
		// The session row is saved before setFlag(1), so the flag value 1 is written only by the
		// second, BelongTo update.
		this.mNativeDBHelper.updatePurelyISSSessionData(item);
		item.setFlag(1);
		this.mNativeDBHelper.updatePurelyISSSessionDataBelongTo(item);

		boolean ishas = false;
		// Case-insensitive check, so two messages for one session in a batch add its ID only once
		// and lead to a single broadcast.
		for (String temp_session_id : temp_session_ids) {
			if (temp_session_id.equalsIgnoreCase(item.getSvrId())) {
				ishas = true;
				break;
			}
		}
		if (!ishas) {
			temp_session_ids.add(item.getSvrId());
		}

		// shielded group sessions raise no notification
		if (item.getType()!=0 && item.isShieldGroup()) {
			return;
		}
		//Add Notify
		if (UserKeeper.readNotifyBoolean(mContext)) {
			showNotification(item, msg);
		}
		isVibrate = true;
	}

	/**
	 * 显示一个Notification
	 */

	private void showNotification(ISSSessionModel sesionItem,
			ISSMessageModel msgItem) {
		// Every notification uses ID 0, so each one replaces the previous one and only the latest
		// message stays visible.
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		notification = new Notification(R.drawable.ic_launcher,
				"Connected", System.currentTimeMillis());
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		notification.defaults = Notification.DEFAULT_LIGHTS;
		notification.ledARGB = Color.BLUE;
		notification.ledOnMS = 5000;

		NativeDBHelper mNativeDBHelper = NativeDBHelper.GetInstance(this.getApplicationContext(),
				"iss.db");
		// The sender must exist as a local account with a non-empty server ID; otherwise no
		// notification is shown, although updateSession still sets isVibrate.
		ISSAccountModel accoutnItem = mNativeDBHelper.getISSAccountByUid(msgItem.getSender());
		if (accoutnItem == null || accoutnItem.getSvrId() == null
				|| accoutnItem.getSvrId().equalsIgnoreCase("")) {
			return;
		}
		CharSequence name = mContext.getString(R.string.notice_title_chat_msg);
		CharSequence context = "";
		// Picture, voice and location messages show a fixed string resource after the sender's
		// name; any other type shows the message content.
		if (msgItem.getMessageType() == 2) {
			context = accoutnItem.getName()
					+ ":"
					+ mContext.getString(R.string.chat_msg_pic);
		} else if (msgItem.getMessageType() == 1) {
			context = accoutnItem.getName()
					+ ":"
					+ mContext.getString(R.string.chat_msg_voice);
		} else if (msgItem.getMessageType() == 4) {
			context = accoutnItem.getName()
					+ ":"
					+ mContext.getString(R.string.chat_msg_loc);
		} else {
			context = accoutnItem.getName() + ":" + msgItem.getContent();
		}

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		LogUtil.v(TAG, "session_id : " + sesionItem.getSvrId());
		bundle.putString("session_id", sesionItem.getSvrId());
		intent.putExtras(bundle);
		intent.setAction("broadcast_action_notification_click");
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and replaces its
		// extras, so a click always carries the most recent session ID.
		PendingIntent contentItent = PendingIntent.getBroadcast(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		notification.setLatestEventInfo(this, name, context, contentItent);
		notificationManager.notify(0, notification);
	}

	/**
	 * Cancels ID 0, the same ID that showNotification posts under.
	 */
	private void clearNotification() {
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		nm.cancel(0);
	}

}
