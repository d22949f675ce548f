/*
 * Handles the reply to an owner-assignment action: run parses msg into an
 * AssignOwnerResponseHolder, attaches the task holder, and passes the result to the callback,
 * always returning null.
 */
package com.caldelix.uni.client.socket.receive.execute.chat.assign;

import android.content.Context;

import com.caldelix.uni.client.socket.model.action.chat.assign.AssignOwnerResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONException;

public class AssignOwnerExecutor extends ReceiveExecutable {

	private final String tag = getClass().getSimpleName();

	public AssignOwnerExecutor(TaskHolder mTaskHolder, String msg) {
		super(mTaskHolder, msg);
		// This value of the inherited sync field is assigned after super(...), so it is the one
		// the instance keeps.
		sync = 1;
	}

	@Override
	public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {
		try {
			AssignOwnerResponseHolder mResponseHolder = new AssignOwnerParser().parse(msg);
			// Setting the task holder before the callback means the receiver gets a holder already
			// linked to mTaskHolder.
			mResponseHolder.setTaskHolder(mTaskHolder);
			mTaskCallBack.callBack(mResponseHolder);
		} catch (JSONException e) {
			// A parse failure skips the callback and only prints the stack trace.
			e.printStackTrace();
		}
		return null;
	}

}
