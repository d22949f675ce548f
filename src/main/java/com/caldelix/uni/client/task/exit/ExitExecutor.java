/*
 * Handles an exit message received over the socket. It deletes through the content provider, opens
 * the database helper, and then ends the process.
 */
package com.caldelix.uni.client.task.exit;

import android.content.Context;

import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.client.store.db.ConnectedContentProvider;
import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

public class ExitExecutor extends ReceiveExecutable
{
    public ExitExecutor(TaskHolder taskHolder, String msg)
    {
        super(taskHolder, msg);
    }

    @Override
    public ResponseHoldable run(Context context, TaskCallBack callBack)
    {
        // The deletion runs first because nothing after System.exit executes.
        ConnectedContentProvider.delete(context, "delete/forceout");

        ConnectedSqliteHelper.instance(context);

        // Ends the whole process with status 0, so the return below is never reached and no
        // callback is made.
        System.exit(0);
        return null;
    }
}
