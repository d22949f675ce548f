/*
 * Handles a bind-history response: it logs the task holder, parses the message with
 * BindHistoryParser and passes the resulting holder to the task callback. On a JSONException the
 * error is only printed and the callback is skipped, so the caller hears nothing.
 */
package com.caldelix.uni.client.socket.receive.execute.queryhistory.bindhistory;

import android.content.Context;

import com.caldelix.uni.client.socket.model.action.queryhistory.bindhistory.BindHistoryReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;
import com.prinolix.utils.LogUtil;

import org.json.JSONException;

public class BindHistoryExecutor extends ReceiveExecutable{

	public BindHistoryExecutor(TaskHolder mTaskHolder, String msg) {
		super(mTaskHolder, msg);
	}

	@Override
	public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {
		BindHistoryReceiveResponseHolder mReceiveResponseHolder;

		try {
			LogUtil.e("BindHistoryExecutor", mTaskHolder.toString());
			mReceiveResponseHolder = new BindHistoryParser().parse(msg);
			mTaskCallBack.callBack(mReceiveResponseHolder);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The parsed result reaches the caller only through the callback, never through this
		// return value.
		return null;
	}

}
