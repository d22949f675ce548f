/*
 * Loads one page of trusted social users and reports whether it is the last page. run counts the
 * trusted users and fetches a page with the request's limit and offset only when the count exceeds
 * the offset; otherwise the list is empty. The response then goes to the callback and is returned.
 */
package com.caldelix.uni.client.store.db.task.query.trust;

import android.content.Context;

import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.TaskExecutable;
import com.caldelix.uni.service.holder.RequestHoldable;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

import java.util.ArrayList;

public class TrustUserInfosExecutor extends TaskExecutable{

	public TrustUserInfosExecutor(RequestHoldable mRequestHoldable,
			TaskHolder mTaskHolder) {
		super(mRequestHoldable, mTaskHolder);
	}

	@Override
	public ResponseHoldable run(Context mContext,TaskCallBack mTaskCallBack) {
		TrustUserInfosRequestHolder mRequestHolder=(TrustUserInfosRequestHolder) mRequestHoldable;
		ConnectedSqliteHelper mSqlHelper=ConnectedSqliteHelper.instance(mContext);
		int countNum=mSqlHelper.queryTrustSnsUserRSCountBySuperUserId();
		ArrayList<SnsUserModel> userList=null;
		// With 25 rows and offset 30, no query runs, and the empty list marks the end.
		if(countNum>mRequestHolder.offset) {
			userList=mSqlHelper.queryTrustSnsUsersBySuperUserIdForUI(mRequestHolder.limit, mRequestHolder.offset);
		}
			
		if(userList==null) {
			userList=new ArrayList<SnsUserModel>();
		} 
		TrustUserInfosResponseHolder mResponseHolder=new TrustUserInfosResponseHolder();
		
		// Last page reached when nothing came back or no rows remain past this page
		if(userList.size()<1||(countNum-mRequestHolder.offset-mRequestHolder.limit)<=0) {
			// With 25 rows, offset 0 and limit 10, 25-0-10 is 15, so more rows remain; at offset
			// 20 the result is -5 and this page is the last.
			mResponseHolder.setEnded(true);
		}
		mResponseHolder.setTaskHolder(mTaskHolder);
		mResponseHolder.setUserList(userList);
		mTaskCallBack.callBack(mResponseHolder);
		return mResponseHolder;
	}

}
