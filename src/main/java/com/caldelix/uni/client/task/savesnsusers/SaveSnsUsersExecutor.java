/*
 * Saves a batch of users from the request into the local SQLite store, then reports success
 * through the task callback. run casts the inherited request holder and computes a pinyin sort key
 * from each user's name before inserting that user. It then builds a response tied to the same
 * task holder and hands it to the callback. It returns null, so the result reaches the caller only
 * through the callback.
 */
package com.caldelix.uni.client.task.savesnsusers;

import android.content.Context;

import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.service.ResultConsumer;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.TaskExecutable;
import com.caldelix.uni.service.holder.RequestHoldable;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;
import com.prinolix.utils.AppUtils;
import com.prinolix.utils.LogUtil;

public class SaveSnsUsersExecutor extends TaskExecutable implements ResultConsumer{
	
	/** 日志标签 */
	private final String tag = getClass().getSimpleName();

	private TaskCallBack mTaskCallBack;
	private Context mContext;
	private SaveSnsUsersRequestHolder mSaveSnsUsersRequestHolder;
	private SaveSnsUsersResponseHolder mSaveSnsUsersResponseHolder;
	
	public SaveSnsUsersExecutor(RequestHoldable holder, TaskHolder taskHolder) {
		super(holder, taskHolder);
	}

	@Override
	public ResponseHoldable run(Context context, TaskCallBack task) {
		LogUtil.v(tag, "run");
		mContext = context;
		mTaskCallBack = task;
		
		// The cast expects the request holder that SaveSnsUsersRequestHolder.instanceTaskExecutor
		// passes in; any other holder type throws ClassCastException here.
		mSaveSnsUsersRequestHolder = (SaveSnsUsersRequestHolder)mRequestHoldable;
		mSaveSnsUsersResponseHolder = new SaveSnsUsersResponseHolder();	
		mSaveSnsUsersResponseHolder.setTaskHolder(mTaskHolder);
		
        // A null list skips the loop, but success is still reported below.
        if(null != mSaveSnsUsersRequestHolder.users){
        	for (SnsUserModel user : mSaveSnsUsersRequestHolder.users) {
        		LogUtil.v(tag, "uid ：" + user.userId);
        		// The sort key is set before the insert, so the object handed to the helper
        		// already carries it.
        		user.setSort(AppUtils.toPinyin(user.userName));
            	ConnectedSqliteHelper.instance(context).insertNormalSnsUser(user);
			}
        }
		// The state is set to OK on every path; no insert result is checked.
		mSaveSnsUsersResponseHolder.setResponseState(SaveSnsUsersResponseHolder.FLAG_REQUEST_OK);
		mTaskCallBack.callBack(mSaveSnsUsersResponseHolder);
			
		return null;
	}

	@Override
	public void consume(ResponseHoldable holder) {
		LogUtil.v(tag, "consume");
	}
}
