/*
 * Loads either another user's friend list or details for a given set of users from the server. run
 * reads the account's own users from the local database, then sends one of two requests, depending
 * on whether the request holder carries ids: a bind-history friends query for uid, or a
 * specified-user-info query for ids. Each sender registers this executor with ServiceTaskManager
 * under its own task holder, and consume tells the replies apart by comparing against those two
 * holders. Each result goes back through the TaskCallBack saved in run, in a new
 * IndirectFriendsInfoResponseHolder tagged with this executor's task holder.
 */
package com.caldelix.uni.client.task.indirectfriendsinfo;

import android.content.Context;

import com.caldelix.uni.client.socket.model.action.queryhistory.bindhistory.BindHistoryReceiveResponseHolder;
import com.caldelix.uni.client.socket.model.action.queryhistory.bindhistory.BindHistorySendModel;
import com.caldelix.uni.client.socket.model.action.queryhistory.bindhistory.BindHistoryTaskHolder;
import com.caldelix.uni.client.socket.model.action.userinfo.specified.UserInfoSpecifiedReceiveResponseHolder;
import com.caldelix.uni.client.socket.model.action.userinfo.specified.UserInfoSpecifiedSendModel;
import com.caldelix.uni.client.socket.model.action.userinfo.specified.UserInfoSpecifiedTaskHolder;
import com.caldelix.uni.client.socket.send.SendTaskRequestHolder;
import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.client.store.db.model.SnsUserRSModel;
import com.caldelix.uni.service.ConnectedServiceManager;
import com.caldelix.uni.service.ResultConsumer;
import com.caldelix.uni.service.ServiceTaskManager;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.TaskExecutable;
import com.caldelix.uni.service.holder.RequestHoldable;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;
import com.prinolix.utils.LogUtil;
import com.caldelix.uni.utils.PathMap;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 获取间接好友信息的业务请求执行器
 * 
 */
public class IndirectFriendsInfoExecutor extends TaskExecutable implements ResultConsumer {
	private final String tag = this.getClass().getSimpleName();

	private Context mContext;
	private TaskCallBack mTaskCallBack;

	private IndirectFriendsInfoRequestHolder indirectFriendsInfoRequestHolder;

	private IndirectFriendsInfoResponseHolder indirectFriendsInfoResponseHolder;

	/**
	 * The account's own users, read from the local database. Index 0 supplies the self uid for
	 * every request, and the whole list is used to drop own accounts from friend lists.
	 */
	private ArrayList<SnsUserModel> mySnsUsers;

	/**
	 * Only one of these two holders is set in a run. The other stays null, so consume's equals
	 * check against it is false for every result.
	 */
	private BindHistoryTaskHolder mBindHistoryTaskHolder;
	private UserInfoSpecifiedTaskHolder mUserInfoSpecifiedTaskHolder;

	public IndirectFriendsInfoExecutor(RequestHoldable model, TaskHolder holder) {
		super(model, holder);
	}

	/**
	 * Returns null, so replies reach the caller only through callBack from consume.
	 */
	@Override
	public ResponseHoldable run(Context context, TaskCallBack callBack) {
		LogUtil.v(tag, "run");
		mContext = context;

		mTaskCallBack = callBack;
		indirectFriendsInfoRequestHolder = (IndirectFriendsInfoRequestHolder)mRequestHoldable;
		indirectFriendsInfoResponseHolder = new IndirectFriendsInfoResponseHolder();
		indirectFriendsInfoResponseHolder.setUid(indirectFriendsInfoRequestHolder.uid);

		LogUtil.v(tag, "offset : " + indirectFriendsInfoRequestHolder.offset);

		// 参数
		HashMap<String, String> pMap = new HashMap<String, String>();
		// Needs at least one own user: with an empty list, get(0) throws IndexOutOfBoundsException
		// before anything is sent.
		mySnsUsers = ConnectedSqliteHelper.instance(context).queryMySnsUsers();
		pMap.put("p0o", mySnsUsers.get(0).userId);

		// Replaces any pathMap the caller set with one that holds only the self uid, under the key
		// p0o.
		indirectFriendsInfoRequestHolder.pathMap = new PathMap();
		indirectFriendsInfoRequestHolder.pathMap.setMap(pMap);

		// ids decides the path: null asks for uid's friend list, and a non-null list asks for
		// those users' details.
		if (indirectFriendsInfoRequestHolder.ids == null) {
			requestFriendsListrs(indirectFriendsInfoRequestHolder.uid);
		} else {
			requestUsersInfo(indirectFriendsInfoRequestHolder.ids);
		}
		return null;
	}

