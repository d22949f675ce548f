/*
 * Handles the data-bind reply. It parses the message with BindParser, passes the holder to the
 * callback, and ends the process in two cases. The first is a re-init request of login type 1. The
 * second is a reply that cannot be parsed, which also deletes the database.
 */
package com.caldelix.uni.client.socket.receive.execute.account.bind;

import android.content.Context;

import com.caldelix.uni.client.R;
import com.caldelix.uni.client.socket.model.action.account.bind.BindReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.client.store.db.ConnectedContentProvider;
import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONException;

/**
 * 数据绑定的
 */
public class BindExecutor extends ReceiveExecutable {

	private final String tag = this.getClass().getSimpleName();

	public BindExecutor(TaskHolder mTaskHolder, String msg) {
		super(mTaskHolder, msg);
		this.sync = 1;
	}

	@Override
	public ResponseHoldable run(Context mContext,
			TaskCallBack mTaskCallBack) {
		try {
			BindReceiveResponseHolder model = new BindParser().parse(msg);

			mTaskCallBack.callBack(model);

			// Both conditions must hold. For example, init 0 with loginType 2 only reaches the
			// callback and returns null.
			if (model.init == 0) { // 强制退出
				if (model.loginType == 1) {
					/** 删除content provider内容 */
					ConnectedContentProvider.delete(mContext,
							"delete/forceout");
					ConnectedSqliteHelper.instance(mContext);
					System.exit(0);
				}
			}

		} catch (JSONException e) {
			// Same forced-logout path as auto-login. The callback gets errorCode "force_out", then
			// the db_name database is closed, deleted and the helper re-created before
			// System.exit.
			BindReceiveResponseHolder model = new BindReceiveResponseHolder();
			model.errorCode = "force_out";
			mTaskCallBack.callBack(model);

			ConnectedSqliteHelper.instance(mContext).closeDB();
			mContext.deleteDatabase(mContext
					.getString(R.string.db_name));
			ConnectedSqliteHelper.instance(mContext);
			System.exit(0);
			e.printStackTrace();
		}

		return null;
	}

}
