/*
 * Handles the reply to a mobile-id update. The task holder is logged at error level, and the
 * message is parsed into a MobileReceiveResponseHolder. The holder is then handed to the callback
 * without setTaskHolder being called.
 */
package com.caldelix.uni.client.socket.receive.execute.localuser.mobile;

import android.content.Context;

import com.caldelix.uni.client.socket.model.action.localUser.mobile.MobileReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;
import com.prinolix.utils.LogUtil;

import org.json.JSONException;

public class MobileExecutor extends ReceiveExecutable {

    public MobileExecutor(TaskHolder mTaskHolder,String msg) {
        super(mTaskHolder,msg);
    }

    @Override
    public ResponseHoldable run(Context mContext,TaskCallBack mTaskCallBack) {
			
		try {
            LogUtil.e("MobileExecutor",mTaskHolder.toString());
			MobileReceiveResponseHolder mReceiveResponseHolder=new MobileParser().parse(msg);
            mTaskCallBack.callBack(mReceiveResponseHolder);
			return null;
		} catch (JSONException e) {
			// A JSONException prints its trace and skips the callback. run returns null on either
			// path.
			e.printStackTrace();
		}
		
		return null;
	}


}
