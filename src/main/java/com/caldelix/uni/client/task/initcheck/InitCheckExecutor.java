/*
 * Runs the startup check for the signed-in user. It loads the user's own social accounts and local
 * user from SQLite, asks the server for the trust list while the local user's trust flag is 0, and
 * asks for profile info on every friend not yet initialized. Each request is registered with
 * ServiceTaskManager under this executor before it is sent. Replies come back through consume,
 * which routes them by response type and task holder, writes results to the database, unregisters
 * the holder and reports to the TaskCallBack. run must set mContext and mTaskCallBack first,
 * because consume uses both.
 */
package com.caldelix.uni.client.task.initcheck;

import android.content.Context;

import com.caldelix.uni.client.socket.model.action.localUser.protect.ProtectedReceiveResponseHolder;
import com.caldelix.uni.client.socket.model.action.localUser.protect.ProtectedTaskHolder;
import com.caldelix.uni.client.socket.model.action.trust.trustlist.TrustListReceiveResponseHolder;
import com.caldelix.uni.client.socket.model.action.trust.trustlist.TrustListSendModel;
import com.caldelix.uni.client.socket.model.action.trust.trustlist.TrustListTaskHolder;
import com.caldelix.uni.client.socket.model.action.userinfo.specified.UserInfoSpecifiedReceiveResponseHolder;
import com.caldelix.uni.client.socket.model.action.userinfo.specified.UserInfoSpecifiedSendModel;
import com.caldelix.uni.client.socket.model.action.userinfo.specified.UserInfoSpecifiedTaskHolder;
import com.caldelix.uni.client.socket.send.SendTaskRequestHolder;
import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.client.store.db.model.LocalUserModel;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.client.task.init.InitTaskResponseHolder;
import com.caldelix.uni.client.task.polling.PollingTaskHolder;
import com.caldelix.uni.client.task.polling.PollingTaskResponseHolder;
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

public class InitCheckExecutor extends TaskExecutable implements ResultConsumer {
	private final String tag = getClass().getSimpleName();

	/**
	 * Set in run and read later by consume when replies arrive on their own.
	 */
	private Context mContext;
	private TaskCallBack mTaskCallBack;
	/**
	 * Filled in run. queryFriendUninitedUserInfo uses index 0 as the self id, so that path needs
	 * at least one stored row.
	 */
	private ArrayList<SnsUserModel> myUsers;  // 我的约车用户（手机）(第一个是默认当前用户)

	/**
	 * Holder of the friend-info request. consume compares each incoming holder to it with equals
	 * to pick the reply branch. It stays null when there are no uninitialized friends.
	 */
	private UserInfoSpecifiedTaskHolder mFriendsUserInfoSpecifiedTaskHolder;
	private ProtectedTaskHolder mProtectedTaskHolder;
	private UserInfoSpecifiedTaskHolder mLocalUserInfoSpecifiedTaskHolder;
	
	
	public InitCheckExecutor(RequestHoldable requestHoldable, TaskHolder taskHolder) {
		super(requestHoldable, taskHolder);
	}

	@Override
	public ResponseHoldable run(Context context, TaskCallBack taskCallBack) {
		LogUtil.v(tag, "run");
		mContext = context;
		mTaskCallBack = taskCallBack;

        // 获取所有用户
        myUsers = ConnectedSqliteHelper.instance(mContext).queryMySnsUsers();

        // 0.获取信任用户列表
        LocalUserModel localUser = ConnectedSqliteHelper.instance(mContext).queryMyLocalUsers();
        // The trust list is fetched only while the stored flag is 0. consume writes 1 after a
        // non-error trust reply, so later runs skip this request.
        if(localUser.initTrust == 0){
            requestTrustContacts();
        }

        // 1. 更新所有未初始化用户信息（好友）
        queryFriendUninitedUserInfo();
        
		// Nothing is returned here; all results reach the caller later through mTaskCallBack from
		// consume.
		return null;
	}

