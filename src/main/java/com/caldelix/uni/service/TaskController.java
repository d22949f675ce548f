/*
 * Process-wide singleton that accepts task bundles, filters out duplicate single tasks, and runs
 * each task either on the caller's thread or through TaskManager. It passes itself to TaskManager
 * as both callback and state listener, so task starts and ends update the shared
 * ServiceConstants.taskHolders set. Results go to ServiceTaskManager when the holder is a service
 * task, and out as a broadcast otherwise.
 */
package com.caldelix.uni.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.caldelix.uni.service.holder.RequestHoldable;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;
import com.caldelix.uni.service.thread.TaskManager;
import com.prinolix.utils.LogUtil;

public class TaskController implements TaskCallBack, TaskStateListener {

    private static TaskController instance = null;

    private static Context mContext = null;

    private final String tag = this.getClass().getSimpleName();

    private TaskManager taskManager;

    private TaskController(Context context) {
        mContext = context;
        taskManager = new TaskManager(mContext, this, this);
    }

    /**
     * Only the first call builds the TaskManager, with that call's context; later calls just
     * replace the static context used for broadcasts.
     */
    public static TaskController instance(Context context) {
        if (instance == null) {
            instance = new TaskController(context);
        } else {
            mContext = context;
        }
        return instance;
    }

    public void control(Bundle bundle) {
        // The bundle must hold a TaskHolder under flag_task_holder and a RequestHoldable under
        // flag_request_holdable. The duplicate test relies on the set's equality on holders.
        TaskHolder mTaskHolder = (TaskHolder) bundle.getParcelable("flag_task_holder");

        // 过滤仅单次执行的任务.
        if (mTaskHolder.singleTask && ServiceConstants.taskHolders.contains(mTaskHolder)) {
            LogUtil.e(tag, mTaskHolder.toString() + ":task exist,quick!");
            return;
        }

        RequestHoldable mRequestHoldable = (RequestHoldable) bundle
                .getParcelable("flag_request_holdable");
        mRequestHoldable.setTaskHolder(mTaskHolder);

        // Synchronous tasks run on the calling thread with this as callback, and the returned
        // response is not used; other tasks are queued on TaskManager.
        if (mTaskHolder.syncTask) {// 同步任务.
            mRequestHoldable.getTaskExecutor().run(mContext, this);
        } else {// 异步任务.
            taskManager.addTask(mRequestHoldable.getTaskExecutor(), mTaskHolder);
        }
    }

    public void clearTaskHolders() {
        ServiceConstants.taskHolders.clear();
    }

    /**
     * 任务回调函数，服务内任务直接分发，其余通过广播通知
     */
    @Override
    public void callBack(ResponseHoldable msg) {
        LogUtil.d(tag, "callBark:" + msg.mTaskHolder.toString());
        if (msg.mTaskHolder.serviceTask) {// 执行任务的服务与要求通知回调的是同一服务
            ServiceTaskManager.consume(msg);
        } else {
            Bundle bundle = new Bundle();
            bundle.putParcelable("flag_task_holder", msg.mTaskHolder);
            bundle.putParcelable("flag_response_holdable", msg);
            // The holder and the response travel as Parcelable extras under the connected-task
            // action.
            Intent ittBroadcast = new Intent(ServiceConstants.FLAG_CONNECTED_TASK_BROADCAST_RECEIVER);
            ittBroadcast.putExtras(bundle);
            mContext.sendBroadcast(ittBroadcast);
        }

        // 任务结束，移除holder
        if (msg.exit) {
            // Removing the holder on exit lets a single task with the same holder be accepted
            // again.
            if (ServiceConstants.taskHolders.contains(msg.mTaskHolder)) {
                ServiceConstants.taskHolders.remove(msg.mTaskHolder);
            }
        }
    }

    /**
     * 任务开始，添加holder
     */
    @Override
    public void start(TaskHolder mTaskHolder) {
        ServiceConstants.taskHolders.add(mTaskHolder);
    }

    /**
     * 如果是单次任务，移除holder
     */
    @Override
    public void end(TaskHolder mTaskHolder) {
        if (mTaskHolder.singleTask) {
            ServiceConstants.taskHolders.remove(mTaskHolder);
        }
    }

    /**
     * 清除所有任务holder
     */
    @Override
    public void clear() {
        ServiceConstants.taskHolders.clear();
    }

}
