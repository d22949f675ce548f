/*
 * Sends a new token for the current user to the server and, once the server accepts it, replaces
 * that user's stored token in the local database. run looks up the user row for the requested uid
 * and continues only when that row is marked as self. In that case it builds a TokenModel and
 * sends it through ConnectedServiceManager, then registers itself with ServiceTaskManager so that
 * the reply reaches consume. consume matches the reply by its task holder, unregisters, and
 * reports an error or success state through the task callback. run returns null, so results reach
 * the caller only through the callback.
 */
package com.caldelix.uni.client.task.updateTokenUI;

import android.content.Context;

import com.caldelix.uni.client.socket.model.action.update.updatetoken.UpdateTokenResponseHolder;
import com.caldelix.uni.client.socket.model.action.update.updatetoken.UpdateTokenSendModel;
import com.caldelix.uni.client.socket.model.action.update.updatetoken.UpdateTokenTaskHolder;
import com.caldelix.uni.client.socket.send.SendTaskRequestHolder;
import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.client.store.db.model.SnsUserRSModel;
import com.caldelix.uni.client.store.db.model.TokenModel;
import com.caldelix.uni.client.utils.FunctionUtil;
import com.caldelix.uni.service.ConnectedServiceManager;
import com.caldelix.uni.service.ResultConsumer;
import com.caldelix.uni.service.ServiceTaskManager;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.TaskExecutable;
import com.caldelix.uni.service.holder.RequestHoldable;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;
import com.prinolix.utils.LogUtil;

/**
 * 更新当前用户的Token任务执行
 * 
 */
