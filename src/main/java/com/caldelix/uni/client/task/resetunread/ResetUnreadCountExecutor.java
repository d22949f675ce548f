/*
 * Runs the reset-unread task: it casts its request to ResetUnreadCountRequestHolder and writes an
 * unread count of 0 for that session through the shared database helper. It returns null without
 * calling taskCallBack, so the caller hears nothing back.
 */
package com.caldelix.uni.client.task.resetunread;

import android.content.Context;

import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.TaskExecutable;
import com.caldelix.uni.service.holder.RequestHoldable;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;
import com.prinolix.utils.LogUtil;

/**
 * Sets the session's unread count to 0; nothing waits for a reply.
 */
public class ResetUnreadCountExecutor extends TaskExecutable {

	private final String tag = getClass().getSimpleName();

	public ResetUnreadCountExecutor(RequestHoldable requestHoldable, TaskHolder taskHolder) {
		super(requestHoldable, taskHolder);
	}

	@Override
	public ResponseHoldable run(Context context, TaskCallBack taskCallBack) {
		// The cast holds only when this executor was built by
		// ResetUnreadCountRequestHolder.instanceTaskExecutor.
		String sessionId = ((ResetUnreadCountRequestHolder) mRequestHoldable).sessionId;
		LogUtil.v(tag, "reset unread " + sessionId);
		ConnectedSqliteHelper.instance(context).updateSessionRSWithUnreadMessageCount(sessionId, 0);
		return null;
	}
}
