/*
 * Processes a version-notify message: parses the raw JSON into a response holder, saves its
 * version record through the connected SQLite helper, then passes the holder to the task callback.
 */
package com.caldelix.uni.client.socket.receive.execute.versionnotify;

import android.content.Context;

import com.caldelix.uni.client.socket.model.action.versionnotify.VersionNotifyResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONException;

public class VersionNotifyExecutor extends ReceiveExecutable {

	private final String tag = getClass().getSimpleName();

	public VersionNotifyExecutor(TaskHolder mTaskHolder, String msg) {
		super(mTaskHolder, msg);
		sync = 1;
	}

	@Override
	public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {
		// A malformed message only prints a stack trace, and neither the database nor the callback
		// is touched; null is returned either way.
		try {
			VersionNotifyResponseHolder model = new VersionNotifyParser()
					.parse(msg);
			model.setTaskHolder(mTaskHolder);
			ConnectedSqliteHelper.instance(mContext)
					.updateVersion(model.version);
			mTaskCallBack.callBack(model);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
