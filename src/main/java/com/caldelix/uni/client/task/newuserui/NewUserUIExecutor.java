/*
 * Loads a page of new-user records from the local database and delivers them, along with matching
 * stored profiles, to the task callback in a NewUserUIResponseHolder. run does all the work inline
 * and returns null, so the result reaches the requester only through callBack. The request's
 * isInit and lastCreateTime fields choose between the first page and an older page.
 */
package com.caldelix.uni.client.task.newuserui;

import android.content.Context;

import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.client.store.db.model.NewUserRSModel;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.service.ResultConsumer;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.TaskExecutable;
import com.caldelix.uni.service.holder.RequestHoldable;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;
import com.prinolix.utils.LogUtil;

import java.util.ArrayList;

public class NewUserUIExecutor extends TaskExecutable implements ResultConsumer {
	private final String tag = getClass().getSimpleName();
	private TaskCallBack mTaskCallBack;
	private Context mContext;
	private NewUserUIRequestHolder mNewUserUIRequestHolder;
	private NewUserUIResponseHolder mNewUserUIResponseHolder;

	public NewUserUIExecutor(RequestHoldable requestHoldable, TaskHolder taskHolder) {
		super(requestHoldable, taskHolder);
	}

	/**
	 * One page of 20 new users from the new-user table, newest first: the first page, or the ones
	 * created before lastCreateTime. Each comes with its stored profile (and its router's); a user
	 * the device has no profile of is marked as not existing.
	 */
	@Override
	public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {
		LogUtil.v(tag, "run");
		this.mContext = mContext;
		this.mTaskCallBack = mTaskCallBack;
		// The cast relies on the request having been created by
		// NewUserUIRequestHolder.instanceTaskExecutor; any other request type throws
		// ClassCastException here.
		mNewUserUIRequestHolder = (NewUserUIRequestHolder) mRequestHoldable;
		mNewUserUIResponseHolder = new NewUserUIResponseHolder();
		mNewUserUIResponseHolder.setTaskHolder(mTaskHolder);
		ConnectedSqliteHelper db = ConnectedSqliteHelper.instance(mContext);
		ArrayList<NewUserRSModel> newUsers = mNewUserUIRequestHolder.isInit ? db.queryInitNewUserRS(20)
				: db.queryHistoryNewUserRS(mNewUserUIRequestHolder.lastCreateTime, 20);
		for (NewUserRSModel newUser : newUsers) {
			mNewUserUIResponseHolder.addNewUserRS(newUser);
			SnsUserModel user = db.querySnsUserByUserId(newUser.uid);
			// Every listed uid gets a true or false entry in mapExist, while mapUser gets an entry
			// only when a profile is found. With three users and one stored profile, mapExist
			// holds three entries and mapUser holds one, plus any routers.
			mNewUserUIResponseHolder.putExist(newUser.uid, user != null);
			if (user != null) {
				mNewUserUIResponseHolder.putUser(newUser.uid, user);
			}
			// Router profiles share mapUser with user profiles and are keyed by id. A router who
			// is also in the page therefore takes up a single entry.
			SnsUserModel router = newUser.router == null ? null : db.querySnsUserByUserId(newUser.router);
			if (router != null) {
				mNewUserUIResponseHolder.putUser(newUser.router, router);
			}
		}
		// The state is OK even for an empty page. In that case addNewUserRS is never called and
		// newUsers stays null.
		mNewUserUIResponseHolder.setResponseState(NewUserUIResponseHolder.FLAG_REQUEST_OK);
		mTaskCallBack.callBack(mNewUserUIResponseHolder);
		return null;
	}

	@Override
	public void consume(ResponseHoldable holder) {
		// consume only logs and does nothing with the holder.
		LogUtil.v(tag, "consume");

	}

}
