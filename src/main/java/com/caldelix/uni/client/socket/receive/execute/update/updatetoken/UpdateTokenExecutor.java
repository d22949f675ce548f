/*
 * Handles a received token-update message by parsing it into a response holder and passing that
 * holder to the task callback; a JSON error is printed and swallowed.
 */
package com.caldelix.uni.client.socket.receive.execute.update.updatetoken;

import android.content.Context;

import com.caldelix.uni.client.socket.model.action.update.updatetoken.UpdateTokenResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONException;

public class UpdateTokenExecutor extends ReceiveExecutable {
    public UpdateTokenExecutor(TaskHolder mTaskHolder,String msg){
        super(mTaskHolder,msg);
    }
    @Override
    public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {
        try {
            UpdateTokenResponseHolder mReceiveResponseHolder = new UpdateTokenParser().parse(msg);
            mTaskCallBack.callBack(mReceiveResponseHolder);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Always returns null, so the result travels only through the callback, and a parse
        // failure means no callback at all.
        return null;
    }
}
