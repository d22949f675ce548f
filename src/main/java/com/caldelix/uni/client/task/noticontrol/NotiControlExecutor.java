/*
 * Stores a notification on/off setting that arrives as a task request and reports completion at
 * once. run casts the request to NotiControlRequestHolder and saves its notiEnable flag with
 * UniClientSharedPreferences.keepNotiEnable. It then passes a new NotiControlResponseHolder,
 * linked to the same task holder, to the callback. The result goes out only through that callback,
 * since run returns null. consume has no body because this executor registers no follow-up tasks.
 */
package com.caldelix.uni.client.task.noticontrol;

import android.content.Context;

import com.caldelix.uni.client.utils.UniClientSharedPreferences;
import com.caldelix.uni.service.ResultConsumer;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.TaskExecutable;
import com.caldelix.uni.service.holder.RequestHoldable;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;
import com.prinolix.utils.LogUtil;

public class NotiControlExecutor extends TaskExecutable implements ResultConsumer {

    private final String tag = this.getClass().getSimpleName();

    private NotiControlRequestHolder mNotiControlRequestHolder;

    private NotiControlResponseHolder mNotiControlResponseHolder;

    private Context mContext;

    private TaskCallBack mTaskCallBack;

    public NotiControlExecutor(RequestHoldable taskRequestHoldable, TaskHolder taskHolder) {
        super(taskRequestHoldable, taskHolder);
    }

    @Override
    public ResponseHoldable run(Context context, TaskCallBack taskCallBack) {
        LogUtil.v(tag, "run");
        this.mContext = context;
        this.mTaskCallBack = taskCallBack;

        // The cast relies on the request having come from
        // NotiControlRequestHolder.instanceTaskExecutor, which passes itself. Any other holder
        // type would throw ClassCastException here.
        mNotiControlRequestHolder = (NotiControlRequestHolder) mRequestHoldable;

        mNotiControlResponseHolder = new NotiControlResponseHolder();
        // Attaching the originating task holder lets the callback's receiver match this response
        // to its request.
        mNotiControlResponseHolder.setTaskHolder(mTaskHolder);

        LogUtil.v(tag, "=======================" + mNotiControlRequestHolder.notiEnable);

        // The setting is saved before the callback fires, so the response is only sent after the
        // preference has been written.
        UniClientSharedPreferences.keepNotiEnable(context, mNotiControlRequestHolder.notiEnable);
        
        mTaskCallBack.callBack(mNotiControlResponseHolder);

        return null;
    }

    @Override
    public void consume(ResponseHoldable response) {
    }

}
