/*
 * Handles the response to an indirect-friend request. The constructor keeps the task holder and
 * raw message and sets sync to 1. run then parses that message with IndirectSelfParser and passes
 * the resulting holder to the callback.
 */
package com.caldelix.uni.client.socket.receive.execute.userinfo.indirectself;

import android.content.Context;

import com.caldelix.uni.client.socket.model.action.userinfo.indirectself.IndirectSelfReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONException;

/**
 * 获取间接好友响应执行
 */
public class IndirectSelfExecutor extends ReceiveExecutable{

	private final String tag=getClass().getSimpleName();
	
	public IndirectSelfExecutor(TaskHolder mTaskHolder, String msg) {
		super(mTaskHolder, msg);
		sync=1;
	}

	@Override
	public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {
		try {
			IndirectSelfReceiveResponseHolder model = new IndirectSelfParser().parse(this.msg);
			mTaskCallBack.callBack(model);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Always null, whether or not parsing succeeded; on a JSONException only the stack trace
		// is printed and the callback is skipped.
		return null;
	}

}
