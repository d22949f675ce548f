/*
 * Handles a received major-update reply: run parses the raw message text into an
 * UpdateMajorResponseHolder, passes it to the task callback, and returns null on every path.
 */
package com.caldelix.uni.client.socket.receive.execute.account.updatemajor;

import android.content.Context;

import com.caldelix.uni.client.socket.model.action.account.updatemajor.UpdateMajorResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONException;

public class UpdateMajorExecutor extends ReceiveExecutable {

	private final String tag = getClass().getSimpleName();

	public UpdateMajorExecutor(TaskHolder mTaskHolder, String msg) {
		super(mTaskHolder, msg);
		// This runs after super(...), so the inherited sync field keeps this value whatever the
		// base constructor set.
		sync = 1;
	}

	@Override
	public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {

		try {
			UpdateMajorResponseHolder model = new UpdateMajorParser().parse(msg);

			mTaskCallBack.callBack(model);
		} catch (JSONException e) {
			// If the JSON is malformed, the callback is never called and only the stack trace is
			// printed.
			e.printStackTrace();
		}
		return null;
	}

}
