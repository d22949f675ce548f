/*
 * Process-wide Android Application that, in the main UI process only, keeps a socket session alive
 * and walks it through a login sequence. onCreate registers a broadcast receiver, calls
 * ConnectedServiceManager.start and, when the network is up, createSocket. Requests go out through
 * ConnectedServiceManager and InitTask helpers, and their replies come back to consume. consume
 * matches each reply's task holder against the holder fields and starts the next step: socket
 * connected, local-user query, token query, then auto login or socket init, then settings and
 * start chat. The static flags SOCKETCONNECTED, BINDED and TOKENINVALID, the network model and the
 * listener list are shared by the receiver, consume, the heartbeat timer thread and the static
 * helpers. networkChanged turns those flags into listener callbacks.
 */
package com.caldelix.uni.app;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.caldelix.uni.R;
import com.caldelix.uni.activity.LoginActivity;
import com.caldelix.uni.broadcastreceiver.PollingAlarmBroadcastReceiver;
import com.caldelix.uni.client.ClientTaskManager;
import com.caldelix.uni.client.TaskRequestHolder;
import com.caldelix.uni.client.socket.create.CreateTaskResponseHolder;
import com.caldelix.uni.client.socket.kill.KillTaskHolder;
import com.caldelix.uni.client.socket.kill.KillTaskRequestHolder;
import com.caldelix.uni.client.socket.model.action.account.autologin.AutoLoginResponseHolder;
import com.caldelix.uni.client.socket.model.action.account.bind.BindReceiveResponseHolder;
import com.caldelix.uni.client.socket.model.action.localUser.mobile.MobileReceiveResponseHolder;
import com.caldelix.uni.client.socket.model.action.setting.accounts.AccountsReceiveResponseHolder;
import com.caldelix.uni.client.socket.model.action.setting.localinfo.LocalInfoReceiveResponseHolder;
import com.caldelix.uni.client.socket.model.action.setting.socketinit.SocketInitResponseHolder;
import com.caldelix.uni.client.socket.model.action.setting.userinfo.UserInfosReceiveResponseHolder;
import com.caldelix.uni.client.socket.model.action.setting.users.UsersReceiveResponseHolder;
import com.caldelix.uni.client.socket.model.action.setting.version.VersionReceiveResponseHolder;
import com.caldelix.uni.client.socket.model.action.setting.version.VersionSendModel;
import com.caldelix.uni.client.socket.model.action.setting.version.VersionTaskHolder;
import com.caldelix.uni.client.socket.model.action.versionnotify.VersionNotifyResponseHolder;
import com.caldelix.uni.client.socket.model.action.versionnotify.VersionNotifyTaskHolder;
import com.caldelix.uni.client.socket.send.SendTaskRequestHolder;
import com.caldelix.uni.client.store.db.model.LocalUserModel;
import com.caldelix.uni.client.store.db.model.TokenModel;
import com.caldelix.uni.client.store.db.model.VersionModel;
import com.caldelix.uni.client.store.db.task.query.localuser.QueryLocalUserRequestHolder;
import com.caldelix.uni.client.store.db.task.query.localuser.QueryLocalUserResponseHolder;
import com.caldelix.uni.client.store.db.task.query.localuser.QueryLocalUserTaskHolder;
import com.caldelix.uni.client.store.db.task.query.token.QueryTokenResponseHolder;
import com.caldelix.uni.client.task.changeUITag.ChangeUITagResponseHolder;
import com.caldelix.uni.client.task.changeUITag.ChangeUITagTaskHolder;
import com.caldelix.uni.client.task.gettoken.GetTokenRequestHolder;
import com.caldelix.uni.client.task.gettoken.GetTokenTaskHolder;
import com.caldelix.uni.client.task.init.InitTaskHolder;
import com.caldelix.uni.client.task.init.InitTaskRequestHolder;
import com.caldelix.uni.client.task.inited.InitedTaskHolder;
import com.caldelix.uni.client.task.logout.LogoutTaskHolder;
import com.caldelix.uni.client.task.logout.LogoutTaskRequestHolder;
import com.caldelix.uni.client.task.multiclientlogin.MultiClientLoginTaskHolder;
import com.caldelix.uni.client.task.polling.PollingTaskResponseHolder;
import com.caldelix.uni.client.task.socketdisconnected.SocketDisconnectedTaskHolder;
import com.caldelix.uni.client.task.socketdisconnected.SocketDisconnectedTaskRequestHolder;
import com.caldelix.uni.client.task.startchat.StartChatRequestHolder;
import com.caldelix.uni.client.task.startchat.StartChatTaskHolder;
import com.caldelix.uni.client.task.unbindout.UnbindOutTaskHolder;
import com.caldelix.uni.service.ConnectedServiceManager;
import com.caldelix.uni.service.ResultConsumer;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;
import com.caldelix.uni.task.InitTask;
import com.caldelix.uni.task.TaskConsumeThread;
import com.caldelix.uni.util.AppUtils;
import com.caldelix.uni.util.FunctionUtil;
import com.caldelix.uni.util.UITagKeeper;
import com.caldelix.uni.util.UserKeeper;
import com.prinolix.utils.LogUtil;
import com.caldelix.uni.utils.UtilsConstants;
import com.prinolix.utils.network.NetworkModel;
import com.prinolix.utils.network.NetworkStateBroadcastReceiver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Passes itself as the ResultConsumer to ClientTaskManager.register and the InitTask helpers, so
 * replies for those tasks reach consume.
 */
public class ConnectedApplication extends Application implements ResultConsumer {

    /**
     * setAlarm gives both the start and the cancel intent this action, so the two PendingIntents
     * compare equal and cancel removes the alarm that start set.
     */
    private static final String FLAG_ALARM_BROADCAST_RECEIVER = "com.caldelix.uni.client.task.polling.alarm_broadcast";