public class UpdateTokenUIExecutor extends TaskExecutable implements
		ResultConsumer {
	private final String tag = getClass().getSimpleName();
	private Context mContext;
	private TaskCallBack mTaskCallBack;

	/**
	 * Holder of the outgoing socket request, created fresh for each send; consume compares every
	 * incoming reply against it, so it is set before registering.
	 */
	private UpdateTokenTaskHolder mUpdateTokenTaskHolder;
	private UpdateTokenUIRequestHolder mUpdateTokenUIRequestHolder;
	private UpdateTokenUIResponseHolder mUpdateTokenUIResponseHolder;

	/**
	 * Built in run and kept until consume, so the values written to the database are exactly the
	 * ones that were sent.
	 */
	private TokenModel token = null;

	public UpdateTokenUIExecutor(RequestHoldable requestHoldable,
			TaskHolder taskHolder) {
		super(requestHoldable, taskHolder);
	}

	@Override
	public ResponseHoldable run(Context context, TaskCallBack taskCallBack) {
		LogUtil.v(tag, "run");
		mContext = context;
		mTaskCallBack = taskCallBack;

		mUpdateTokenUIRequestHolder = (UpdateTokenUIRequestHolder) mRequestHoldable;
		mUpdateTokenUIResponseHolder = new UpdateTokenUIResponseHolder();
		// Echoes the uid back so the callback receiver knows which user the result is for.
		mUpdateTokenUIResponseHolder.uid = mUpdateTokenUIRequestHolder.uid;
		// Attaches the caller's task holder, not the inner socket one, so the callback routes to
		// the original UI task.
		mUpdateTokenUIResponseHolder.setTaskHolder(mTaskHolder);

		SnsUserRSModel myRS = ConnectedSqliteHelper.instance(mContext)
				.querySnsUserRSModelByUid(mUpdateTokenUIRequestHolder.uid);
		// Only a user row whose self flag is 1 gets a token update; a missing row or any other
		// flag value fails at once with FLAG_RESPONSE_ERROR, and nothing is sent.
		if (myRS != null && myRS.self == 1) {
			token = new TokenModel();
			token.platform = FunctionUtil
					.resolveIdToPlatformType(mUpdateTokenUIRequestHolder.uid);
			// userId keeps the text after the first colon, so "x:123" gives "123"; with no colon
			// indexOf returns -1 and the whole uid is kept.
			token.userId = mUpdateTokenUIRequestHolder.uid.substring(
					mUpdateTokenUIRequestHolder.uid.indexOf(":") + 1,
					mUpdateTokenUIRequestHolder.uid.length());
			token.valid = TokenModel.FLAG_VALID;
			token.tokenT = mUpdateTokenUIRequestHolder.tokenT;
			token.tokenS = mUpdateTokenUIRequestHolder.tokenS;
			token.tokenO = mUpdateTokenUIRequestHolder.tokenO;

			requestUpdateTokenUI();
		} else {
			mUpdateTokenUIResponseHolder
					.setResponseState(UpdateTokenUIResponseHolder.FLAG_RESPONSE_ERROR);
			mTaskCallBack.callBack(mUpdateTokenUIResponseHolder);
		}
		return null;
	}

	private void requestUpdateTokenUI() {
		LogUtil.v(tag, "requestUpdateTokenUI");
		// Marked as a service task, with its own mark, to separate this socket request from the
		// outer UI task.
		mUpdateTokenTaskHolder = new UpdateTokenTaskHolder();
		mUpdateTokenTaskHolder.setServiceTask(true);
		mUpdateTokenTaskHolder.buildMark();
		UpdateTokenSendModel mSendModel = new UpdateTokenSendModel(
				mUpdateTokenTaskHolder);
		mSendModel.token = token;
		SendTaskRequestHolder mRequestHolder = new SendTaskRequestHolder();
		mRequestHolder.setMsg(mSendModel.build());
		// The message travels under the inner holder, but the request holder carries the outer
		// task holder.
		mRequestHolder.setTaskHolder(mTaskHolder);
		ConnectedServiceManager.send(mContext, mUpdateTokenTaskHolder,
				mRequestHolder, UpdateTokenSendModel.class);
		// Registering as a ResultConsumer is what routes the server reply for this holder to
		// consume.
		ServiceTaskManager.register(this, mUpdateTokenTaskHolder);
	}

	@Override
	public void consume(ResponseHoldable responseHoldable) {
		LogUtil.v(tag, "consume");
		// Replies belonging to other tasks are ignored here.
		if (responseHoldable.mTaskHolder.equals(mUpdateTokenTaskHolder)) {
			// On a server error the stored token is left untouched; the error code is copied to
			// the UI response before the callback.
			if (responseHoldable.errorCode != null) {
				LogUtil.v(tag, "holder.errorCode != null");
				ServiceTaskManager.unregister(this,
						(UpdateTokenTaskHolder) mUpdateTokenTaskHolder);
				mUpdateTokenUIResponseHolder
						.setErrorCode(responseHoldable.errorCode);
				mUpdateTokenUIResponseHolder
						.setResponseState(UpdateTokenUIResponseHolder.FLAG_RESPONSE_ERROR);
				mTaskCallBack.callBack(mUpdateTokenUIResponseHolder);
			} else {
				// A reply of any other type without an error code is ignored, and the executor
				// stays registered.
				if (responseHoldable instanceof UpdateTokenResponseHolder) {
					LogUtil.v(tag, "holder instanceof UpdateTokenResponseHolder");
					ServiceTaskManager
							.unregister(
									this,
									(UpdateTokenTaskHolder) mUpdateTokenTaskHolder);

					UpdateTokenResponseHolder h = (UpdateTokenResponseHolder) responseHoldable;
					// Deleting first and then inserting replaces the user's token instead of
					// adding a second row for the same userId.
					ConnectedSqliteHelper.instance(mContext)
							.deleteTokenByUserId(token.userId);
					ConnectedSqliteHelper.instance(mContext).insertToken(token);

					mUpdateTokenUIResponseHolder
							.setResponseState(UpdateTokenUIResponseHolder.FLAG_REQUEST_OK);
					mTaskCallBack.callBack(mUpdateTokenUIResponseHolder);
				}
			}
		}
	}
}
