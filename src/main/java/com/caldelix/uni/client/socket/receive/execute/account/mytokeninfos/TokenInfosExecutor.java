/*
 * Parses a token-info message with TokenInfosParser and passes the resulting holder straight to
 * the callback. This class attaches no task holder and sets no response state. On a JSONException
 * the stack trace is printed and the callback is skipped, and run returns null either way.
 */
package com.caldelix.uni.client.socket.receive.execute.account.mytokeninfos;

import android.content.Context;

import com.caldelix.uni.client.socket.model.action.account.mytokeninfos.TokenInfosResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONException;

public class TokenInfosExecutor extends ReceiveExecutable {
	private final String tag = this.getClass().getSimpleName();

	public TokenInfosExecutor(TaskHolder mTaskHolder, String msg) {
		// Unlike the two account executors, sync is left at the inherited value.
		super(mTaskHolder, msg);
	}

	@Override
	public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {
		try {
			TokenInfosResponseHolder model = new TokenInfosParser().parse(msg);
			mTaskCallBack.callBack(model);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

}
