/*
 * Runs a name search that merges local and server results. run looks up stored users matching the
 * key, starts a 20-second timeout, sends a search-by-name request, and registers this object to
 * receive the reply. The outcome reaches the caller only through the TaskCallBack. consume filters
 * the server list against the local matches, and the timer reports FLAG_REQUEST_OVER if it fires
 * first. The error, success and timeout paths each unregister the executor and cancel the timer.
 */
package com.caldelix.uni.client.task.searchname;

import android.content.Context;
import android.database.Cursor;

import com.caldelix.uni.client.socket.model.action.search.searchByName.SearchByNameReceiveResponseHolder;
import com.caldelix.uni.client.socket.model.action.search.searchByName.SearchByNameSendModel;
import com.caldelix.uni.client.socket.model.action.search.searchByName.SearchByNameTaskHolder;
import com.caldelix.uni.client.socket.send.SendTaskRequestHolder;
import com.caldelix.uni.client.store.db.ConnectedContentProvider;
import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.service.ConnectedServiceManager;
import com.caldelix.uni.service.ResultConsumer;
import com.caldelix.uni.service.ServiceTaskManager;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.TaskExecutable;
import com.caldelix.uni.service.holder.RequestHoldable;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;
import com.prinolix.utils.LogUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SearchNameExecutor extends TaskExecutable implements ResultConsumer {

	private Context mContext;
	private final String tag = getClass().getSimpleName();
	private TaskCallBack mTaskCallBack;
	private SearchNameRequestHolder mSearchNameRequestHolder;
	private SearchNameResponseHolder mSearchNameResponseHolder;
	private SearchByNameTaskHolder mSearchByNameTaskHolder;
	
	/**
	 * Local matches from the content provider; stays null when the cursor is null, which makes
	 * consume skip filtering.
	 */
	private ArrayList<SnsUserModel> nativeUsers = null;
	private Timer timer = null;
	/**
	 * Timeout in milliseconds: 1000 * 20 = 20000, so the timer fires 20 seconds after run.
	 */
	private long overtime = 1000 * 20L;

	public SearchNameExecutor(RequestHoldable requestHoldable,
			TaskHolder taskHolder) {
		super(requestHoldable, taskHolder);
	}

	@Override
	public ResponseHoldable run(Context context, TaskCallBack callBack) {
		LogUtil.v(tag, "run");
		mContext = context;
		mTaskCallBack = callBack;
		mSearchNameRequestHolder = (SearchNameRequestHolder) mRequestHoldable;
        mSearchNameResponseHolder = new SearchNameResponseHolder();
        mSearchNameResponseHolder.setTaskHolder(mTaskHolder);
        
        Cursor cursor = ConnectedContentProvider.query(context, "serach/address/" + mSearchNameRequestHolder.key);
		if (cursor != null) {
			nativeUsers = ConnectedSqliteHelper.instance(context).querySnsUsersModelForUI(cursor);
			cursor.close();
		}
		
		// Started before the request is sent, so the timeout covers the whole exchange; the task
		// runs on the Timer's own thread.
		timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				doSomething(SearchNameResponseHolder.FLAG_REQUEST_OVER);
			}

		}, overtime);
		
		requestSearchByName();
		// Results arrive asynchronously through mTaskCallBack, so run returns null.
		return null;
	}

	/**
	 * Ends the task with the given state: reports the response holder first, then detaches from
	 * ServiceTaskManager and cancels the timer.
	 */
	private void doSomething(int requestState) {
		mSearchNameResponseHolder.setResponseState(requestState);
		mTaskCallBack.callBack(mSearchNameResponseHolder);
		
		ServiceTaskManager.unregister(this, mSearchByNameTaskHolder);
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	private void requestSearchByName() {
		LogUtil.v(tag, "requestSearchByName");
		mSearchByNameTaskHolder = new SearchByNameTaskHolder();
		// The mark is the current time in milliseconds as a decimal string, set before buildMark
		// is called.
		mSearchByNameTaskHolder.setMark(new StringBuilder(
				String.valueOf(System.currentTimeMillis())).toString());
		mSearchByNameTaskHolder.setServiceTask(true);
		mSearchByNameTaskHolder.buildMark();
		SearchByNameSendModel mSendModel = new SearchByNameSendModel(
				mSearchByNameTaskHolder);
		mSendModel.setValue(mSearchNameRequestHolder.key);
		SendTaskRequestHolder mRequestHolder = new SendTaskRequestHolder();
		mRequestHolder.setMsg(mSendModel.build());
		// The message carries the outer mTaskHolder, while sending and registration use the new
		// search holder that consume matches replies against.
		mRequestHolder.setTaskHolder(mTaskHolder);
		ConnectedServiceManager.send(mContext, mSearchByNameTaskHolder,
				mRequestHolder, SearchByNameSendModel.class);
		ServiceTaskManager.register(this, mSearchByNameTaskHolder);
	}

	@Override
	public void consume(ResponseHoldable holder) {
		LogUtil.v(tag, "consume");
		// Replies for any other task holder are ignored.
		if (holder.mTaskHolder.equals(mSearchByNameTaskHolder)) {
			// A non-null error code ends the task with FLAG_RESPONSE_ERROR and passes that code on
			// to the caller.
			if (holder.errorCode != null) {
				ServiceTaskManager.unregister(this, mSearchByNameTaskHolder);
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				mSearchNameResponseHolder.errorCode = holder.errorCode;
				mSearchNameResponseHolder
						.setResponseState(SearchNameResponseHolder.FLAG_RESPONSE_ERROR);
				mTaskCallBack.callBack(mSearchNameResponseHolder);
			} else {
				// Without an error code, only a SearchByNameReceiveResponseHolder is handled; any
				// other type leaves the task and timer running.
				if (holder instanceof SearchByNameReceiveResponseHolder) {
					LogUtil.v(tag, "holder.errorCode == null");
					SearchByNameReceiveResponseHolder model = (SearchByNameReceiveResponseHolder) holder;
					// Drops server users whose userId equals a local match's, ignoring case; e.g.
					// server [A, B, C] with local B and C gives dels [2, 1], and removing 2 then 1
					// leaves [A].
					if(nativeUsers != null && nativeUsers.size() > 0 && model.users != null && model.users.size() > 0) {
						// indexes are collected in descending order so removal keeps the rest valid
						ArrayList<Integer> dels = new ArrayList<Integer>();
						for (int i = 0; i < model.users.size();i++) {
							SnsUserModel globeUser = model.users.get(i);
							for(SnsUserModel nativeUser : nativeUsers) {
								if(nativeUser.userId.equalsIgnoreCase(globeUser.userId)) {
									dels.add(0,i);
									break;
								}
							}
						}
						
						for(int index : dels) {
							// index is an unboxed int, so remove works by position.
							model.users.remove(index);
						}
					}
					ServiceTaskManager.unregister(this, mSearchByNameTaskHolder);
					if (timer != null) {
						timer.cancel();
						timer = null;
					}
					mSearchNameResponseHolder.users = model.users;
					mSearchNameResponseHolder
							.setResponseState(SearchNameResponseHolder.FLAG_REQUEST_OK);
					mTaskCallBack.callBack(mSearchNameResponseHolder);
				}
			}
		}
	}

}
