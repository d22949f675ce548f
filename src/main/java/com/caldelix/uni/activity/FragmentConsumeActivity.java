/*
 * Base FragmentActivity that receives task responses and splits them between immediate and
 * deferred handling. consume first offers each response to consumeSync; when that returns false,
 * it posts the response to consumeHandler, which later calls consumeAsync on the thread that
 * created the activity. register and unregister bind task holders to this activity through
 * ClientTaskManager. onDestroy detaches the activity from ClientTaskManager and drops pending
 * deliveries. getEnable throttles repeated actions keyed by an int.
 */
package com.caldelix.uni.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.SparseBooleanArray;

import com.caldelix.uni.client.ClientTaskManager;
import com.caldelix.uni.service.ResultConsumer;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

import java.util.ArrayList;

public abstract class FragmentConsumeActivity extends FragmentActivity implements ResultConsumer {
    public final String tag = getClass().getSimpleName();
    private Handler consumeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            FragmentConsumeActivity.this.consumeAsync((ResponseHoldable) msg.obj);
        }
    };
    private ArrayList<TaskHolder> mTaskHolders;

    @Override
    public void onCreate(Bundle bundle){
        super.onCreate(bundle);
    }

    @Override
    protected void onDestroy() {
        ClientTaskManager.removeResultConsumer(this);
        // Dropping queued messages keeps consumeAsync from running after the activity is
        // destroyed.
        consumeHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void consume(ResponseHoldable holder) {
        // A true return means the response is fully handled here and is never queued.
        if (!consumeSync(holder)) {
            Message msg = new Message();
            msg.what = 100;
            msg.obj = holder;
            consumeHandler.sendMessage(msg);
        }
    }

    protected abstract boolean consumeSync(ResponseHoldable holder);

    protected abstract void consumeAsync(ResponseHoldable holder);

    protected boolean register(TaskHolder mTaskHolder) {
        return ClientTaskManager.register(this, mTaskHolder);
    }

    protected boolean unregister(TaskHolder mTaskHolder) {
        return ClientTaskManager.unregister(this, mTaskHolder);
    }

    private SparseBooleanArray canOp = new SparseBooleanArray();
    private Handler handler = new Handler();
    /**
     * Returns true at most once per 1500 ms for the same key. For example, a call at 0 ms returns
     * true and disables the key, a call at 1000 ms returns false, and once the posted Runnable
     * re-enables the key at 1500 ms, the next call returns true again.
     */
    public boolean getEnable(final int hashCode ) {
        boolean enable;
        if (canOp.get(hashCode, true)) {
            canOp.put(hashCode, false);
            enable = true;
            handler.postDelayed(new Runnable() {
                final int tag = hashCode;
                @Override
                public void run() {
                    canOp.put(hashCode, true);
                }
            }, 1500);
        } else
            enable = false;

        return enable;
    }
}
