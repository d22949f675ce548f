/*
 * Handles an account-select message received on the socket by parsing the raw text into a response
 * holder and handing it straight to the task callback, with no local storage touched.
 */
package com.caldelix.uni.client.socket.receive.execute.account.select;

import android.content.Context;

import com.caldelix.uni.client.socket.model.action.account.select.AccountSelectResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONException;

public class AccountSelectExecutor extends ReceiveExecutable {
    private final String tag = getClass().getSimpleName();

    public AccountSelectExecutor(TaskHolder mTaskHolder, String msg) {
        super(mTaskHolder, msg);
        // Sets the inherited sync field to 1, the same value the unbind and update executors set.
        sync = 1;
    }

    @Override
    public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {
        try {
            AccountSelectResponseHolder model = new AccountSelectParser().parse(msg);
            mTaskCallBack.callBack(model);
        } catch (JSONException e) {
            // A malformed message is only logged here, so the callback is never invoked for it and
            // run returns null either way.
            e.printStackTrace();
        }
        return null;
    }
}
