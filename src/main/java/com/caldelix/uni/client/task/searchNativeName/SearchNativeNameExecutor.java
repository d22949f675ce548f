/*
 * Searches stored users by a key through the content provider and returns the matches in a
 * response holder via the task callback. The request's type chooses between the all-address and
 * trust-address query paths. The key is echoed into the response alongside the converted user
 * models. run returns null and reports success even when no cursor comes back.
 */
package com.caldelix.uni.client.task.searchNativeName;

import android.content.Context;
import android.database.Cursor;

import com.caldelix.uni.client.store.db.ConnectedContentProvider;
import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.service.ResultConsumer;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.TaskExecutable;
import com.caldelix.uni.service.holder.RequestHoldable;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;
import com.prinolix.utils.LogUtil;

import java.util.ArrayList;

public class SearchNativeNameExecutor extends TaskExecutable implements ResultConsumer{
	
	/** 日志标签 */
	private final String tag = getClass().getSimpleName();

	private TaskCallBack mTaskCallBack;
	private Context mContext;
	private SearchNativeNameRequestHolder mSearchNativeNameRequestHolder;
	private SearchNativeNameResponseHolder mSearchNativeNameResponseHolder;
	
	public SearchNativeNameExecutor(RequestHoldable holder, TaskHolder taskHolder) {
		super(holder, taskHolder);
	}

	@Override
	public ResponseHoldable run(Context context, TaskCallBack task) {
		LogUtil.v(tag, "run");
		mContext = context;
		mTaskCallBack = task;
		
		// The cast expects the holder passed in by
		// SearchNativeNameRequestHolder.instanceTaskExecutor; any other type throws
		// ClassCastException.
		mSearchNativeNameRequestHolder = (SearchNativeNameRequestHolder)mRequestHoldable;
		mSearchNativeNameResponseHolder = new SearchNativeNameResponseHolder();	
		// The key is copied before querying, so the response carries it even when the query yields
		// nothing.
		mSearchNativeNameResponseHolder.key = mSearchNativeNameRequestHolder.key;
		mSearchNativeNameResponseHolder.setTaskHolder(mTaskHolder);
		Cursor cursor = null;
		
		// Only TYPE_ALL_ADDRESS selects the address path. For example, type 0 gives
		// "serach/address/<key>", while type 1 or any other int gives "serach/trustaddress/<key>".
		// A null key is appended as the text "null".
		if(mSearchNativeNameRequestHolder.type == SearchNativeNameRequestHolder.TYPE_ALL_ADDRESS){
			cursor = ConnectedContentProvider.query(context, "serach/address/" + mSearchNativeNameRequestHolder.key);
		}else{
			cursor = ConnectedContentProvider.query(context, "serach/trustaddress/" + mSearchNativeNameRequestHolder.key);
		}

		// A null cursor leaves users null. Otherwise the cursor is converted first and closed only
		// after the helper has read it.
		if (cursor != null) {
			ArrayList<SnsUserModel> users = ConnectedSqliteHelper.instance(context).querySnsUsersModelForUI(cursor);
		    cursor.close();
			mSearchNativeNameResponseHolder.users = users;
		}
		
		// Logging only; users stays null when no cursor was returned.
		if(mSearchNativeNameResponseHolder.users != null){
			LogUtil.v(tag, "users size " + mSearchNativeNameResponseHolder.users.size());
		}else{
			LogUtil.v(tag, "users null");
		}
		
		// The state is OK on every path, whether users is null, empty or filled.
		mSearchNativeNameResponseHolder.setResponseState(SearchNativeNameResponseHolder.FLAG_REQUEST_OK);
		mTaskCallBack.callBack(mSearchNativeNameResponseHolder);
		
		return null;
	}

	@Override
	public void consume(ResponseHoldable holder) {
		LogUtil.v(tag, "consume");
	}
}
