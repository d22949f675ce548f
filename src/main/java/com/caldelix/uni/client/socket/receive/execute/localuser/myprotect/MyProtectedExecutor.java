/*
 * Handles the protected-data reply for the user's own profile. The message is parsed by
 * MyProtectedParser, and the task holder is attached to the result. The holder is then delivered
 * through the callback rather than returned.
 */
package com.caldelix.uni.client.socket.receive.execute.localuser.myprotect;

import android.content.Context;

import com.caldelix.uni.client.socket.model.action.localUser.myprotect.MyProtectedReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONException;

public class MyProtectedExecutor extends ReceiveExecutable {

    public MyProtectedExecutor(TaskHolder mTaskHolder,String msg) {
        super(mTaskHolder,msg);
    }

    @Override
    public ResponseHoldable run(Context mContext,TaskCallBack mTaskCallBack) {
			
		try {
            MyProtectedReceiveResponseHolder mReceiveResponseHolder=new MyProtectedParser().parse(msg);
            mReceiveResponseHolder.setTaskHolder(mTaskHolder);
            mTaskCallBack.callBack(mReceiveResponseHolder);
			return null;
		} catch (JSONException e) {
			// A JSONException prints its trace and skips the callback. run always returns null.
			e.printStackTrace();
		}
		return null;
	}


}
