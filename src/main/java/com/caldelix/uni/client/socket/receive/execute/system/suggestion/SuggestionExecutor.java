/*
 * Handles an incoming suggestion message. The raw text is parsed by SuggestionParser into a
 * SuggestionResponseHolder, which is then handed to the task callback.
 */
package com.caldelix.uni.client.socket.receive.execute.system.suggestion;

import android.content.Context;

import com.caldelix.uni.client.socket.model.action.system.suggestion.SuggestionResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONException;

public class SuggestionExecutor extends ReceiveExecutable {

    private final String tag = getClass().getSimpleName();

    public SuggestionExecutor(TaskHolder mTaskHolder, String msg) {
        super(mTaskHolder, msg);
    }

    /**
     * Results go out only through mTaskCallBack, and run itself always returns null. If the
     * message is not valid JSON, the exception is printed and no callback fires.
     */
    @Override
    public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {
        try {
            SuggestionResponseHolder model = new SuggestionParser().parse(msg);
            mTaskCallBack.callBack(model);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

}