	private void requestFriendsListrs(String id) {
		mBindHistoryTaskHolder = new BindHistoryTaskHolder("friends");
		mBindHistoryTaskHolder.setServiceTask(true);
		// The mark is set to the target uid before buildMark runs.
		mBindHistoryTaskHolder.setMark(id);
		mBindHistoryTaskHolder.buildMark();

		BindHistorySendModel mSendModel = new BindHistorySendModel(mBindHistoryTaskHolder);
		ArrayList<String> ids = new ArrayList<String>();
		ids.add(id);
		mSendModel.setOtherIds(ids);// 要获取好友列表的用户的uid
		mSendModel.setSelf(false);
		mSendModel.setSelf(mySnsUsers.get(0).userId);
		SendTaskRequestHolder mRequestHolder = new SendTaskRequestHolder();
		String sendJson = mSendModel.build();
		mRequestHolder.setMsg(sendJson);
		mRequestHolder.setTaskHolder(mTaskHolder);
		// 调用connected service发送数据给服务器
		ConnectedServiceManager.send(mContext, mBindHistoryTaskHolder, mRequestHolder, BindHistorySendModel.class);
		// 注册该任务执行器到服务任务管理器，即他对该任务推送的消息感兴趣
		ServiceTaskManager.register(this, mBindHistoryTaskHolder);
	}

	private void requestUsersInfo(ArrayList<String> ids) {
		mUserInfoSpecifiedTaskHolder = new UserInfoSpecifiedTaskHolder();
		mUserInfoSpecifiedTaskHolder.setServiceTask(true);
		// Marked with the request uid rather than with any of the ids being queried.
		mUserInfoSpecifiedTaskHolder.setMark(indirectFriendsInfoRequestHolder.uid);
		mUserInfoSpecifiedTaskHolder.buildMark();
		// 创建查询指定uid用户信息消息模板
		UserInfoSpecifiedSendModel mSendModel = new UserInfoSpecifiedSendModel(mUserInfoSpecifiedTaskHolder);
		mSendModel.setSelfId(mySnsUsers.get(0).userId);//uid
		mSendModel.setOtherIds(ids);//list 
		SendTaskRequestHolder mRequestHolder = new SendTaskRequestHolder();
		String sendJson = mSendModel.build();
		mRequestHolder.setMsg(sendJson);//message
		mRequestHolder.setTaskHolder(mTaskHolder);
		LogUtil.v(tag, mUserInfoSpecifiedTaskHolder.toString());
		// 调用connected service发送数据给服务器
		ConnectedServiceManager.send(mContext, mUserInfoSpecifiedTaskHolder, mRequestHolder, UserInfoSpecifiedSendModel.class);
		// 注册该任务执行器到服务任务管理器，即他对该任务推送的消息感兴趣
		ServiceTaskManager.register(this, mUserInfoSpecifiedTaskHolder);
	}

