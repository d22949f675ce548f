/*
 * Stores the signed-in account on the device. It reads the current local user and inserts a new
 * one when none is stored or the requested id differs. It stamps each SNS user with that local id,
 * then writes both the users and their relation rows. Finally it sends FLAG_REQUEST_OK through
 * taskCallBack and returns null, so the reply travels only through the callback.
 */
package com.caldelix.uni.client.task.savemyaccount;

import android.content.Context;

import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.client.store.db.model.LocalUserModel;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.client.store.db.model.SnsUserRSModel;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.TaskExecutable;
import com.caldelix.uni.service.holder.RequestHoldable;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;
import com.prinolix.utils.LogUtil;

import java.util.ArrayList;

/**
 * Makes the signed-in local account this device's own (kept when it already is) and stores the
 * chosen SNS accounts as its own users, then reports through the callback.
 */
public class SaveMyAccountExecutor extends TaskExecutable {

	private final String tag = getClass().getSimpleName();

	public SaveMyAccountExecutor(RequestHoldable requestHoldable, TaskHolder taskHolder) {
		super(requestHoldable, taskHolder);
	}

	@Override
	public ResponseHoldable run(Context context, TaskCallBack taskCallBack) {
		SaveMyAccountRequestHolder request = (SaveMyAccountRequestHolder) mRequestHoldable;
		ConnectedSqliteHelper helper = ConnectedSqliteHelper.instance(context);
		LogUtil.v(tag, "save local " + request.localId);
		LocalUserModel local = helper.queryMyLocalUsers();
		// A null localId leaves the local user as it is; otherwise a row is inserted, e.g. stored
		// "a" and requested "b" inserts "b", while requested "a" inserts nothing.
		if (request.localId != null && (local == null || !request.localId.equals(local.localId))) {
			local = new LocalUserModel();
			local.setLocalId(request.localId);
			helper.insertMyLocalUser(local);
		}
		if (request.mySnsUsers != null) {
			ArrayList<SnsUserRSModel> rsModels = new ArrayList<SnsUserRSModel>();
			for (SnsUserModel user : request.mySnsUsers) {
				user.setLocalId(request.localId);
				SnsUserRSModel rs = new SnsUserRSModel();
				rs.setLocalId(request.localId);
				rs.setUserId(user.userId);
				rs.setMaster(user.master);
				// Every relation row built here marks the user as the device's own (self 1) and
				// copies master from the user.
				rs.setSelf(1);
				rsModels.add(rs);
			}
			helper.insertSelfSnsUsersInfo(request.mySnsUsers);
			helper.insertOrUpdateSnsUserRSs(rsModels);
		}
		SaveMyAccountResponseHolder response = new SaveMyAccountResponseHolder();
		response.setTaskHolder(mTaskHolder);
		response.setResponseState(SaveMyAccountResponseHolder.FLAG_REQUEST_OK);
		taskCallBack.callBack(response);
		return null;
	}
}
