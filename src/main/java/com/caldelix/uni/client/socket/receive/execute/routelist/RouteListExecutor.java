/*
 * Routes a received route-list message to a specialised executor chosen by the task holder's type
 * and query type, then returns whatever that executor's run returns. The chosen executor is built
 * from the inherited task holder and raw message, so both must already be set before run is
 * called.
 */
package com.caldelix.uni.client.socket.receive.execute.routelist;

import android.content.Context;

import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.client.socket.receive.execute.routelist.count.RouteListCountExecutor;
import com.caldelix.uni.client.socket.receive.execute.routelist.indirectlist.RouteListIndirectListExecutor;
import com.caldelix.uni.client.socket.receive.execute.routelist.whole.RouteListWholeExecutor;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

public class RouteListExecutor extends ReceiveExecutable{

    @Override
    public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {
        // The type test comes first in each condition, so the TaskHolder cast is only evaluated
        // once the type matches.
        if("queryDbByOtherId".equals(mTaskHolder.type)
            && "count".equals(((TaskHolder) mTaskHolder).queryType)){
            return new RouteListCountExecutor(mTaskHolder, msg).run(mContext, mTaskCallBack);
        }else if("queryDbByOtherId".equals(mTaskHolder.type)
            && "list".equals(((TaskHolder) mTaskHolder).queryType)){
            return new RouteListWholeExecutor(mTaskHolder, msg).run(mContext, mTaskCallBack);
        }else if("indirectFriends".equals(mTaskHolder.type)
                && "list".equals(((TaskHolder) mTaskHolder).queryType)){
            return new RouteListIndirectListExecutor(mTaskHolder, msg).run(mContext, mTaskCallBack);
        }

        // Any other type and query combination, such as "indirectFriends" with "count", falls
        // through to null.
        return null;
    }
}
