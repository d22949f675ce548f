/*
 * Takes a broadcast carrying a TaskHolder and a ResponseHoldable as parcelable extras, attaches
 * the holder to the response and hands the response to ClientTaskManager.consume. An intent
 * without extras is ignored.
 */
package com.caldelix.uni.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.caldelix.uni.client.ClientTaskManager;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;
import com.prinolix.utils.LogUtil;

public class ConnectedTaskBroadcastReceiver extends BroadcastReceiver {
    private final String tag = this.getClass().getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle resultData = intent.getExtras();
        if (resultData != null) {
            // The class loader has to be set before getParcelable so the bundle can unmarshal the
            // app's own parcelable classes, which the default loader may not find.
            resultData.setClassLoader(ResponseHoldable.class.getClassLoader());

            TaskHolder mTaskHolder = resultData.getParcelable("flag_task_holder");
            ResponseHoldable mResponseHoldable = resultData.getParcelable("flag_response_holdable");
            // The holder is attached before consume so the response reaches the manager already
            // carrying its task.
            mResponseHoldable.setTaskHolder(mTaskHolder);

            LogUtil.d(tag, mTaskHolder.toString());

            ClientTaskManager.consume(mResponseHoldable);
        }
    }
}
