/*
 * Handles a received indirect-friends message by parsing it into a response holder grouped by
 * platform and passing that holder to the task callback; a JSON error is printed and swallowed.
 */
package com.caldelix.uni.client.socket.receive.execute.userinfo.indirectfriends;

import android.content.Context;

import com.caldelix.uni.client.socket.model.action.userinfo.indirectfriends.IndirectFriendsReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONException;

public class IndirectFriendsExecutor extends ReceiveExecutable {
    private final String tag = getClass().getSimpleName();

    public IndirectFriendsExecutor(TaskHolder mTaskHolder, String msg) {
        super(mTaskHolder, msg);
    }

    @Override
    public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {
        try {
            IndirectFriendsReceiveResponseHolder mModel = new IndirectFriendsParser().parse(msg);
            mTaskCallBack.callBack(mModel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Always returns null, so the result travels only through the callback, which is skipped
        // entirely when parsing throws.
        return null;
    }
}
