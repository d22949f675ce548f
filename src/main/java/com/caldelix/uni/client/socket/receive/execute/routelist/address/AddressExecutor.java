/*
 * Parses an address reply into an AddressReceiveResponseHolder via AddressParser; no callback is
 * invoked and run always returns null.
 */
package com.caldelix.uni.client.socket.receive.execute.routelist.address;

import android.content.Context;

import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONException;

public class AddressExecutor extends ReceiveExecutable {

    private final String tag = this.getClass().getSimpleName();

    /**
     * Stores the task holder and raw message in the base class for run to use.
     */
    public AddressExecutor(TaskHolder mTaskHolder, String msg) {
        super(mTaskHolder, msg);
    }

    @Override
    public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {
        try {
            new AddressParser().parse(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
