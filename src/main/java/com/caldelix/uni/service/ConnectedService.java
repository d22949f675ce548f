/*
 * Background service that routes each start request to the shared TaskController: an intent with
 * the clear flag set makes it drop its task holders, and any other intent's extras bundle is
 * handed to TaskController.control. Binding is not supported, so all requests arrive through
 * startService, and START_STICKY has the system recreate the service after it is killed.
 */
package com.caldelix.uni.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.prinolix.utils.LogUtil;

/**
 * 连接处理服务
 */
public class ConnectedService extends Service {

    /**
     * Built from the runtime class, so a subclass logs under its own simple name.
     */
    private final String tag = getClass().getSimpleName();

    /**
     * Extra key whose true value makes onStartCommand clear task holders instead of dispatching;
     * ConnectedServiceManager.clearTaskHolders sets it.
     */
    public final static String FLAG_TASK_CLEAR = "flag_task_clear";
    public final static String FLAG_RESULT_RECEIVER_BE_NULL_BROADCAST = "result_receiver_be_null_broadcast";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        LogUtil.e(tag, "*******************************onCreate*******************************" + this.toString());
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        LogUtil.d(tag, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        LogUtil.d(tag, "=======onLowMemory=======");
        super.onLowMemory();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.d(tag, "onStartCommand");

        // A sticky restart with no pending start request delivers a null intent; it is only
        // logged.
        if (intent == null) {
            LogUtil.e(tag, "intent is null!");
        } else {
            // The clear flag is tested before the extras, so a clear request's own extras are
            // never passed to control.
            if (intent.getBooleanExtra(FLAG_TASK_CLEAR, false)) {
                clearTaskHolders();
            } else {
                if (intent.getExtras() == null) {
                    LogUtil.e(tag, "Extras is null!");
                } else {
                    TaskController.instance(ConnectedService.this).control(intent.getExtras());
                }
            }
        }

        return START_STICKY;
    }

    /**
     * 清空请求任务
     */
    public void clearTaskHolders() {
        // Both this path and control go through the same TaskController instance, obtained with
        // this service as context.
        TaskController.instance(ConnectedService.this).clearTaskHolders();
    }
}
