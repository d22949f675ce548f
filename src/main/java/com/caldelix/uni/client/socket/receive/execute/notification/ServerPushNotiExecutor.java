/*
 * Handles a server-pushed notification message by parsing the raw JSON text with
 * ServerPushNotiParser. When the notification setting read from shared preferences is on, it shows
 * a notification built from the parsed model. Any exception is only printed, and run returns null
 * in every case.
 */
package com.caldelix.uni.client.socket.receive.execute.notification;

import android.content.Context;

import com.caldelix.uni.client.socket.model.action.chat.ChatFunctionUtil;
import com.caldelix.uni.client.socket.model.action.notification.ServerPushNotiReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.client.utils.UniClientSharedPreferences;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

public class ServerPushNotiExecutor extends ReceiveExecutable
{
    public int sync = 0;

    public ServerPushNotiExecutor(TaskHolder mTaskHolder, String msg)
    {
        super(mTaskHolder, msg);
    }

    @Override
    public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack)
    {
        ServerPushNotiReceiveResponseHolder model = null;
        try
        {
            model = new ServerPushNotiParser().parse(msg);
            if (UniClientSharedPreferences.readNotiEnable(mContext))
                ChatFunctionUtil.showNotification(mContext, model.model);
        }
        catch (Exception e)
        {
            // Bad JSON or a missing key ends here, so no notification is shown and no callback is
            // made.
            e.printStackTrace();
        }
        return null;
    }

}