    /**
     * 获取信任用户
     */
    private void requestTrustContacts() {
        TrustListTaskHolder taskHolder = new TrustListTaskHolder();
        TrustListSendModel mSendModel = new TrustListSendModel(taskHolder);
        SendTaskRequestHolder sendTaskRequestHolder = new SendTaskRequestHolder();
        sendTaskRequestHolder.setMsg(mSendModel.build());
        sendTaskRequestHolder.setTaskHolder(taskHolder);

        // Registers this executor as the consumer for the trust-list holder; consume unregisters
        // it when the reply is handled.
        ServiceTaskManager.register(this, taskHolder);
        ConnectedServiceManager.send(mContext, taskHolder, sendTaskRequestHolder, UserInfoSpecifiedSendModel.class);
    }

	/**
	 * 所有未初始化好友信息用户
	 */
	private void queryFriendUninitedUserInfo() {
		// An empty id list sends nothing and leaves mFriendsUserInfoSpecifiedTaskHolder null.
		ArrayList<String> list = ConnectedSqliteHelper.instance(mContext).queryUninitFriendIds();
		if (!list.isEmpty()) {
			mFriendsUserInfoSpecifiedTaskHolder = new UserInfoSpecifiedTaskHolder();
			mFriendsUserInfoSpecifiedTaskHolder.setServiceTask(true);
			mFriendsUserInfoSpecifiedTaskHolder.setMark("init_uninit_friends");
			mFriendsUserInfoSpecifiedTaskHolder.buildMark();

			UserInfoSpecifiedSendModel mSendModel = new UserInfoSpecifiedSendModel(mFriendsUserInfoSpecifiedTaskHolder);
			// Registered before the send so the reply for this holder reaches consume.
			ServiceTaskManager.register(this, mFriendsUserInfoSpecifiedTaskHolder);

			// The first stored user is sent as the requesting self id.
			mSendModel.setSelfId(myUsers.get(0).userId);
			mSendModel.setOtherIds(list);

			SendTaskRequestHolder sendTaskRequestHolder = new SendTaskRequestHolder();
			sendTaskRequestHolder.setMsg(mSendModel.build());
			sendTaskRequestHolder.setTaskHolder(mFriendsUserInfoSpecifiedTaskHolder);
			ConnectedServiceManager.send(mContext, mFriendsUserInfoSpecifiedTaskHolder, sendTaskRequestHolder, UserInfoSpecifiedSendModel.class);
		}
	}