	@Override
	public void consume(ResponseHoldable result) {
		LogUtil.v(tag, "consume");
		// A result that matches neither holder is ignored. A bind-history result with no error
		// that is not a BindHistoryReceiveResponseHolder produces no callback, and this executor
		// stays registered.
		if (result.mTaskHolder.equals(mBindHistoryTaskHolder)) {
			if (result.errorCode != null) {
				// 错误
				ServiceTaskManager.unregister(this, mBindHistoryTaskHolder);
				IndirectFriendsInfoResponseHolder responseHolder = new IndirectFriendsInfoResponseHolder();
				responseHolder.setTaskHolder(mTaskHolder);

				// Reports only the error state; the result's errorCode is not copied into the
				// response.
				responseHolder.setResponseState(IndirectFriendsInfoResponseHolder.FLAG_RESPONSE_ERROR);
				mTaskCallBack.callBack(responseHolder);
			} else {
				// 正确返回响应
				if (result instanceof BindHistoryReceiveResponseHolder) {
					LogUtil.v(tag, "m:" + mTaskHolder.mark + " consume BindHistoryReceiveResponseHolder callback");
					// 取消注册
					ServiceTaskManager.unregister(this, mBindHistoryTaskHolder);
					BindHistoryReceiveResponseHolder mModel = (BindHistoryReceiveResponseHolder)result;
					// Only the list for the requested uid is used. A missing or empty list reports
					// FLAG_RESPONSE_ROUTEL_LIST_NULL and no users.
					ArrayList<SnsUserRSModel> userList = mModel.userMap.get(indirectFriendsInfoRequestHolder.uid);
					if (userList == null || userList.isEmpty()) {
						IndirectFriendsInfoResponseHolder responseHolder = new IndirectFriendsInfoResponseHolder();
						responseHolder.setTaskHolder(mTaskHolder);
						responseHolder.setResponseState(IndirectFriendsInfoResponseHolder.FLAG_RESPONSE_ROUTEL_LIST_NULL);
						mTaskCallBack.callBack(responseHolder);
					} else {
						IndirectFriendsInfoResponseHolder responseHolder = new IndirectFriendsInfoResponseHolder();
						responseHolder.setTaskHolder(mTaskHolder);

						ArrayList<SnsUserRSModel> tempUserList = new ArrayList<SnsUserRSModel>();
						// Own accounts are dropped by a case-insensitive uid match against every
						// entry of mySnsUsers. Entries with tempLocal 1 or 2 are inserted at index
						// 0, so they come first in reverse arrival order: a(0), b(1), c(2), d(0)
						// become c, b, a, d.
						for (SnsUserRSModel userRS : userList) {
							// 过滤掉自己
							boolean me = false;
							for(SnsUserModel user : mySnsUsers){
								if(user.userId.equalsIgnoreCase(userRS.userId)){
									me = true;
									break;
								}
							}
							if (me){
								continue;
							}
							if (userRS.tempLocal == 2 || userRS.tempLocal == 1) {
								tempUserList.add(0, userRS);// 排在最前
							} else {
								tempUserList.add(userRS);
							}
						}
						// If every entry was an own account, the list is empty, but the state is
						// still FLAG_RESPONSE_ROUTEL_LIST.
						responseHolder.setSnsRSUsers(tempUserList);

						responseHolder.setResponseState(IndirectFriendsInfoResponseHolder.FLAG_RESPONSE_ROUTEL_LIST);
						mTaskCallBack.callBack(responseHolder);
						indirectFriendsInfoResponseHolder.setUid(indirectFriendsInfoRequestHolder.uid);
					}
				}
			}
		} else if (result.mTaskHolder.equals(mUserInfoSpecifiedTaskHolder)) {
			// 取消注册
			ServiceTaskManager.unregister(this, mUserInfoSpecifiedTaskHolder);

			// The user-info holder is unregistered before any check, so at most one reply is
			// handled. On SOCKET_DISCONNECTED no callback is made. Any other error code falls
			// through to the type check, and a result of another type also produces no callback.
			if (result.errorCode != null && result.errorCode.equals("SOCKET_DISCONNECTED")) {
				// 断连了
			} else {
				if (result instanceof UserInfoSpecifiedReceiveResponseHolder) {
					UserInfoSpecifiedReceiveResponseHolder model = (UserInfoSpecifiedReceiveResponseHolder)result;
					// A null or empty user list is reported as FLAG_RESPONSE_USERINFO_FAILED.
					if (model.userList == null || model.userList.isEmpty()) {
						IndirectFriendsInfoResponseHolder responseHolder = new IndirectFriendsInfoResponseHolder();
						responseHolder.setTaskHolder(mTaskHolder);
						responseHolder.setResponseState(IndirectFriendsInfoResponseHolder.FLAG_RESPONSE_USERINFO_FAILED);
						mTaskCallBack.callBack(responseHolder);
					} else {
						// users collects only the subset that goes into the response. The database
						// update below still gets the full model.userList, including any trust
						// values copied in by this loop.
						ArrayList<SnsUserModel> users = new ArrayList<SnsUserModel>();
						// 从本地库补充信任度
						if (model.userList != null) {
							for (SnsUserModel user : model.userList) {
								// Only users with init -2 go into the response. Each of them takes
								// its trust from the local relation record when one exists.
								if (user.init == -2) {
									SnsUserRSModel myUserRS = ConnectedSqliteHelper.instance(mContext).querySnsUserRSModelByUid(user.userId);
									if (myUserRS != null) {
										user.trust = myUserRS.trust;
									}
									users.add(user);
								}
							}
						}

						// 更新数据
						ConnectedSqliteHelper.instance(mContext).updateIndirectSnsUsers(model.userList);

						IndirectFriendsInfoResponseHolder responseHolder = new IndirectFriendsInfoResponseHolder();
						responseHolder.setSnsUsers(users);
						responseHolder.setTaskHolder(mTaskHolder);
						responseHolder.setResponseState(IndirectFriendsInfoResponseHolder.FLAG_RESPONSE_USERINFO_SUCCESS);
						mTaskCallBack.callBack(responseHolder);
					}
				}
			}
		}

	}

}
