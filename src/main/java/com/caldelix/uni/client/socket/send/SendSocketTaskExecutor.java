/*
 * Delivers an outgoing socket message by putting its request holder on the shared send queue. For
 * nine task-holder types it first checks the socket connection, and when disconnected it reports a
 * SOCKET_DISCONNECTED response through the callback instead of queuing. Other holder types are
 * queued whatever the connection state.
 */
package com.caldelix.uni.client.socket.send;

import android.content.Context;

import com.caldelix.uni.client.socket.SocketConstants;
import com.caldelix.uni.client.socket.SocketTaskExecutable;
import com.caldelix.uni.client.socket.create.WbSocketThread;
import com.caldelix.uni.client.socket.model.action.account.AccountTaskHolder;
import com.caldelix.uni.client.socket.model.action.chat.ChatTaskHolder;
import com.caldelix.uni.client.socket.model.action.localUser.LocalUserTaskHolder;
import com.caldelix.uni.client.socket.model.action.queryhistory.QueryHistoryTaskHolder;
import com.caldelix.uni.client.socket.model.action.querypersonalinfo.QueryPersonalInfoTaskHolder;
import com.caldelix.uni.client.socket.model.action.routelist.RouteTaskHolder;
import com.caldelix.uni.client.socket.model.action.setting.SettingTaskHolder;
import com.caldelix.uni.client.socket.model.action.trust.TrustTaskHolder;
import com.caldelix.uni.client.socket.model.action.userinfo.UserInfoTaskHolder;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.RequestHoldable;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;
import com.prinolix.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sending msg in a linked blocking queue. See
 * {@link SendSocketTaskExecutor#run(Context, TaskCallBack)} .
 * 
 */
public class SendSocketTaskExecutor extends SocketTaskExecutable {
	private final String tag = getClass().getSimpleName();

	public SendSocketTaskExecutor(RequestHoldable requestHoldable,
			TaskHolder taskHolder) {
		super(requestHoldable, taskHolder);
	}

	/**
	 * sending msg to Socket out queue.
	 */
	@Override
	public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {
		// The request holder must be a SendTaskRequestHolder, or this cast throws
		// ClassCastException.
		SendTaskRequestHolder mSendTaskRequestHolder = (SendTaskRequestHolder) mRequestHoldable;
		// these task types need a connected socket; otherwise report SOCKET_DISCONNECTED.
		try {
			if (mTaskHolder instanceof AccountTaskHolder
					|| mTaskHolder instanceof ChatTaskHolder
					|| mTaskHolder instanceof LocalUserTaskHolder
					|| mTaskHolder instanceof QueryHistoryTaskHolder
					|| mTaskHolder instanceof QueryPersonalInfoTaskHolder
					|| mTaskHolder instanceof SettingTaskHolder
					|| mTaskHolder instanceof RouteTaskHolder
					|| mTaskHolder instanceof TrustTaskHolder
					|| mTaskHolder instanceof UserInfoTaskHolder) {
				if (!WbSocketThread.isConnected()) {
					// The error holder carries the original task holder, which ties the report to
					// this request.
					ResponseHoldable holder = new ResponseHoldable();
					holder.setErrorCode("SOCKET_DISCONNECTED");
					holder.setTaskHolder(mTaskHolder);
					mTaskCallBack.callBack(holder);

					return null;
				}
			}
			// If put is interrupted, the message is not queued and no callback is made; the method
			// returns null on every path.
			SocketConstants.SOCKET_SEND_MSG_QUEUE.put(mSendTaskRequestHolder);
			// Logging re-parses msg as JSON after queuing, so a non-JSON msg is still queued and
			// only the log line is replaced by a printed stack trace.
			try {
				LogUtil.i(tag,
						new JSONObject(mSendTaskRequestHolder.msg).toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return null;
	}

}