    /**
     * onCreate compares the running process name with these; only a process whose name is not
     * APP_PROCESS_NAME_BACKUP runs the socket setup.
     */
    public static String APP_PROCESS_NAME_UI = "com.caldelix.uni";
    public static String APP_PROCESS_NAME_BACKUP = "com.caldelix.uni:ConnectedService";

    /**
     * Atomic because the heartbeat TimerTask reads and writes these flags on the Timer thread,
     * while the receiver and consume use them elsewhere.
     */
    public static AtomicBoolean SOCKETCONNECTED = new AtomicBoolean(false);
    public static AtomicBoolean BINDED = new AtomicBoolean(false);
    public static AtomicBoolean TOKENINVALID = new AtomicBoolean(false);
    public static boolean isFirstLogin = true;

    /**
     * Incremented on every TIME_TICK broadcast and only written to the log.
     */
    private int FLAG_Connected_RETRY = 0;
    /**
     * Heartbeat period in seconds; times 1000 it gives 120000 ms, used as both the first delay and
     * the repeat interval of each BeatHeartCheckTimerTask.
     */
    private int seconds = 120;
    /**
     * Null means no heartbeat check is scheduled; onSocketConnectStateChanged relies on this to
     * avoid scheduling a second timer.
     */
    private Timer timer = null;
    private Context mContext = null;
    String appName = null;

    /**
     * Set by requestStartChat and unregistered in consume once its reply arrives.
     */
    private StartChatTaskHolder mStartChatTaskHolder;

    /**
     * Assigned in the constructor, which runs before onCreate, so the static helpers
     * (checkVersion, setting, createSocket, exit) can reach the application object.
     */
    private static ConnectedApplication instance;

    /**
     * Snapshot from AppUtils.checkNetwork in onCreate, later replaced in networkStateChanged;
     * networkChanged reads its enable field for every listener.
     */
    private static NetworkModel mNetworkModel;
    /**
     * Created lazily by register; stays null until the first listener registers, and every loop
     * over it checks for null first.
     */
    private static ArrayList<ApplicationListener> mAppListeners;
    private ChangeUITagTaskHolder mChangeUITagTaskHolder = null;
    private VersionNotifyTaskHolder mVersionNotifyTaskHolder = null;

    public ConnectedApplication() {
        super();
        instance = this;
    }

    public static ConnectedApplication instance() {
        return instance;
    }

    /**
     * In the backup process only super.onCreate and the name lookup run; nothing is registered
     * there.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        appName = getCurProcessName(this);
        LogUtil.v(tag, "process name " + appName);
        LogUtil.e(tag, "onCreate" + this.toString());
        if (!appName.equalsIgnoreCase(APP_PROCESS_NAME_BACKUP)) {
            mContext = this.getApplicationContext();
            IntentFilter mIntentFilter = new IntentFilter();
            // Connectivity changes, the per-minute TIME_TICK used for reconnect attempts, and two
            // custom actions; only TIME_TICK and the socket-check action have branches in
            // onReceive.
            mIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mIntentFilter.addAction(Intent.ACTION_TIME_TICK);
            mIntentFilter.addAction("result_receiver_be_null_broadcast");
            mIntentFilter.addAction("broadcast_action_socket_check_timer");
            // The receiver is registered before mNetworkModel is set. Its onReceive runs on the
            // main thread, which is still inside onCreate, so it cannot read a null model here.
            registerReceiver(mBroadcastReceiver, mIntentFilter);
            mNetworkModel = AppUtils.checkNetwork(this);
            new TaskConsumeThread().start();
            ConnectedServiceManager.start(this);
            // With no network at start, the socket is created later by networkStateChanged or the
            // TIME_TICK branch.
            if (mNetworkModel.enable) {
                createSocket();
            }
            // 注册UI TAG变化监听
            registerChangeUITagTask();
            // 注册版本通知接收
            registerVersionNotifyTask();
        }
    }

    /**
     * Reverses onCreate: cancels the heartbeat timer, stops the service and unregisters the
     * receiver. Android calls this callback only in emulated processes.
     */
    @Override
    public void onTerminate() {
        LogUtil.e(tag, "onTerminate");
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        ConnectedServiceManager.stop(this);
        unregisterReceiver(mBroadcastReceiver);
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        // Cancels the repeating polling alarm that setting() started; the instance field supplies
        // the Context.
        setAlarm(instance, false);
        super.onLowMemory();
    }

