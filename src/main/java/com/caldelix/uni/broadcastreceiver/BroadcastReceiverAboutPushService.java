/*
 * Reacts to system broadcasts for device unlock, connectivity change and boot completion by
 * starting GetChatsService. Each action string is first mapped to a status code, then a switch
 * picks the behaviour. Unlock and connectivity change start the service only when some network
 * reports CONNECTED, while boot starts it without a network check. isNetworkAvailable scans every
 * network the ConnectivityManager reports, and isMyServiceRunning is used here only to produce a
 * log line.
 */
package com.caldelix.uni.broadcastreceiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.caldelix.uni.service.GetChatsService;
import com.prinolix.utils.LogUtil;

public class BroadcastReceiverAboutPushService extends BroadcastReceiver {
    private final String TAG = BroadcastReceiverAboutPushService.class.getSimpleName();
    private final String ACTION_USER_PRESENT = "android.intent.action.USER_PRESENT";
    private final String ACTION_CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";
    private final String ACTION_BOOT_COMPLETED = "android.intent.action.BOOT_COMPLETED";

    /**
     * Sentinel status: an action that matches none of the three strings keeps -1 and falls to the
     * default branch, which does nothing.
     */
    private final int ACTION_NO_STATUS = -1;
    private final int ACTION_USER_PRESENT_STATUS = 0;
    private final int ACTION_CONNECTIVITY_CHANGE_STATUS = 1;
    private final int ACTION_BOOT_COMPLETED_STATUS = 2;

    @Override
    public void onReceive(Context context, Intent intent) {
        String actionStr = intent.getAction();
        int actionStatus = ACTION_NO_STATUS;

        LogUtil.v(TAG, "action : "+actionStr);
        LogUtil.v(TAG, "isNetworkAvailable : "+isNetworkAvailable(context));
        LogUtil.v(TAG, "isMyServiceRunning : "+isMyServiceRunning(context, "com.lejian.renmai.Service.PushService"));

        // The strings are distinct, so at most one of these three checks matches. The comparison
        // ignores case, so an upper-case spelling of an action maps to the same status.
        if(actionStr.equalsIgnoreCase(ACTION_USER_PRESENT))        actionStatus = ACTION_USER_PRESENT_STATUS;
        if(actionStr.equalsIgnoreCase(ACTION_CONNECTIVITY_CHANGE)) actionStatus = ACTION_CONNECTIVITY_CHANGE_STATUS;
        if(actionStr.equalsIgnoreCase(ACTION_BOOT_COMPLETED))      actionStatus = ACTION_BOOT_COMPLETED_STATUS;

        switch (actionStatus) {
            case ACTION_USER_PRESENT_STATUS:
                LogUtil.v(TAG, "case ACTION_USER_PRESENT_STATUS");
                // Without a connected network nothing is started; the else branch only logs and
                // does not stop the service.
                if(isNetworkAvailable(context))
                {
                    LogUtil.v(TAG, "case ACTION_USER_PRESENT_STATUS startAction");
                    GetChatsService.startAction(context);
                }
                else
                {
                    LogUtil.v(TAG, "case ACTION_USER_PRESENT_STATUS stopAction");
                }
                break;
            case ACTION_CONNECTIVITY_CHANGE_STATUS:
                LogUtil.v(TAG, "case ACTION_CONNECTIVITY_CHANGE_STATUS");
                if(isNetworkAvailable(context))
                {
                    LogUtil.v(TAG, "case ACTION_CONNECTIVITY_CHANGE_STATUS startAction");
                    GetChatsService.startAction(context);
                }
                else
                {
                    LogUtil.v(TAG, "case ACTION_CONNECTIVITY_CHANGE_STATUS stopAction");
                }
                break;
            case ACTION_BOOT_COMPLETED_STATUS:
                LogUtil.v(TAG, "case ACTION_BOOT_COMPLETED_STATUS");
                // Boot completion starts the service without checking the network, unlike the two
                // cases above.
                GetChatsService.startAction(context);
                break;
            default:
                break;
        }
    }

    /**
     * Walks the running services reported by ActivityManager (limit Integer.MAX_VALUE, so no
     * practical cap). It compares each component class name exactly and case-sensitively with
     * servicename, returning true on the first match and false if none match. Every visited class
     * name is logged.
     */
    public boolean isMyServiceRunning(Context mContext, String servicename) {
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            LogUtil.v(TAG, service.service.getClassName());
            if (servicename.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否有网络连接
     */
    private boolean isNetworkAvailable(Context mContext) {
        // Returns true as soon as any network from getAllNetworkInfo is CONNECTED; a null
        // ConnectivityManager or a null array leaves the default false. For example, Wi-Fi
        // DISCONNECTED plus mobile CONNECTED gives true.
        boolean ret=false;
        ConnectivityManager cm = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null)
        {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null)
            {
                for (int i = 0; i < info.length; i++)
                {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED)
                    {
                        ret=true;
                        break;
                    }
                }
            }
        }
        return ret;
    }

}
