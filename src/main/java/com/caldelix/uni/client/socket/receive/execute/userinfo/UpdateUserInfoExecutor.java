/*
 * Routes a received user-info update for "queryDbByOtherId" tasks by query type. "self" goes to
 * UserInfoSpecifiedExecutor and "friends" goes to UserInfoWholeExecutor, each run with the same
 * context and callback.
 */
package com.caldelix.uni.client.socket.receive.execute.userinfo;

import android.content.Context;

import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.client.socket.receive.execute.userinfo.specified.UserInfoSpecifiedExecutor;
import com.caldelix.uni.client.socket.receive.execute.userinfo.whole.UserInfoWholeExecutor;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

public class UpdateUserInfoExecutor extends ReceiveExecutable {
    @Override
    public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {
        // The literals call equals, so a null type or queryType fails the test instead of
        // throwing.
        if (
                ("queryDbByOtherId".equals(mTaskHolder.type) && "self".equals(((TaskHolder)mTaskHolder).queryType))
        )
            return new UserInfoSpecifiedExecutor(mTaskHolder, msg).run(mContext, mTaskCallBack);
        else if (
                ("queryDbByOtherId".equals(mTaskHolder.type) && "friends".equals(((TaskHolder) mTaskHolder).queryType))
                ) {
            return new UserInfoWholeExecutor(mTaskHolder, msg).run(mContext, mTaskCallBack);
        }
        // Any other type or queryType pair returns null and never reaches the callback.
        return null;
    }
}
