/*
 * Static helpers that drive ConnectedService only through intents: start, send and
 * clearTaskHolders call startService, which creates the service if needed and queues the intent
 * for onStartCommand, while stop calls stopService. send packs a task holder and request holdable
 * into the extras, which the service forwards as one bundle to TaskController.
 */
package com.caldelix.uni.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.caldelix.uni.service.holder.RequestHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

/**
 * 连接操作
 */
public class ConnectedServiceManager {

    public static void start(Context context) {
        Intent intent = new Intent(context, ConnectedService.class);
        context.startService(intent);
    }

    public static void send(Context context, TaskHolder mTaskHolder, RequestHoldable mRequestHoldable, Class<?> cls) {
        Intent intent = new Intent(context, ConnectedService.class);
        Bundle bundle = new Bundle();
        // Both objects travel as Parcelables under literal keys, so the reader of the bundle must
        // use these same strings.
        bundle.putParcelable("flag_task_holder", mTaskHolder);
        bundle.putParcelable("flag_request_holdable", mRequestHoldable);
        intent.putExtras(bundle);

        context.startService(intent);
    }

    public static void stop(Context context) {
        Intent intent = new Intent(context, ConnectedService.class);
        // stopService ends the service however many start requests preceded it.
        context.stopService(intent);
    }

    /**
     * 清空请求任务
     */
    public static void clearTaskHolders(Context context) {
        Intent intent = new Intent(context, ConnectedService.class);
        // The service checks this flag before looking at extras, so no task is dispatched for this
        // intent.
        intent.putExtra(ConnectedService.FLAG_TASK_CLEAR, true);
        context.startService(intent);
    }
}
