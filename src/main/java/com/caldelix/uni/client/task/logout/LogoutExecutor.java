/*
 * Handles the logout task. It removes the force-out marker through the content provider, gets the
 * database helper instance, and then ends the whole process with System.exit(0). Because the
 * process ends there, the final return null is never reached and no response goes to the callback.
 */
package com.caldelix.uni.client.task.logout;

import android.content.Context;

import com.caldelix.uni.client.store.db.ConnectedContentProvider;
import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.TaskExecutable;
import com.caldelix.uni.service.holder.RequestHoldable;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

public class LogoutExecutor extends TaskExecutable {
	public LogoutExecutor(RequestHoldable requestHoldable, TaskHolder taskHolder) {
		super(requestHoldable, taskHolder);
	}

	@Override
	public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {

		// 删除重登录的标记信息
		ConnectedContentProvider.delete(mContext, "delete/forceout");
		ConnectedSqliteHelper.instance(mContext);

		// 退出进程
		System.exit(0);

		return null;
	}
}
