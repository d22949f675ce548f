/*
 * Handles a friends-info or self-info response by parsing the message with InfoParser and passing
 * the resulting holder to the task callback. On a JSONException the error is only printed and no
 * callback is made. run always returns null, so results reach the caller only through the
 * callback.
 */
package com.caldelix.uni.client.socket.receive.execute.querypersonalinfo.info;

import android.content.Context;

import com.caldelix.uni.client.socket.model.action.querypersonalinfo.info.InfoReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONException;

public class InfoExecutor extends ReceiveExecutable {

	private final String tag = getClass().getSimpleName();

	public InfoExecutor(TaskHolder mTaskHolder, String msg) {
		super(mTaskHolder, msg);
		// sync is set at construction, so it already holds 1 before run is called.
		sync = 1;
	}

	@Override
	public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {
		InfoReceiveResponseHolder mReceiveResponseHolder;

		try {
			mReceiveResponseHolder = new InfoParser().parse(msg);
			mTaskCallBack.callBack(mReceiveResponseHolder);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

}
