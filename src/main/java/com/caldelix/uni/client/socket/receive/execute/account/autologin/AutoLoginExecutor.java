/*
 * Handles the auto-login reply. It parses the message, hands the parsed holder to the callback,
 * and may end the process. When the reply asks for a re-init, or cannot be parsed, it clears
 * stored data and calls System.exit. Otherwise it stores any version info the reply carries.
 */
package com.caldelix.uni.client.socket.receive.execute.account.autologin;

import android.content.Context;

import com.caldelix.uni.client.R;
import com.caldelix.uni.client.socket.model.action.account.autologin.AutoLoginResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.client.store.db.ConnectedContentProvider;
import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONException;

/**
 * 自动登录的
 */
public class AutoLoginExecutor extends ReceiveExecutable {

	private final String tag = this.getClass().getSimpleName();

	public AutoLoginExecutor(TaskHolder mTaskHolder, String msg) {
		super(mTaskHolder, msg);
		this.sync = 1;
	}

	@Override
	public ResponseHoldable run(Context mContext,
			TaskCallBack mTaskCallBack) {
		try {
			AutoLoginResponseHolder model = new AutoLoginParser().parse(msg);
			// The callback runs before the force-out check, so the listener sees the result even
			// when the process exits right after.
			mTaskCallBack.callBack(model);
			// init is 0 only when the parser found a "reInit" value of 0. Without that key it
			// keeps the holder's default.
			if (model.init == 0) {// 强制退出
				/** 删除content provider内容 */
				ConnectedContentProvider.delete(mContext,
						"delete/forceout");
				ConnectedSqliteHelper.instance(mContext);
				System.exit(0);
			}
			// Non-null whenever the reply had a "versionInfo" object, even one with no recognised
			// keys.
			if (model.mVersionModel != null) {
				ConnectedSqliteHelper.instance(mContext).updateVersion(
						model.mVersionModel);
			}
		} catch (JSONException e) {
			e.printStackTrace();

			// A parse failure is treated as a forced logout. The callback gets a blank holder with
			// errorCode "force_out", then the database named by the db_name string resource is
			// closed, deleted and the helper re-created before exit.
			AutoLoginResponseHolder model = new AutoLoginResponseHolder();
			model.errorCode = "force_out";
			mTaskCallBack.callBack(model);

			ConnectedSqliteHelper.instance(mContext).closeDB();
			mContext.deleteDatabase(mContext
					.getString(R.string.db_name));
			ConnectedSqliteHelper.instance(mContext);
			System.exit(0);
		}

		return null;
	}

}
