/*
 * Handles a received multi-client-login message. It first sends an empty response tied to its task
 * holder to the callback. It then deletes the force-out marker, gets the database helper instance
 * and ends the process with System.exit(0), so the return is never reached.
 */
package com.caldelix.uni.client.task.multiclientlogin;

import android.content.Context;

import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.client.store.db.ConnectedContentProvider;
import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

public class MultiClientLoginExecutor extends ReceiveExecutable {

	public MultiClientLoginExecutor(TaskHolder mTaskHolder, String msg) {
		super(mTaskHolder, msg);
	}

	@Override
	public ResponseHoldable run(final Context mContext, final TaskCallBack mTaskCallBack) {
		MultiClientLoginTaskResponseHolder mHolder = new MultiClientLoginTaskResponseHolder();
		mHolder.setTaskHolder(mTaskHolder);
		// The callback has to come first because nothing after System.exit(0) runs.
		mTaskCallBack.callBack(mHolder);

		// 删除重登录的标记信息
		ConnectedContentProvider.delete(mContext, "delete/forceout");
		ConnectedSqliteHelper.instance(mContext);
		// 退出进程
		System.exit(0);

		return null;
	}
}