    // Starts or cancels the repeating polling alarm
    public static void setAlarm(Context mContext, boolean start) {
        Intent intent = new Intent(mContext, PollingAlarmBroadcastReceiver.class);
        intent.setAction(FLAG_ALARM_BROADCAST_RECEIVER);
        // Request code 0 plus the fixed action make the PendingIntent identical in both branches,
        // which is what lets cancel find the alarm.
        PendingIntent pi = PendingIntent.getBroadcast(mContext, 0, intent, 0);
        AlarmManager alarm = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        if (start) {
            // The first trigger is now, and it then repeats every POLLING_RATE ms; the
            // ELAPSED_REALTIME_WAKEUP type wakes the device for each delivery.
            alarm.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(),
                    UtilsConstants.POLLING_RATE, pi);
        } else {
            alarm.cancel(pi);
        }
    }

    /**
     * CONNECTIVITY_ACTION has no branch in onReceive; network models reach this class through the
     * onNetworkStateChanged override below, which forwards them to networkStateChanged.
     */
    BroadcastReceiver mBroadcastReceiver = new NetworkStateBroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);
            // TIME_TICK arrives once a minute, so while the network is enabled and the socket is
            // down, a reconnect is tried at most once per minute.
            if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                LogUtil.d(tag, "TIME_TICK_ACTION:" + FLAG_Connected_RETRY);
                LogUtil.d(tag, "mNetworkModel.enable:" + mNetworkModel.enable);
                LogUtil.d(tag, "SOCKETCONNECTED.get():" + SOCKETCONNECTED.get());
                if (mNetworkModel.enable && (!SOCKETCONNECTED.get())) {
                    createSocket();
                }
                FLAG_Connected_RETRY++;
            } else if (intent.getAction().equals("broadcast_action_socket_check_timer")) {
                SOCKETCONNECTED.set(true);
                BINDED.set(true);
                onSocketConnectStateChanged(true);
                // Must come before the new task below is built, because its constructor reads this
                // stored heartbeat as the value to compare against.
                AppUtils.keepBeatHeart(mContext, System.currentTimeMillis());
                // onSocketConnectStateChanged(true) may already have scheduled a task. Replacing
                // the timer makes the next check a full 120 s after this broadcast, measured from
                // the freshly stored heartbeat.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                    timer = new Timer();
                    timer.schedule(new BeatHeartCheckTimerTask(), seconds * 1000, seconds * 1000);
                } else {
                    timer = new Timer();
                    timer.schedule(new BeatHeartCheckTimerTask(), seconds * 1000, seconds * 1000);
                }
            }
        }

        @Override
        public void onNetworkStateChanged(NetworkModel mNetworkModel) {
            networkStateChanged(mNetworkModel);
        }
    };

    /**
     * Runs on the Timer thread every 120 s. A heartbeat value that has not changed since the
     * previous check is treated as a dead connection.
     */
    class BeatHeartCheckTimerTask extends TimerTask {

        /**
         * Heartbeat seen at the last check. Example: built with 1000; if the first run reads 1000,
         * the socket is killed; if it reads 5000, 5000 becomes the value compared at the next run.
         */
        long oldBeatHeart = 0;

        public BeatHeartCheckTimerTask() {
            LogUtil.v(tag, "BeatHeartCheckTask-----create");
            oldBeatHeart = AppUtils.readBeatHeart(mContext);
        }

        @Override
        public void run() {
            LogUtil.v(tag, "BeatHeartCheckTask-----check-----run");
            // Once the socket is marked down, teardown is posted to the main looper, where timer
            // and listeners are otherwise handled. The flag is checked again there because it may
            // have turned true before the post ran.
            if (!SOCKETCONNECTED.get()) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (!SOCKETCONNECTED.get()) {
                            onSocketConnectStateChanged(false);
                            // Stops this task's repeats; onSocketConnectStateChanged(false) has
                            // already cancelled the timer when the field was set.
                            BeatHeartCheckTimerTask.this.cancel();
                            timer = null;
                        }
                    }
                });
                return;
            }
            long newBeatHeart = AppUtils.readBeatHeart(mContext);
            // An unchanged value means nothing refreshed the heartbeat during the last period. The
            // flags are cleared and a kill task is sent; on the next run the flag is false, so the
            // branch above stops the timer.
            if (oldBeatHeart == newBeatHeart) {
                LogUtil.v(tag, "BeatHeartCheckTask-----timeout----kill");
                SOCKETCONNECTED.set(false);
                BINDED.set(false);
                KillTaskHolder mKillTaskHolder = new KillTaskHolder();
                KillTaskRequestHolder mTaskRequestHolder = new KillTaskRequestHolder();
                ConnectedServiceManager.send(mContext, mKillTaskHolder, mTaskRequestHolder, TaskRequestHolder.class);
            } else {
                oldBeatHeart = newBeatHeart;
            }
        }

    }

    private static final String tag = "ConnectedApplication";

    /**
     * Each holder field below identifies one outstanding request or server event. consume tests
     * holder.mTaskHolder against them with equals in a fixed else-if order, so only the first
     * match is handled.
     */
    public static TaskHolder mCreateTaskHolder;

    public static TaskHolder mMobileTaskHolder;
    public static TaskHolder mAutoLoginTaskHolder;
    public static TaskHolder mSocketInitTaskHolder;

    public static TaskHolder mBindTaskHolder;

    public static TaskHolder mAccountsTaskHolder;
    public static TaskHolder mLocalInfoTaskHolder;
    public static TaskHolder mUserInfosTaskHolder;
    public static TaskHolder mUsersTaskHolder;

    public static TaskHolder mVersionTaskHolder;
    public static TaskHolder mPollingTaskHolder;

    public static TaskHolder mTokenTaskHolder;

    /**
     * Assigned in two places: after STATE_SOCKET_CONNECTED through InitTask.sendLocalUser, and
     * after a version reply through a new QueryLocalUserTaskHolder.
     */
    public static TaskHolder mLocalUserTaskHolder;
    public static TaskHolder mInitedTaskHolder;

    /**
     * This field and mMultiClientLoginTaskHolder are replaced by new instances on each local-user
     * or version reply, so consume matches only the newest ones.
     */
    public static TaskHolder mUnbindOutTaskHolder;

    public static TaskHolder mMultiClientLoginTaskHolder;

    /**
     * Result of the local-user query; null selects the socket-init path, and a non-null value is
     * passed to sendAutoLogin with the token.
     */
    private LocalUserModel mLocalUserModel;

    /**
     * networkChanged pushes the current state to every listener, not only the new one. A listener
     * whose class name contains the simple name LoginActivity gets one more connected callback
     * when the socket is up. Adding the same listener twice makes it receive each callback twice.
     */
    public static void register(ApplicationListener mListener) {
        if (mAppListeners == null) {
            mAppListeners = new ArrayList<ApplicationListener>();
        }
        mAppListeners.add(mListener);
        networkChanged();
        if ((SOCKETCONNECTED.get() && mListener.getClass().toString().contains(LoginActivity.class.getSimpleName()))) {
            mListener.onSocketConnectStateChanged(true);
        }

    }

    /**
     * Removes one occurrence; does nothing if no listener was ever registered.
     */
    public static void unregister(ApplicationListener mListener) {
        if (mAppListeners != null) {
            mAppListeners.remove(mListener);
        }
    }

    public boolean checkTimestamp() {
        return true;
    }

    public void refreshTimestamp() {

    }

    public void clearTimestamp() {

    }

    /**
     * No request is sent for this holder; consume's mChangeUITagTaskHolder branch handles whatever
     * replies ClientTaskManager delivers for it. registerVersionNotifyTask below follows the same
     * pattern.
     */
    private void registerChangeUITagTask() {
        LogUtil.v(tag, "registerChangeUITagTask");
        mChangeUITagTaskHolder = new ChangeUITagTaskHolder();
        mChangeUITagTaskHolder.buildMark();
        ClientTaskManager.register(this, mChangeUITagTaskHolder);
    }

    private void registerVersionNotifyTask() {
        LogUtil.v(tag, "registerVersionNotifyTask");
        mVersionNotifyTaskHolder = new VersionNotifyTaskHolder();
        mVersionNotifyTaskHolder.buildMark();
        ClientTaskManager.register(this, mVersionNotifyTaskHolder);
    }

    /**
     * Main login flow, traced: create reply connected, then local user, then token, then auto
     * login success, then settings, init and start chat. With no local user it goes create, local
     * user, socket init instead. After an unbind it goes mobile id, then checkVersion, then
     * version reply, then local user again.
     */
    @Override
    public void consume(ResponseHoldable holder) {
        LogUtil.v(tag, "consume");
        if (mCreateTaskHolder != null && holder.mTaskHolder.equals(mCreateTaskHolder)) {
            LogUtil.v(tag, "mCreateTaskHolder");
            // onSocketConnectStateChanged(true) sets SOCKETCONNECTED and starts the heartbeat.
            // BINDED is left unchanged, so listeners see onSocketConnectting until a bind or
            // auto-login reply sets it.
            if (holder.responseState == CreateTaskResponseHolder.STATE_SOCKET_CONNECTED) {
                LogUtil.v(tag, "STATE_SOCKET_CONNECTED ");
                onSocketConnectStateChanged(true);
                mLocalUserTaskHolder = InitTask.sendLocalUser(this, this);
            } else if (holder.responseState == CreateTaskResponseHolder.STATE_SOCKET_DISCONNECTED) {
                LogUtil.v(tag, "STATE_SOCKET_DISCONNECTED ");
                SOCKETCONNECTED.set(false);
                BINDED.set(false);
                onSocketConnectStateChanged(false);
                SocketDisconnectedTaskHolder mTaskHolder = new SocketDisconnectedTaskHolder();
                SocketDisconnectedTaskRequestHolder mRequestHolder = new SocketDisconnectedTaskRequestHolder();
                mRequestHolder.setTaskHolder(mTaskHolder);
                ConnectedServiceManager.send(instance, mTaskHolder, mRequestHolder, getClass());
                setAlarm(instance, false);
                LogUtil.v(tag, "mNetworkModel.enable " + mNetworkModel.enable);
                LogUtil.v(tag, "mAppListeners null " + (mAppListeners == null));
                if (mNetworkModel.enable) {
                    // new Handler() binds to the calling thread's Looper, so consume must run on a
                    // thread that has one for this retry to be posted.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.v(tag, "check reconnecte");
                            if (instance != null) {
                                LogUtil.v(tag, "do reconnecte");
                                createSocket();
                            }
                        }
                    }, 5000);
                }
            } else if (holder.responseState == CreateTaskResponseHolder.STATE_SOCKET_CONNECTED_ALREADY) {
                LogUtil.v(tag, "STATE_SOCKET_CONNECTED_ALREADY ");
                SOCKETCONNECTED.set(true);
                BINDED.set(true);
                onSocketConnectStateChanged(true);
            }
        } else if (mMobileTaskHolder != null && holder.mTaskHolder.equals(mMobileTaskHolder)) {
            LogUtil.v(tag, "mMobileTaskHolder");
            if (holder instanceof MobileReceiveResponseHolder) {
                MobileReceiveResponseHolder mHolder = (MobileReceiveResponseHolder) holder;
                if (mHolder.errorCode == null) {
                    checkVersion();
                }
            }
        } else if (mSocketInitTaskHolder != null && holder.mTaskHolder.equals(mSocketInitTaskHolder)) {
            LogUtil.v(tag, "mSocketInitTaskHolder");
            if (holder instanceof SocketInitResponseHolder) {
                SocketInitResponseHolder mHolder = (SocketInitResponseHolder) holder;
                ApplicationListener mListener = null;
                if (mAppListeners != null) {
                    // Offers the version to listeners in registration order and stops at the first
                    // one whose onVersionUpdate returns true; the same pattern is used for every
                    // version dispatch below.
                    for (Iterator<ApplicationListener> iterator = mAppListeners.iterator(); iterator.hasNext(); ) {
                        mListener = iterator.next();
                        if (mListener.onVersionUpdate(mHolder.mVersionModel)) {
                            break;
                        }
                    }
                }
                if (mAppListeners != null) {
                    mListener = null;
                    for (Iterator<ApplicationListener> iterator = mAppListeners.iterator(); iterator.hasNext(); ) {
                        mListener = iterator.next();
                        // Only the first listener whose class name contains LoginActivity's simple
                        // name gets this callback.
                        if (mListener.getClass().toString().contains(LoginActivity.class.getSimpleName())) {
                            mListener.onSocketConnectStateChanged(true);
                            break;
                        }
                    }
                }
            }
        } else if (mAutoLoginTaskHolder != null && holder.mTaskHolder.equals(mAutoLoginTaskHolder)) {
            LogUtil.v(tag, "mAutoLoginTaskHolder");
            if (holder instanceof AutoLoginResponseHolder) {
                AutoLoginResponseHolder mHolder = (AutoLoginResponseHolder) holder;
                // init is checked before errorCode, so init 0 logs out even when errorCode is
                // null. logout ends the process.
                if (mHolder.init == 0) {
                    logout(false);
                } else if (mHolder.errorCode == null) {
                    TOKENINVALID.set(false);
                    LogUtil.d(tag, mHolder.mTaskHolder.toString());
                    BINDED.set(true);
                    onSocketConnectStateChanged(true);
                    onSocketReady();
                    setting();
                    InitTaskHolder mInitTaskHolder = new InitTaskHolder();
                    InitTaskRequestHolder mInitTaskRequestHolder = new InitTaskRequestHolder();
                    mInitTaskRequestHolder.setTaskHolder(mInitTaskHolder);
                    ConnectedServiceManager.send(this, mInitTaskHolder, mInitTaskRequestHolder,
                            InitTaskRequestHolder.class);
                    queryMyTokenInfos();
                } else if (mHolder.errorCode.equalsIgnoreCase("force_out")
                        || mHolder.errorCode.equalsIgnoreCase("202002")) {
                    logout(false);
                } else {
                    TOKENINVALID.set(true);
                    if (mAppListeners != null) {
                        for (ApplicationListener mListener : mAppListeners) {
                            mListener.onTokenInvalid();
                        }
                    }
                }
            }
        } else if (mBindTaskHolder != null && holder.mTaskHolder.equals(mBindTaskHolder)) {
            LogUtil.v(tag, "mBindTaskHolder");
            if (holder instanceof BindReceiveResponseHolder) {
                BindReceiveResponseHolder mHolder = (BindReceiveResponseHolder) holder;
                if (mHolder.init == 0) {
                    logout(false);
                } else if (mHolder.errorCode == null) {
                    TOKENINVALID.set(false);
                    LogUtil.d(tag, mHolder.mTaskHolder.toString());
                    BINDED.set(true);
                    onSocketConnectStateChanged(true);
                    onSocketReady();
                    setting();
                    // Same handling as the auto-login reply, except the init task is sent only
                    // when loginType is 1.
                    if (mHolder.loginType == 1) {
                        InitTaskHolder mInitTaskHolder = new InitTaskHolder();
                        InitTaskRequestHolder mInitTaskRequestHolder = new InitTaskRequestHolder();
                        mInitTaskRequestHolder.setTaskHolder(mInitTaskHolder);
                        ConnectedServiceManager.send(this, mInitTaskHolder, mInitTaskRequestHolder,
                                InitTaskRequestHolder.class);
                    }
                    queryMyTokenInfos();
                } else if (mHolder.errorCode.equalsIgnoreCase("force_out")
                        || mHolder.errorCode.equalsIgnoreCase("202002")) {
                    logout(false);
                } else {
                    TOKENINVALID.set(true);
                    if (mAppListeners != null) {
                        for (ApplicationListener mListener : mAppListeners) {
                            mListener.onTokenInvalid();
                        }
                    }
                }
            }
        } else if (mAccountsTaskHolder != null && holder.mTaskHolder.equals(mAccountsTaskHolder)) {
            LogUtil.v(tag, "mAccountsTaskHolder");
            if (holder instanceof AccountsReceiveResponseHolder) {

            }
        } else if (mLocalInfoTaskHolder != null && holder.mTaskHolder.equals(mLocalInfoTaskHolder)) {
            LogUtil.v(tag, "mLocalInfoTaskHolder");
            if (holder instanceof LocalInfoReceiveResponseHolder) {

            }
        } else if (mUserInfosTaskHolder != null && holder.mTaskHolder.equals(mUserInfosTaskHolder)) {
            LogUtil.v(tag, "mUserInfosTaskHolder");
            if (holder instanceof UserInfosReceiveResponseHolder) {

            }
        } else if (mUsersTaskHolder != null && holder.mTaskHolder.equals(mUsersTaskHolder)) {
            LogUtil.v(tag, "mUsersTaskHolder");
            if (holder instanceof UsersReceiveResponseHolder) {
            }
        } else if (mPollingTaskHolder != null && holder.mTaskHolder.equals(mPollingTaskHolder)) {
            LogUtil.v(tag, "mPollingTaskHolder");
            if (holder instanceof PollingTaskResponseHolder) {

            }
        } else if (mLocalUserTaskHolder != null && holder.mTaskHolder.equals(mLocalUserTaskHolder)) {
            LogUtil.v(tag, "mLocalUserTaskHolder");
            if (holder instanceof QueryLocalUserResponseHolder) {
                // The three event holders are registered on every local-user reply. A stored local
                // user leads to the token query; otherwise the socket-init request is sent.
                mLocalUserModel = ((QueryLocalUserResponseHolder) holder).mLocalUserModel;
                mUnbindOutTaskHolder = new UnbindOutTaskHolder();
                ClientTaskManager.register(this, mUnbindOutTaskHolder);
                mMultiClientLoginTaskHolder = new MultiClientLoginTaskHolder();
                ClientTaskManager.register(this, mMultiClientLoginTaskHolder);
                mInitedTaskHolder = new InitedTaskHolder();
                ClientTaskManager.register(this, mInitedTaskHolder);
                if (mLocalUserModel != null) {
                    mTokenTaskHolder = InitTask.sendQueryToken(this, this);
                } else {
                    mSocketInitTaskHolder = InitTask.sendSocketInit(this, this);
                }
            }
        } else if (mTokenTaskHolder != null && holder.mTaskHolder.equals(mTokenTaskHolder)) {
            LogUtil.v(tag, "mTokenTaskHolder");
            if (holder instanceof QueryTokenResponseHolder) {
                QueryTokenResponseHolder model = (QueryTokenResponseHolder) holder;
                TokenModel token = model.mToken;
                // No token and hasMe false: the socket is only reported connected and no login
                // request goes out. With a token, auto login is sent with it and mLocalUserModel.
                // With no token but hasMe true, logout(false) runs first and ends the process.
                if (token == null && (!model.hasMe)) {
                    onSocketConnectStateChanged(true);
                } else {
                    if (token == null && (model.hasMe)) {
                        logout(false);
                    }
                    mAutoLoginTaskHolder = InitTask.sendAutoLogin(this, this, token, mLocalUserModel);
                }

            } else {
                // Any other reply type on the token holder is also reported as connected.
                onSocketConnectStateChanged(true);
            }
        } else if (mVersionTaskHolder != null && holder.mTaskHolder.equals(mVersionTaskHolder)) {
            LogUtil.v(tag, "mVersionTaskHolder");
            VersionReceiveResponseHolder mHolder = (VersionReceiveResponseHolder) holder;
            ApplicationListener mListener = null;
            if (mAppListeners != null) {
                for (Iterator<ApplicationListener> iterator = mAppListeners.iterator(); iterator.hasNext(); ) {
                    mListener = iterator.next();
                    if (mListener.onVersionUpdate(mHolder.mVersionModel)) {
                        break;
                    }
                }
            }
            // After offering the version to listeners, a fresh local-user query is registered and
            // then sent, which continues the flow in the mLocalUserTaskHolder branch. Unlike that
            // branch, mInitedTaskHolder is not re-registered here.
            QueryLocalUserRequestHolder mRequestHolder = new QueryLocalUserRequestHolder();
            mLocalUserTaskHolder = new QueryLocalUserTaskHolder();
            mRequestHolder.setTaskHolder(mLocalUserTaskHolder);
            ClientTaskManager.register(this, mLocalUserTaskHolder);
            ConnectedServiceManager.send(this, mLocalUserTaskHolder, mRequestHolder, TaskRequestHolder.class);
            mUnbindOutTaskHolder = new UnbindOutTaskHolder();
            ClientTaskManager.register(this, mUnbindOutTaskHolder);
            mMultiClientLoginTaskHolder = new MultiClientLoginTaskHolder();
            ClientTaskManager.register(this, mMultiClientLoginTaskHolder);
            if (mAppListeners != null) {
                mListener = null;
                for (Iterator<ApplicationListener> iterator = mAppListeners.iterator(); iterator.hasNext(); ) {
                    mListener = iterator.next();
                    if (mListener.getClass().toString().contains(LoginActivity.class.getSimpleName())) {
                        mListener.onSocketConnectStateChanged(true);
                        break;
                    }
                }
            }
        } else if (mInitedTaskHolder != null && holder.mTaskHolder.equals(mInitedTaskHolder)) {
            LogUtil.v(tag, "mInitedTaskHolder");
            // Each inited event sends a new start-chat request.
            onSocketReady();
        } else if (mStartChatTaskHolder != null && holder.mTaskHolder.equals(mStartChatTaskHolder)) {
            // Unregistered on the first reply, so each start-chat request is handled at most once;
            // requestStartChat registers a new holder the next time.
            ClientTaskManager.unregister(this, mStartChatTaskHolder);
            LogUtil.v(tag, "mStartChatTaskHolder");
            System.err.println("let's chat!");
        } else if (mUnbindOutTaskHolder != null && holder.mTaskHolder.equals(mUnbindOutTaskHolder)) {
            LogUtil.v(tag, "mUnbindOutTaskHolder");
            // unbind call
            exit();
        } else if (mMultiClientLoginTaskHolder != null && holder.mTaskHolder.equals(mMultiClientLoginTaskHolder)) {
            LogUtil.v(tag, "mMultiClientLoginTaskHolder");
            // Passing true makes logout add is_status 1 to the LoginActivity intent before the
            // process exits.
            logout(true);
        } else if (mChangeUITagTaskHolder != null && holder.mTaskHolder.equals(mChangeUITagTaskHolder)) {
            // The cast happens only for error-free replies. Each known type marks one UI element
            // as flagged; platform types map to a one-letter key, and unknown types are skipped.
            // Example: types {UI_TAG_ADDRESS_MENU, UI_TAG_ADD_ADDRESS_PLATFORM_VK} leads to
            // keepMainAddressMenu(true) and keepPlatformBtn with "v".
            if (holder.errorCode == null) {
                ChangeUITagResponseHolder mHolder = (ChangeUITagResponseHolder) holder;
                if (mHolder.types != null) {
                    for (int type : mHolder.types) {
                        switch (type) {
                            case UtilsConstants.UI_TAG_ADDRESS_MENU:
                                UITagKeeper.keepMainAddressMenu(getApplicationContext(), true);
                                break;
                            case UtilsConstants.UI_TAG_ADD_ADDRESS_BTN:
                                UITagKeeper.keepMainAddressAddBtn(getApplicationContext(), true);
                                break;
                            case UtilsConstants.UI_TAG_ADD_ADDRESS_PLATFORM_SINA:
                                UITagKeeper.keepPlatformBtn(getApplicationContext(), "s", true);
                                break;
                            case UtilsConstants.UI_TAG_ADD_ADDRESS_PLATFORM_TENCENT:
                                UITagKeeper.keepPlatformBtn(getApplicationContext(), "q", true);
                                break;
                            case UtilsConstants.UI_TAG_ADD_ADDRESS_PLATFORM_TWITTER:
                                UITagKeeper.keepPlatformBtn(getApplicationContext(), "t", true);
                                break;
                            case UtilsConstants.UI_TAG_ADD_ADDRESS_PLATFORM_FACEBOOK:
                                UITagKeeper.keepPlatformBtn(getApplicationContext(), "f", true);
                                break;
                            case UtilsConstants.UI_TAG_ADD_ADDRESS_PLATFORM_VK:
                                UITagKeeper.keepPlatformBtn(getApplicationContext(), "v", true);
                                break;
                            case UtilsConstants.UI_TAG_ADD_ADDRESS_PLATFORM_KAIXIN:
                                UITagKeeper.keepPlatformBtn(getApplicationContext(), "a", true);
                                break;
                            case UtilsConstants.UI_TAG_ADD_ADDRESS_PLATFORM_RENREN:
                                UITagKeeper.keepPlatformBtn(getApplicationContext(), "r", true);
                                break;
                            case UtilsConstants.UI_TAG_ADD_ADDRESS_PLATFORM_DOUBAN:
                                UITagKeeper.keepPlatformBtn(getApplicationContext(), "d", true);
                                break;
                            case UtilsConstants.UI_TAG_ADD_ADDRESS_PLATFORM_LINKEDIN:
                                UITagKeeper.keepPlatformBtn(getApplicationContext(), "k", true);
                                break;
                            case UtilsConstants.UI_TAG_ADD_ADDRESS_PLATFORM_XING:
                                UITagKeeper.keepPlatformBtn(getApplicationContext(), "x", true);
                                break;
                            case UtilsConstants.UI_TAG_ADD_ADDRESS_PLATFORM_GOOGLE:
                                UITagKeeper.keepPlatformBtn(getApplicationContext(), "g", true);
                                break;
                            case UtilsConstants.UI_TAG_ADD_ADDRESS_PLATFORM_SKYROCK:
                                UITagKeeper.keepPlatformBtn(getApplicationContext(), "i", true);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        } else if (mVersionNotifyTaskHolder != null && holder.mTaskHolder.equals(mVersionNotifyTaskHolder)) {
            LogUtil.v(tag, "mVersionNotifyTaskHolder");
            // Server-pushed version; the version field is offered to listeners until one returns
            // true.
            if (holder.errorCode == null) {
                VersionNotifyResponseHolder mHolder = (VersionNotifyResponseHolder) holder;
                ApplicationListener mListener = null;
                if (mAppListeners != null) {
                    for (Iterator<ApplicationListener> iterator = mAppListeners.iterator(); iterator.hasNext(); ) {
                        mListener = iterator.next();
                        if (mListener.onVersionUpdate(mHolder.version)) {
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * The GetTokenTaskHolder is built and sent, but it is not registered with ClientTaskManager
     * and has no branch in consume.
     */
    private void queryMyTokenInfos() {
        GetTokenTaskHolder mGetTokenTaskHolder = new GetTokenTaskHolder();
        mGetTokenTaskHolder.buildMark();
        GetTokenRequestHolder mGetTokenRequestHolder = new GetTokenRequestHolder();
        mGetTokenRequestHolder.setTaskHolder(mGetTokenTaskHolder);
        ConnectedServiceManager.send(this, mGetTokenTaskHolder, mGetTokenRequestHolder, GetTokenRequestHolder.class);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the Application
     * context. System.exit then ends this process right after the send and start requests,
     * discarding the flags, listeners and timer.
     */
    private void logout(boolean isMultiClientLogin) {
        ConnectedServiceManager.send(getApplicationContext(), new LogoutTaskHolder(), new LogoutTaskRequestHolder(),
                getClass());
        Intent it = new Intent(this, LoginActivity.class);
        if (isMultiClientLogin) {
            it.putExtra("is_status", 1);
        }
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(it);
        System.exit(0);
    }

    /**
     * A true value starts a heartbeat timer only when none exists; false cancels it.
     * SOCKETCONNECTED is set before networkChanged because networkChanged reads it.
     */
    private void onSocketConnectStateChanged(boolean connected) {
        LogUtil.v(tag, "onSocketConnectStateChanged");
        if (connected) {
            LogUtil.v(tag, "onSocketConnectStateChanged timer start");
            if (timer == null) {
                timer = new Timer();
                timer.schedule(new BeatHeartCheckTimerTask(), seconds * 1000, seconds * 1000);
            }
        } else {
            LogUtil.v(tag, "onSocketConnectStateChanged timer stop");
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
        SOCKETCONNECTED.set(connected);
        networkChanged();
    }

    /**
     * Decision per listener. Network off: onNetworkStateChanged. Socket down: connected(false).
     * Socket up but not bound: onSocketConnectting. Bound: onBinded(true), then onTokenInvalid if
     * TOKENINVALID is set, otherwise connected(true).
     */
    private static void networkChanged() {
        if (mAppListeners != null) {
            for (ApplicationListener mListener : mAppListeners) {
                if (mNetworkModel.enable) {
                    if (SOCKETCONNECTED.get()) {
                        if (BINDED.get()) {
                            mListener.onBinded(true);
                            if (TOKENINVALID.get()) {
                                mListener.onTokenInvalid();
                            } else {
                                mListener.onSocketConnectStateChanged(true);
                            }
                        } else {
                            mListener.onSocketConnectting();
                        }
                    } else {
                        mListener.onSocketConnectStateChanged(false);
                    }
                } else {
                    mListener.onNetworkStateChanged(mNetworkModel);
                }
            }
        }
    }

    /**
     * Unlike networkChanged, every listener gets the connecting callback regardless of the flags;
     * createSocket calls this before each attempt.
     */
    private void onSocketConnecting() {
        if (mAppListeners != null) {
            for (ApplicationListener mListener : mAppListeners) {
                mListener.onSocketConnectting();
            }
        }
    }

    /**
     * Each call replaces mVersionTaskHolder. The language comes from the saved locale or, if none
     * is saved, from the device configuration mapped by FunctionUtil.changeToAppLocale, and "auto"
     * is then saved. If reading R.string.version throws, nothing is sent. The holder is registered
     * after it is sent.
     */
    public static void checkVersion() {
        mVersionTaskHolder = new VersionTaskHolder();
        VersionSendModel mSendModel = new VersionSendModel(mVersionTaskHolder);
        Locale locale = UserKeeper.readLocale(instance);
        if (locale != null) {
            LogUtil.v(tag, "locale : " + locale.toString());
            mSendModel.setLanguage(locale.toString());
        } else {
            Resources res = instance.getResources();
            Configuration cfg = res.getConfiguration();
            locale = FunctionUtil.changeToAppLocale(cfg.locale);
            UserKeeper.keepLocale(instance, "auto");
            mSendModel.setLanguage(locale.toString());
            LogUtil.v(tag, "locale : " + locale.toString());
        }
        try {
            mSendModel.setVersion(instance.getString(R.string.version));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        SendTaskRequestHolder mRequestHolder = new SendTaskRequestHolder();
        mRequestHolder.setMsg(mSendModel.build());
        mRequestHolder.setTaskHolder(mVersionTaskHolder);
        ConnectedServiceManager.send(instance, mVersionTaskHolder, mRequestHolder, TaskRequestHolder.class);
        ClientTaskManager.register(instance, mVersionTaskHolder);
    }

    public static void checkNativeVersion(Context mContext) {
        Uri uri = Uri.parse("content://com.caldelix.uni.client/version");
        Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, null);
        VersionModel model = null;
        // With a null cursor or no rows, model stays null and listeners receive null from
        // onVersionUpdate's argument. The cursor is closed before listeners are called.
        if (cursor != null && cursor.moveToFirst()) {
            model = new VersionModel();
            model.setAdvice(cursor.getInt(cursor.getColumnIndex("advice")));
            model.setLatestVersion(cursor.getString(cursor.getColumnIndex("latestVersion")));
            model.setMessage(cursor.getString(cursor.getColumnIndex("message")));
            model.setReleaseTime(cursor.getLong(cursor.getColumnIndex("releaseTime")));
            model.setOpTime(cursor.getLong(cursor.getColumnIndex("opTime")));
            model.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            model.setUrl(cursor.getString(cursor.getColumnIndex("url")));
        }
        if (cursor != null) {
            cursor.close();
        }
        if (mAppListeners != null) {
            ApplicationListener mListener = null;
            for (Iterator<ApplicationListener> iterator = mAppListeners.iterator(); iterator.hasNext(); ) {
                mListener = iterator.next();
                if (mListener.onVersionUpdate(model)) {
                    break;
                }
            }
        }
    }

    /**
     * Each call replaces the four settings holders with new ones and starts the repeating polling
     * alarm; it is called after a successful bind or auto login.
     */
    public static void setting() {
        mAccountsTaskHolder = InitTask.sendSettingAccounts(instance, instance);
        mLocalInfoTaskHolder = InitTask.sendSettingLocalInfo(instance, instance);
        mUserInfosTaskHolder = InitTask.sendSettingUserInfos(instance, instance);
        mUsersTaskHolder = InitTask.sendSettingUsers(instance, instance);
        setAlarm(instance, true);
    }

    /**
     * Only the first call stores and registers a holder. Later calls ignore the holder
     * createSocketConnect returns, so consume keeps matching the one from the first call.
     */
    public static void createSocket() {
        LogUtil.v(tag, "createSocket");
        instance.onSocketConnecting();
        if (mCreateTaskHolder == null) {
            mCreateTaskHolder = InitTask.createSocketConnect(instance);
            ClientTaskManager.register(instance, mCreateTaskHolder);
        } else {
            InitTask.createSocketConnect(instance);
        }
    }

    private void networkStateChanged(NetworkModel model) {
        // A null model is only logged. An equal model changes nothing, so duplicate connectivity
        // broadcasts cause no new socket attempts.
        if (model == null) {
            LogUtil.e(tag, "networkStateChanged is null!");
            return;
        }
        LogUtil.v(tag, "networkStateChanged " + model.enable);
        if (!mNetworkModel.equals(model)) {
            // Losing the network clears the flags but does not call onSocketConnectStateChanged.
            // The heartbeat task sees SOCKETCONNECTED false on its next run and stops the timer
            // from the main thread.
            if (!model.enable) {
                SOCKETCONNECTED.set(false);
                BINDED.set(false);
            }
            mNetworkModel = model;
            // Listeners get the raw model here rather than the state table in networkChanged.
            if (mAppListeners != null) {
                for (ApplicationListener mListener : mAppListeners) {
                    mListener.onNetworkStateChanged(mNetworkModel);
                }
            }
            if (mNetworkModel.enable) {
                createSocket();
            }
        }
    }

    /**
     * Called after a successful bind or auto login and on every inited event.
     */
    public void onSocketReady() {
        requestStartChat();
    }

    private void requestStartChat() {
        mStartChatTaskHolder = new StartChatTaskHolder();
        mStartChatTaskHolder.buildMark();
        // The result of register is only logged; the request is sent either way.
        if (ClientTaskManager.register(this, mStartChatTaskHolder)) {
            LogUtil.e(tag, "db query mStartChatTaskHolder task register success");
        }
        StartChatRequestHolder mStartChatRequestHolder = new StartChatRequestHolder();
        mStartChatRequestHolder.setTaskHolder(mStartChatTaskHolder);
        ConnectedServiceManager.send(this, mStartChatTaskHolder, mStartChatRequestHolder, StartChatRequestHolder.class);
    }

    private static void exit() {
        // Listeners are not notified here. The mobile-id reply, handled in consume, continues with
        // checkVersion.
        LogUtil.v(tag, "exit ");
        SOCKETCONNECTED.set(false);
        BINDED.set(false);
        mMobileTaskHolder = InitTask.sendMobileId(instance, instance);
    }

    // 取得当前进程名
    String getCurProcessName(Context context) {
        // Looks up this pid among the running app processes and returns its name, or null when no
        // entry matches.
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }
}
