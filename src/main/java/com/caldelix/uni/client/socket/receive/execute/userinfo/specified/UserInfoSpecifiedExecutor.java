/*
 * Handles the response for a specified friend. After the constructor has set sync to 1, run parses
 * the stored message with UserInfoSpecifiedParser and hands the holder to the callback.
 */
package com.caldelix.uni.client.socket.receive.execute.userinfo.specified;

import android.content.Context;

import com.caldelix.uni.client.socket.model.action.userinfo.specified.UserInfoSpecifiedReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONException;

/**
 * 获取指定好友响应处理
 */
public class UserInfoSpecifiedExecutor extends ReceiveExecutable{

	private final String tag=getClass().getSimpleName();
	
	public UserInfoSpecifiedExecutor(TaskHolder mTaskHolder, String msg) {
		super(mTaskHolder, msg);
		sync=1;
	}
	
	@Override
	public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {
		
		try {
			UserInfoSpecifiedReceiveResponseHolder model = new UserInfoSpecifiedParser().parse(this.msg);
			mTaskCallBack.callBack(model);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Always null; when the message is not valid JSON the exception is printed and the
		// callback is skipped.
		return null;
	}

}
