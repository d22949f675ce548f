/*
 * Finds the stored token that belongs to a local social user and deletes stored tokens that match
 * none of them along the way. run reads the local user list and sets hasMe when it is non-empty.
 * It then keeps asking for the last token, keeps the first one that matches a local user, and
 * deletes each one that does not. The result, tagged with the task holder, goes to the callback
 * and is also returned.
 */
package com.caldelix.uni.client.store.db.task.query.token;

import android.content.Context;

import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.client.store.db.model.TokenModel;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.TaskExecutable;
import com.caldelix.uni.service.holder.RequestHoldable;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;
import com.prinolix.utils.LogUtil;

import java.util.ArrayList;

public class QueryTokenExecutor extends TaskExecutable {
	private String tag=getClass().getSimpleName();
	public QueryTokenExecutor(RequestHoldable mRequestHoldable,
			TaskHolder mTaskHolder) {
		super(mRequestHoldable, mTaskHolder);
	}

	@Override
	public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {
		QueryTokenResponseHolder mResponseHolder = new QueryTokenResponseHolder();
		ArrayList<SnsUserModel> users = ConnectedSqliteHelper.instance(mContext)
				.queryMyLocalSnsUsers();
		if (users != null && users.size() != 0) {
			mResponseHolder.hasMe = true;
		} else {
			mResponseHolder.hasMe = false;
		}
		ArrayList<SnsUserModel> myUsers=ConnectedSqliteHelper.instance(mContext)
				.queryMyLocalSnsUsers();
		LogUtil.v(tag, "myUsers size "+myUsers.size());
		// Drop stored tokens from the newest down until one belongs to a local user
		while (true) {
			boolean isMine=false;
			TokenModel token = ConnectedSqliteHelper.instance(mContext)
					.queryLastToken();
			if(token==null){
				LogUtil.v(tag, "token null");
				break;
			} else{
				LogUtil.v(tag, "token "+token.userId);
			}
			for(SnsUserModel myUser:myUsers){
				// A user id such as "sina:12345" is compared as "12345", ignoring case; with no
				// colon, indexOf gives -1, so the whole id is compared.
				if(token.userId.equalsIgnoreCase(myUser.userId.substring(myUser.userId.indexOf(":")+1, myUser.userId.length()))){
					isMine=true;
					break;
				}
			}
			if(isMine){
				mResponseHolder.setToken(token);
				break;
			} else{
				// The loop ends only on a null or matching token, so each mismatch is deleted
				// before the next query.
				ConnectedSqliteHelper.instance(mContext)
				.deleteTokenByUserId(token.userId);
			}
		}
		mResponseHolder.setTaskHolder(mTaskHolder);
		mTaskCallBack.callBack(mResponseHolder);
		return mResponseHolder;
	}
}
