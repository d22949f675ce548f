/*
 * Routes a personal-info response by task type. Both "friendsInfo" and "selfInfo" go to the same
 * InfoExecutor with the same holder and message, and any other type, null included, returns null.
 */
package com.caldelix.uni.client.socket.receive.execute.querypersonalinfo;

import android.content.Context;

import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.client.socket.receive.execute.querypersonalinfo.info.InfoExecutor;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;

public class QueryPersonalInfoExecutor extends ReceiveExecutable {

	@Override
	public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {
		if (!"friendsInfo".equals(mTaskHolder.type) && !"selfInfo".equals(mTaskHolder.type))
			return null;
		return new InfoExecutor(mTaskHolder, msg).run(mContext, mTaskCallBack);
	}

}
