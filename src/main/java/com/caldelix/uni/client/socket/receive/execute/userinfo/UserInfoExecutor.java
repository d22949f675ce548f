/*
 * Routes a received user-info message to a concrete executor chosen from the task's type,
 * queryType and mark. "queryDbByOtherId" tasks go to the mine, specified or whole executor.
 * "indirectFriends" tasks go to the indirect friends or indirect self executor. Whatever the
 * chosen executor returns is returned unchanged.
 */
package com.caldelix.uni.client.socket.receive.execute.userinfo;

import android.content.Context;

import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.client.socket.receive.execute.userinfo.indirectfriends.IndirectFriendsExecutor;
import com.caldelix.uni.client.socket.receive.execute.userinfo.indirectself.IndirectSelfExecutor;
import com.caldelix.uni.client.socket.receive.execute.userinfo.mine.UserInfoMineExecutor;
import com.caldelix.uni.client.socket.receive.execute.userinfo.specified.UserInfoSpecifiedExecutor;
import com.caldelix.uni.client.socket.receive.execute.userinfo.whole.UserInfoWholeExecutor;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

public class UserInfoExecutor extends ReceiveExecutable {
    @Override
    public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {
        // Literal-first equals keeps a null type or queryType from throwing; the pair simply fails
        // to match.
        if (
                ("queryDbByOtherId".equals(mTaskHolder.type) && "self".equals(((TaskHolder)mTaskHolder).queryType))
                ) {
            // Inside this branch queryType is already "self", so any mark other than "mineinfo"
            // ends at UserInfoSpecifiedExecutor.
            if ("mineinfo".equals(mTaskHolder.mark)){
                //mineinfo
                return new UserInfoMineExecutor(mTaskHolder, msg).run(mContext, mTaskCallBack);
            } else if ("self".equals(((TaskHolder) mTaskHolder).queryType)){
                //self
                return new UserInfoSpecifiedExecutor(mTaskHolder, msg).run(mContext, mTaskCallBack);
            } else {
                //other
                return new UserInfoSpecifiedExecutor(mTaskHolder, msg).run(mContext, mTaskCallBack);
            }
        }
        else if (
                ("queryDbByOtherId".equals(mTaskHolder.type) && "friends".equals(((TaskHolder) mTaskHolder).queryType))
                ) {
            // Friends lookups by other id are handled as a whole list rather than a single
            // profile.
            return new UserInfoWholeExecutor(mTaskHolder, msg).run(mContext, mTaskCallBack);
        } else if (
                ("indirectFriends".equals(mTaskHolder.type) && "friends".equals(((TaskHolder) mTaskHolder).queryType))
                ) {
            // The same queryType strings are reused for indirect tasks, so the type check is what
            // separates these from the direct lookups above.
            return new IndirectFriendsExecutor(mTaskHolder, msg).run(mContext, mTaskCallBack);
        } else if (
                ("indirectFriends".equals(mTaskHolder.type) && "self".equals(((TaskHolder) mTaskHolder).queryType))
                ) {
            return new IndirectSelfExecutor(mTaskHolder, msg).run(mContext, mTaskCallBack);
        }
        // Unmatched combinations, such as an unknown type or a null queryType, return null without
        // invoking the callback.
        return null;
    }
}