	@Override
	public void consume(ResponseHoldable responseHoldable) {
		// Catches any user-info reply whose holder is not the friend request's holder. When that
		// holder is null, equals returns false, so every user-info reply lands here.
		if (responseHoldable instanceof UserInfoSpecifiedReceiveResponseHolder &&
				!responseHoldable.mTaskHolder.equals(mFriendsUserInfoSpecifiedTaskHolder)) {
			// A SOCKET_DISCONNECTED reply changes nothing and leaves the holder registered. Any
			// other reply, even one with a different error code, unregisters it and stores users
			// only when the list is non-empty.
			if (responseHoldable.errorCode != null &&
					responseHoldable.errorCode.equals("SOCKET_DISCONNECTED")) {
				// Nothing
			} else {
				ServiceTaskManager.unregister(this, responseHoldable.mTaskHolder);

				UserInfoSpecifiedReceiveResponseHolder mHolder = (UserInfoSpecifiedReceiveResponseHolder) responseHoldable;
				if (mHolder.userList!=null && mHolder.userList.size()>0)
					ConnectedSqliteHelper.instance(mContext).updateSnsUserInfos(mHolder.userList);
			}
			
		} else if (mFriendsUserInfoSpecifiedTaskHolder!=null &&
				responseHoldable.mTaskHolder.equals(mFriendsUserInfoSpecifiedTaskHolder)) {
			// For the friend holder, only user-info replies are handled; a reply of any other type
			// is ignored and the holder stays registered.
			if (responseHoldable.errorCode != null &&
					responseHoldable.errorCode.equals("SOCKET_DISCONNECTED")) {
				// Nothing
			} else if (responseHoldable instanceof UserInfoSpecifiedReceiveResponseHolder) { 
				ServiceTaskManager.unregister(this, mFriendsUserInfoSpecifiedTaskHolder);

				UserInfoSpecifiedReceiveResponseHolder mHolder = (UserInfoSpecifiedReceiveResponseHolder) responseHoldable;
				if (mHolder.userList!=null && !mHolder.userList.isEmpty()) {
					// 更新好友信息
					ConnectedSqliteHelper.instance(mContext).updateSnsUserInfos(mHolder.userList);
					
					// 发起Polling 上报好友信息
					PollingTaskResponseHolder pollingResponseHolder = new PollingTaskResponseHolder();
					PollingTaskHolder pollingTaskHolder = new PollingTaskHolder();
					pollingResponseHolder.setTaskHolder(pollingTaskHolder);
					
					// Only users with a non-null userName go through addUser, but setUser gets the
					// full list. For example, with 3 users where one has a null name, addUser runs
					// twice and setUser still gets all 3.
					int listSize = mHolder.userList.size();
					for (int i=0; i<listSize; i++) {
						if (mHolder.userList.get(i).userName != null)
							pollingResponseHolder.addUser(mHolder.userList.get(i));
					}
					pollingResponseHolder.setUser(mHolder.userList);
					pollingResponseHolder.setResponseState(PollingTaskResponseHolder.FLAG_RESPONSE_INIT_USERINFO);
					// Reports the stored friend info to the caller as a polling response flagged
					// as initial user info.
					mTaskCallBack.callBack(pollingResponseHolder);
				}
			}
		} else if (responseHoldable.mTaskHolder.equals(mProtectedTaskHolder)) {
			if (responseHoldable.errorCode != null &&
					responseHoldable.errorCode.equals("SOCKET_DISCONNECTED")) {
				// Nothing
			} else {
				ServiceTaskManager.unregister(this, mProtectedTaskHolder);

				ProtectedReceiveResponseHolder mHolder = (ProtectedReceiveResponseHolder) responseHoldable;
				if (mHolder.localUsers!=null && mHolder.localUsers.size()>0)
					ConnectedSqliteHelper.instance(mContext).updateLocalUserInfos(mHolder.localUsers);
			}
		} else if (responseHoldable instanceof TrustListReceiveResponseHolder) {
            // An error reply stores nothing and leaves trust init undone. Any other trust-list
            // response counts as done.
            ServiceTaskManager.unregister(this, responseHoldable.mTaskHolder);
            if (responseHoldable.errorCode != null) {
                return;
            }
            TrustListReceiveResponseHolder mHolder = (TrustListReceiveResponseHolder)responseHoldable;
            // Users are inserted as normal social users before their trust relations are inserted.
            // A null or empty list skips both inserts.
            if (mHolder.userModels!=null && !mHolder.userModels.isEmpty()) {
                ConnectedSqliteHelper.instance(mContext).insertNormalSnsUserInfos(mHolder.userModels);
                ConnectedSqliteHelper.instance(mContext).insertTrustSnsUserRSs(mHolder.userModels);
            }
            ConnectedSqliteHelper.instance(mContext).updateMyTrustInit(1);

            InitTaskResponseHolder mResponseHolder = new InitTaskResponseHolder();
            mResponseHolder.setResponseState(InitTaskResponseHolder.FLAG_RESPONSE_TRUST_LIST);
            // The state is reported under this executor's own task holder, not the trust-list
            // holder.
            mResponseHolder.setTaskHolder(mTaskHolder);
            mTaskCallBack.callBack(mResponseHolder);
        }
	}

}
