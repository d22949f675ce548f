/*
 * Handles the response to a request for the user's own profile. run logs the raw message, parses
 * it with UserInfoMineParser and passes the resulting holder to the callback.
 */
package com.caldelix.uni.client.socket.receive.execute.userinfo.mine;

import android.content.Context;

import com.caldelix.uni.client.socket.model.action.userinfo.mine.UserInfoMineReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;
import com.prinolix.utils.LogUtil;

import org.json.JSONException;

/**
 * 获取自己资料响应执行
 */
public class UserInfoMineExecutor extends ReceiveExecutable{

	private final String tag=getClass().getSimpleName();
	
	public UserInfoMineExecutor(TaskHolder mTaskHolder, String msg) {
		super(mTaskHolder, msg);
		sync=1;
	}
	
	@Override
	public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {
		
		LogUtil.d(tag, "**run**"+msg);
		
		try {
			UserInfoMineReceiveResponseHolder model = new UserInfoMineParser().parse(this.msg);
			mTaskCallBack.callBack(model);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Always null; a JSONException is printed and the callback is not called, so the caller
		// gets no result for that message.
		return null;
	}

}
