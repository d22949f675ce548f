/*
 * On each polling alarm broadcast, calls InitTask.sendPolling and passes the application singleton
 * for both arguments instead of the receiver's context.
 */
package com.caldelix.uni.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.caldelix.uni.app.ConnectedApplication;
import com.caldelix.uni.task.InitTask;

/**
 * 轮询定时广播接收器
 */
public class PollingAlarmBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        InitTask.sendPolling(ConnectedApplication.instance(), ConnectedApplication.instance());
    }
}
