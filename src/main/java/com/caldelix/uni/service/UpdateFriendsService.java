/*
 * Downloads friend lists page by page for every locally stored account of the user, turns each
 * friend's name into lowercase toneless pinyin, and saves the friends to the local database. A
 * worker thread does the work. It is started from onStartCommand, or by a connectivity broadcast
 * when no live worker exists. The worker stops when ACTION_STOP sets its flags, or when losing the
 * network, a kill broadcast, an empty session or a failed page sets the shared isOver flag, which
 * it checks between pages. UserKeeper stores each account's paging index and the time its list
 * last finished. An account that finished less than 24 hours ago is skipped.
 */
package com.caldelix.uni.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import com.caldelix.uni.cache.NativeDBHelper;
import com.caldelix.uni.http.JsonAnalysis;
import com.caldelix.uni.model.ISSAccountModel;
import com.caldelix.uni.model.ISSMyAccountModel;
import com.caldelix.uni.object.ObjectFriendsResult;
import com.caldelix.uni.object.ObjectPager;
import com.caldelix.uni.util.UserKeeper;
import com.prinolix.utils.LogUtil;

import java.util.HashMap;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class UpdateFriendsService extends Service {
	public static final String TAG = "UpdateFriendsService";
	public static final String ACTION_START = "action_start";
	public static final String ACTION_STOP = "action_stop";

	private Context mContext;

	/**
	 * Static, so the same worker reference is read by the receiver and by onStartCommand. The
	 * worker clears it when it exits, and ACTION_STOP also clears it.
	 */
	private static FriendsUpdateThread mFriendsUpdateThread;

	private BroadcastReceiverAboutKillService killServiceBroadcastReceiver;

	/**
	 * Volatile because the receivers write it on the main thread while the worker thread reads it.
	 * When true, the current run ends at the worker's next check.
	 */
	private volatile boolean isOver = false;

	private ConnectivityManager mConnMan;

	private ObjectFriendsResult oFriendsResult;

	private List<ISSMyAccountModel> myAccounts;

	private NativeDBHelper mNativeDBHelper;

	public static boolean isAvailable = true;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	/**
	 * On connect, starts a worker only if none is alive. On disconnect, it only raises isOver, so
	 * the running worker finishes its current page request before it exits.
	 */
	private BroadcastReceiver mConnectivityChanged = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.v(TAG, "BroadcastReceiver mConnectivityChanged!");
			NetworkInfo info = (NetworkInfo) intent
					.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
			// A missing NetworkInfo extra counts as no network.
			boolean isNetWorkAvailable = info != null && info.isConnected() ? true
					: false;

			if (isNetWorkAvailable) {
				LogUtil.v(TAG, "BroadcastReceiver mConnectivityChanged! 开启服务");

				if (mFriendsUpdateThread == null
						|| !mFriendsUpdateThread.isAlive()) {
					LogUtil.v(TAG, "onStartCommand mFriendsUpdateThread new!");
					isAvailable = true;
					isOver = false;
					mFriendsUpdateThread = new FriendsUpdateThread();
					mFriendsUpdateThread.start();
				}
			} else {
				LogUtil.v(TAG, "BroadcastReceiver mConnectivityChanged! 关闭服务");
				isOver = true;
			}
		}
	};

	@Override
	public void onCreate() {
		LogUtil.v(TAG, "onCreate");

		super.onCreate();

		// isNetworkAvailable needs this manager. It is assigned here because onCreate runs before
		// the first onStartCommand.
		mConnMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(mConnectivityChanged, mFilter);

		killServiceBroadcastReceiver = new BroadcastReceiverAboutKillService();
		IntentFilter filter = new IntentFilter();
		filter.addAction("broadcast_action_kill_service");
		registerReceiver(killServiceBroadcastReceiver, filter);
	}

	/**
	 * Only an intent whose boolean extra "update_friends" is true stops the worker. If the extra
	 * is absent, it defaults to false and the intent is ignored.
	 */
	public class BroadcastReceiverAboutKillService extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.v(TAG, "BroadcastReceiverAboutKillService");

			boolean killUpdateFriendsService = intent.getBooleanExtra(
					"update_friends", false);

			if (killUpdateFriendsService) {
				isOver = true;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Both receivers registered in onCreate are released here.
		unregisterReceiver(killServiceBroadcastReceiver);
		unregisterReceiver(mConnectivityChanged);
	}

	public static void startAction(Context ctx) {
		LogUtil.v(TAG, "startAction");
		Intent i = new Intent();
		i.setClass(ctx, UpdateFriendsService.class);
		i.setAction(ACTION_START);
		ctx.startService(i);
	}

	/**
	 * Stopping goes through startService as an action, not stopService. The service therefore
	 * stays alive and only the worker is stopped.
	 */
	public static void stopAction(Context ctx) {
		LogUtil.v(TAG, "stopAction");
		Intent i = new Intent();
		i.setClass(ctx, UpdateFriendsService.class);
		i.setAction(ACTION_STOP);
		ctx.startService(i);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		mContext = this;
		String action;
		// A null intent is treated like ACTION_START.
		if (null == intent) {
			LogUtil.v(TAG, "onStartCommand intent null!");
			action = ACTION_START;
		} else {
			LogUtil.v(TAG, "onStartCommand intent not null!");
			action = intent.getAction();
		}

		LogUtil.v(TAG, "onStartCommand action = " + action);

		if (action.equals(ACTION_START)) {
			if (System.currentTimeMillis() - UserKeeper.readUpdateFriendsTimestamp(mContext) > 86400000L) {
			}

			// Starts a new worker only when none is alive and the active network is connected, so
			// repeated start requests never run two workers.
			if ((mFriendsUpdateThread == null || !mFriendsUpdateThread.isAlive())
					&& isNetworkAvailable()) {
				LogUtil.v(TAG, "onStartCommand mMessageGetThread new!");
				isAvailable = true;
				isOver = false;
				mFriendsUpdateThread = new FriendsUpdateThread();
				mFriendsUpdateThread.start();
			}
		} else if (action.equals(ACTION_STOP)) {
			// Sets the worker's own interrupted flag, which the loop checks, and also calls
			// Thread.interrupt. Clearing the reference lets a later start create a fresh worker.
			if (mFriendsUpdateThread != null && mFriendsUpdateThread.isAlive()) {
				isAvailable = false;
				mFriendsUpdateThread.interrupted = true;
				mFriendsUpdateThread.interrupt();
				mFriendsUpdateThread = null;
			}
		}

		// START_REDELIVER_INTENT is passed as the flags argument. The value returned is whatever
		// Service's default implementation returns.
		return super.onStartCommand(intent, Service.START_REDELIVER_INTENT,
				startId);
	}

	class FriendsUpdateThread extends Thread {
		public boolean isrunning = true;
		public volatile boolean interrupted = false;

		@Override
		public void run() {
			try {

				// 获取本地所有我的账号
				mNativeDBHelper = NativeDBHelper.GetInstance(
						mContext.getApplicationContext(), "iss.db");
				myAccounts = mNativeDBHelper.getAllISSMyAccount();

				// Maps each account's server id to whether its friends are done in this run.
				// Example: an account that last finished 30 hours ago gives 108000000 ms >
				// 86400000 ms (24 hours), so it starts as false and is fetched.
				HashMap<String, Boolean> isOvers = new HashMap<String, Boolean>();

				for (ISSMyAccountModel myAccount : myAccounts) {
					if (System.currentTimeMillis()
							- UserKeeper.readUpdateOneSnsFriendsTimestamp(
									mContext, myAccount.getSvrId()) > 86400000L) {
						isOvers.put(myAccount.getSvrId(), false);
					} else {
						isOvers.put(myAccount.getSvrId(), true);
					}
				}

				// Each pass tries one page for every unfinished account, then checks whether all
				// are done. It stops early when isOver is set by the connectivity receiver, the
				// kill broadcast, an empty session or a failed page.
				while (isrunning && !interrupted && !isOver) {
					// With no local accounts the loop ends at once, and the index reset below has
					// nothing to do.
					if (myAccounts.size() == 0) {
						break;
					}

					for (ISSMyAccountModel myAccount : myAccounts) {
						// only accounts whose friends are not yet fully fetched
						if (isOvers.get(myAccount.getSvrId()) != null
								&& !isOvers.get(myAccount.getSvrId())) {
							try {
								ObjectPager pager = new ObjectPager();
								LogUtil.v(TAG, "uid : " + myAccount.getSvrId());
								LogUtil.v(TAG, "index : "
										+ UserKeeper.readUpdateIndex(mContext,
												myAccount.getSvrId()));
								pager.setTimestamp(0);

								// The stored index is the next page for this account. Index 0
								// means the first page, and for that a null pager is sent instead.
								pager.setIndex(UserKeeper.readUpdateIndex(mContext,
										myAccount.getSvrId()));

								// An empty session id sets isOver, which ends the whole run and
								// not just this account.
								if (UserKeeper.readSessionId(mContext)
										.equalsIgnoreCase("")) {
									isOver = true;
									break;
								}

								if (pager.getIndex() != 0) {
									oFriendsResult = JsonAnalysis
											.getFirstDegreeFriends(mContext, pager,
													myAccount);
								} else {
									oFriendsResult = JsonAnalysis
											.getFirstDegreeFriends(mContext, null,
													myAccount);
								}

								if (oFriendsResult.getStatus() == 200) {

									// The next page index is saved before the page is processed,
									// so this account's next pass asks for the following page.
									UserKeeper.keepUpdateIndex(mContext,
											myAccount.getSvrId(), oFriendsResult
													.getPager().getIndex());

									// 如果好友列表为空，则列表获取完毕，负责继续获取好友信息
									LogUtil.v(TAG, "size : "
											+ oFriendsResult.getAccounts().size());
									// A non-empty page is converted and stored. An empty page
									// marks the account done and stamps its completion time.
									if (oFriendsResult.getAccounts().size() != 0) {
										List<ISSAccountModel> accounts = oFriendsResult
												.getAccounts();

										for (ISSAccountModel account : accounts) {

											LogUtil.v(TAG, "char 0 : "
													+ (account.getName().length() > 0 ? account.getName().charAt(0) : ""));

											// Lowercase output, no tone marks, and ü written as v.
											HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
											format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
											format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
											format.setVCharType(HanyuPinyinVCharType.WITH_V);

											char[] input = account.getName().trim()
													.toCharArray();
											String output = "";

											try {
												// Each character in U+4E00–U+9FA5 is replaced by its
												// first pinyin reading, and every other character is
												// kept. Example: "Tom李" gives "Tom" + "li", which
												// becomes "tomli" after the lowercasing below.
												for (int i = 0; i < input.length; i++) {
													if (java.lang.Character
															.toString(input[i])
															.matches(
																	"[\\u4E00-\\u9FA5]+")) {
														String[] temp = PinyinHelper
																.toHanyuPinyinStringArray(
																		input[i],
																		format);
														output += temp[0];
													} else
														output += java.lang.Character
																.toString(input[i]);
												}
											} catch (BadHanyuPinyinOutputFormatCombination e) {
												e.printStackTrace();
											}

											String pinyin = output;
											LogUtil.v(TAG, "name : "
													+ account.getName());

											LogUtil.v(TAG,
													"pinyin : "
															+ pinyin.toLowerCase());

											account.setPinyin(pinyin.toLowerCase());
											// Tags each friend with the owning account's server id
											// before the batch is written.
											account.setBelongTo(myAccount
													.getSvrId());
										}
										mNativeDBHelper
												.addNativeISSAccount(oFriendsResult
														.getAccounts());
									} else {
										isOvers.remove(myAccount.getSvrId());
										isOvers.put(myAccount.getSvrId(), true);
										// This per-account timestamp makes the account skip
										// fetching for the next 24 hours.
										UserKeeper.keepUpdateOneSnsFriendsTimestamp(
												mContext, myAccount.getSvrId(),
												System.currentTimeMillis());
									}

								} else {
									// a failed page ends this run; the next start or reconnect tries again
									isOver = true;
								}
							} catch (Exception e) {
								// An exception for one account also ends the whole run.
								e.printStackTrace();
								isOver = true;
							}
						}

						// Leaves the account loop after any stop condition. The check below then
						// leaves the outer loop.
						if (isOver) {
							break;
						}

					}

					if (isOver) {
						break;
					}

					// Entries missing from the map are ignored. When every present entry is true,
					// the global timestamp is stored and all indexes are reset.
					boolean isAllOver = true;

					for (ISSMyAccountModel myAccount : myAccounts) {
						if (isOvers.get(myAccount.getSvrId()) != null) {
							if (!isOvers.get(myAccount.getSvrId())) {
								isAllOver = false;
								break;
							}
						}
					}

					if (isAllOver) {
						UserKeeper.keepUpdateFriendsTimestamp(mContext,
								System.currentTimeMillis());

						for (ISSMyAccountModel myAccount : myAccounts) {
							UserKeeper.keepUpdateIndex(mContext,
									myAccount.getSvrId(), 0);
						}

						break;
					}

					continue;
				}

				// Runs on every normal exit, stops included, so the next run starts every account
				// from the first page.
				for (ISSMyAccountModel myAccount : myAccounts) {
					UserKeeper.keepUpdateIndex(mContext, myAccount.getSvrId(),
							0);
				}

				// Clears the shared reference so that a receiver or onStartCommand can start a new
				// worker. The exception path below does the same.
				mFriendsUpdateThread = null;
				return;
			} catch (Exception e) {
				LogUtil.v(TAG, "Exiting by Exception " + getId());
				e.printStackTrace();
				mFriendsUpdateThread = null;
			}
		}
	}

	/**
	 * Joins the array elements in order. A null or empty array gives an empty string.
	 */
	private String concatPinyinStringArray(String[] pinyinArray) {
		StringBuffer pinyinStrBuf = new StringBuffer();

		if ((null != pinyinArray) && (pinyinArray.length > 0)) {
			for (int i = 0; i < pinyinArray.length; i++) {
				pinyinStrBuf.append(pinyinArray[i]);
			}
		}
		return pinyinStrBuf.toString();
	}

	/**
	 * Having no active network counts as unavailable.
	 */
	private boolean isNetworkAvailable() {
		NetworkInfo info = mConnMan.getActiveNetworkInfo();
		return info == null ? false : info.isConnected();
	}
}
