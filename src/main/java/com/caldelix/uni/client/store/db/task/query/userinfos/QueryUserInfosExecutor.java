/*
 * Loads one page of friend social users for the request's platform and reports whether it is the
 * last page. The count and the page query both take the platform. The page is fetched only when
 * the count exceeds the offset; otherwise the list is empty. The filled response goes to the
 * callback and is returned.
 */
package com.caldelix.uni.client.store.db.task.query.userinfos;

import android.content.Context;

import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.TaskExecutable;
import com.caldelix.uni.service.holder.RequestHoldable;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

import java.util.ArrayList;

public class QueryUserInfosExecutor extends TaskExecutable{
	private final String TAG=getClass().getSimpleName();
	public QueryUserInfosExecutor(RequestHoldable mRequestHoldable,
			TaskHolder mTaskHolder) {
		super(mRequestHoldable, mTaskHolder);
	}

	@Override
	public ResponseHoldable run(Context mContext,TaskCallBack mTaskCallBack) {
		QueryUserInfosRequestHolder mRequestHolder=(QueryUserInfosRequestHolder) mRequestHoldable;
		ConnectedSqliteHelper mSqlHelper=ConnectedSqliteHelper.instance(mContext);
		int countNum=mSqlHelper.querySnsUserRSCountBySuperUserId(mRequestHolder.platform);
		ArrayList<SnsUserModel> userList=null;
		if(countNum>mRequestHolder.offset) {
			userList=mSqlHelper.queryFriendsSnsUsersBySuperUserIdForUI(mRequestHolder.platform, mRequestHolder.limit, mRequestHolder.offset,true);
		}
			
		if(userList==null) {
			userList=new ArrayList<SnsUserModel>();
		} 
		QueryUserInfosResponseHolder mResponseHolder=new QueryUserInfosResponseHolder();
		
		// Last page reached when nothing came back or no rows remain past this page
		if(userList.size()<1||(countNum-mRequestHolder.offset-mRequestHolder.limit)<=0) {
			// For 12 rows, offset 10 and limit 10, 12-10-10 is -8, so this two-row page is the
			// last; an empty page always ends the listing.
			mResponseHolder.setEnded(true);
		}
		mResponseHolder.setTaskHolder(mTaskHolder);
		mResponseHolder.setUserList(userList);
		mTaskCallBack.callBack(mResponseHolder);
		return mResponseHolder;
	}

}
