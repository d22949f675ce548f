/*
 * Drives the startup sync of the local user's linked social accounts. run reads the local user
 * row: on first launch it requests the trust list, whose reply stores the trust flag and then
 * calls check; otherwise it calls check directly. check uses each stored account's init bits to
 * sort it into ids that need a route list and ids that need user info, then sends one request per
 * id. consume gets every reply this executor registered for with ServiceTaskManager, writes the
 * results through ConnectedSqliteHelper and reports progress as InitTaskResponseHolder states. It
 * sends the inited message when a reply clears the pending work or a route reply comes back empty.
 */
package com.caldelix.uni.client.task.init;

import android.content.Context;

import com.caldelix.uni.client.socket.model.action.queryhistory.bindhistory.BindHistoryReceiveResponseHolder;
import com.caldelix.uni.client.socket.model.action.queryhistory.bindhistory.BindHistorySendModel;
import com.caldelix.uni.client.socket.model.action.queryhistory.bindhistory.BindHistoryTaskHolder;
import com.caldelix.uni.client.socket.model.action.trust.trustlist.TrustListReceiveResponseHolder;
import com.caldelix.uni.client.socket.model.action.trust.trustlist.TrustListSendModel;
import com.caldelix.uni.client.socket.model.action.trust.trustlist.TrustListTaskHolder;
import com.caldelix.uni.client.socket.model.action.userinfo.specified.UserInfoSpecifiedReceiveResponseHolder;
import com.caldelix.uni.client.socket.model.action.userinfo.specified.UserInfoSpecifiedSendModel;
import com.caldelix.uni.client.socket.model.action.userinfo.whole.UserInfoWholeReceiveResponseHolder;
import com.caldelix.uni.client.socket.model.action.userinfo.whole.UserInfoWholeSendModel;
import com.caldelix.uni.client.socket.model.action.userinfo.whole.UserInfoWholeTaskHolder;
import com.caldelix.uni.client.socket.send.SendTaskRequestHolder;
import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.client.store.db.model.LocalUserModel;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.client.store.db.model.SnsUserRSModel;
import com.caldelix.uni.client.task.inited.InitedTaskHolder;
import com.caldelix.uni.client.task.inited.InitedTaskResponseHolder;
import com.caldelix.uni.service.ConnectedServiceManager;
import com.caldelix.uni.service.ResultConsumer;
import com.caldelix.uni.service.ServiceTaskManager;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.TaskExecutable;
import com.caldelix.uni.service.holder.RequestHoldable;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;
import com.prinolix.utils.AppUtils;
import com.prinolix.utils.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public class InitExecutor extends TaskExecutable implements ResultConsumer{

	/**
	 * run sets this field and mTaskCallBack, and every reply handler in consume uses them, so
	 * replies must only arrive after run has been called.
	 */
	private Context mContext;
	
	private TaskCallBack mTaskCallBack;
	
	private final String tag = getClass().getSimpleName();
	
	/**
	 * Holds the ids that check sent for a route list and that have not yet shown up as a key in a
	 * bind history reply.
	 */
	private ArrayList<String> routeRequestList = new ArrayList<String>();
	
	/**
	 * Ids whose route list is loaded but whose user info is not. After a user info response leaves
	 * this list and routeRequestList empty, sendInited is called.
	 */
	private ArrayList<String> userinfoRequestList = new ArrayList<String>();
	
	public InitExecutor(RequestHoldable requestHoldable, TaskHolder taskHolder) {
		super(requestHoldable, taskHolder);
	}

	/**
	 * Returns null at once, because every result goes out later through callBack as replies reach
	 * consume.
	 */
	@Override
	public ResponseHoldable run(Context context, TaskCallBack callBack) {
		mContext = context;
		mTaskCallBack = callBack;
		LocalUserModel model = ConnectedSqliteHelper.instance(mContext).queryMyLocalUsers();
		// An initTrust of 0 means the trust list has not been stored yet; the trust reply in
		// consume sets it to 1 through updateMyTrustInit.
		if (model.initTrust == 0) {
			requestTrustContacts();
		} else {
			check();
		}
		return null;
	}

	private void check() {
		ArrayList<SnsUserModel> snsUserModels = ConnectedSqliteHelper.instance(mContext).queryMyLocalSnsUsers();
		// When there are no stored social accounts, nothing is requested and check sends no inited
		// message.
		if (null == snsUserModels || snsUserModels.size() < 1) {
			return;
		}
		for (SnsUserModel model : snsUserModels) {
			LogUtil.v(tag, "uid " + model.userId);
			LogUtil.v(tag, "selfInit " + model.selfInit);
			// init bit 1: route list loaded, bit 2: user info loaded
			boolean selfInit = AppUtils.checkInit(model.selfInit, 1);
			// An account without its route list goes only to the route phase, and its user info is
			// requested later, once its route reply arrives. For example, bit 1 set with bit 2
			// clear queues a user info request, while both bits set queue nothing.
			if (!selfInit) {
				routeRequestList.add(model.userId);
			} else {
				boolean snsInit = AppUtils.checkInit(model.selfInit, 2);
				if (!snsInit) {
					userinfoRequestList.add(model.userId);
				}
			}
		}
		
		if (null != routeRequestList) {
			LogUtil.v(tag, "routeRequestList not null");
			for (String route : routeRequestList) {
				LogUtil.v(tag, "route " + route);
			}
		} else {
			LogUtil.v(tag, "routeRequestList null");
		}
		if (null != userinfoRequestList) {
			LogUtil.v(tag, "userinfoRequestList not null");
			for (String user : userinfoRequestList) {
				LogUtil.v(tag, "user " + user);
			}
		} else {
			LogUtil.v(tag, "userinfoRequestList null");
		}
		// Each phase first reports its request state to the caller and then sends one request per
		// id; both phases can start in the same call to check.
		if (routeRequestList.size() > 0) {
			InitTaskResponseHolder mResponseHolder = new InitTaskResponseHolder();
			mResponseHolder.setResponseState(InitTaskResponseHolder.FLAG_REQUEST_ROUTELIST);
	        mResponseHolder.setTaskHolder(mTaskHolder);
	        mTaskCallBack.callBack(mResponseHolder);
			queryHistoryList(routeRequestList);
		}
		if (userinfoRequestList.size() > 0) {
			InitTaskResponseHolder mResponseHolder = new InitTaskResponseHolder();
			mResponseHolder.setResponseState(InitTaskResponseHolder.FLAG_REQUEST_USERINFOS);
	        mResponseHolder.setTaskHolder(mTaskHolder);
	        mTaskCallBack.callBack(mResponseHolder);
			queryOtherUserInfo(userinfoRequestList);
		}
	}
	
	private void requestTrustContacts() {
		TrustListTaskHolder mTaskHolder = new TrustListTaskHolder();
		TrustListSendModel mSendModel = new TrustListSendModel(mTaskHolder);
		SendTaskRequestHolder mRequestHolder = new SendTaskRequestHolder();
		mRequestHolder.setMsg(mSendModel.build());
		mRequestHolder.setTaskHolder(mTaskHolder);
		ConnectedServiceManager.send(mContext, mTaskHolder, mRequestHolder, UserInfoSpecifiedSendModel.class);
		ServiceTaskManager.register(this, mTaskHolder);
	}
	
	/**
	 * Each id gets its own bind history task whose mark is that id, and consume later reads the
	 * mark back from the reply's task holder. Registering this executor is what routes the reply
	 * to consume.
	 */
	private void queryHistoryList(ArrayList<String> queryUsers) {
		for (String id : queryUsers) {
			BindHistoryTaskHolder mBindHistoryTaskHolder = new BindHistoryTaskHolder("friends");
			mBindHistoryTaskHolder.setServiceTask(true);
			mBindHistoryTaskHolder.setMark(id);
			mBindHistoryTaskHolder.buildMark();
			BindHistorySendModel mSendModel = new BindHistorySendModel(mBindHistoryTaskHolder);
			mSendModel.setSelf(id);
			SendTaskRequestHolder mRequestHolder = new SendTaskRequestHolder();
			mRequestHolder.setTaskHolder(mBindHistoryTaskHolder);
			mRequestHolder.setMsg(mSendModel);
			ConnectedServiceManager.send(mContext, mBindHistoryTaskHolder, mRequestHolder, BindHistorySendModel.class);
			ServiceTaskManager.register(this, mBindHistoryTaskHolder);
		}
	}
	
	/**
	 * Follows the same pattern for whole user info: one task per id, marked with the id and
	 * registered so that its reply reaches consume.
	 */
	private void queryOtherUserInfo(ArrayList<String> queryUsers) {
		for (String id : queryUsers) {
			UserInfoWholeTaskHolder mUserInfoWholeTaskHolder = new UserInfoWholeTaskHolder();
			mUserInfoWholeTaskHolder.setServiceTask(true);
			mUserInfoWholeTaskHolder.setMark(id);
			mUserInfoWholeTaskHolder.buildMark();
			UserInfoWholeSendModel mSendModel = new UserInfoWholeSendModel(mUserInfoWholeTaskHolder);
			mSendModel.addSelfId(id);
			SendTaskRequestHolder mRequestHolder = new SendTaskRequestHolder();
			mRequestHolder.setMsg(mSendModel.build());
			mRequestHolder.setTaskHolder(mUserInfoWholeTaskHolder);
			ConnectedServiceManager.send(mContext, mUserInfoWholeTaskHolder, mRequestHolder, UserInfoSpecifiedSendModel.class);
			ServiceTaskManager.register(this, mUserInfoWholeTaskHolder);
		}
	}
	
	/**
	 * This single-id form is used from consume once a route reply has been stored for that id.
	 */
	private void queryOtherUserInfo(String queryUser) {
		UserInfoWholeTaskHolder mUserInfoWholeTaskHolder = new UserInfoWholeTaskHolder();
		mUserInfoWholeTaskHolder.setServiceTask(true);
		mUserInfoWholeTaskHolder.setMark(queryUser);
		mUserInfoWholeTaskHolder.buildMark();
		UserInfoWholeSendModel mSendModel = new UserInfoWholeSendModel(mUserInfoWholeTaskHolder);
		mSendModel.addSelfId(queryUser);
		SendTaskRequestHolder mRequestHolder = new SendTaskRequestHolder();
		mRequestHolder.setMsg(mSendModel.build());
		mRequestHolder.setTaskHolder(mUserInfoWholeTaskHolder);
		ConnectedServiceManager.send(mContext, mUserInfoWholeTaskHolder, mRequestHolder, UserInfoSpecifiedSendModel.class);
		ServiceTaskManager.register(this, mUserInfoWholeTaskHolder);
	}
	
	/**
	 * The message carries a new InitedTaskHolder rather than this executor's mTaskHolder.
	 */
	private void sendInited() {
		InitedTaskResponseHolder mHolder = new InitedTaskResponseHolder();
		mHolder.setTaskHolder(new InitedTaskHolder());
		mTaskCallBack.callBack(mHolder);
	}
	
	@Override
	public void consume(ResponseHoldable holder) {
		// In a bind history reply, the keys of userMap are the accounts whose route lists came
		// back.
		if (holder instanceof BindHistoryReceiveResponseHolder) {
			// When the socket is lost, the task is only unregistered, and its id stays in
			// routeRequestList.
			if (null != holder.errorCode && holder.errorCode.equals("SOCKET_DISCONNECTED")) {
				ServiceTaskManager.unregister(this, holder.mTaskHolder);
				return;
			}
			BindHistoryReceiveResponseHolder mModel = (BindHistoryReceiveResponseHolder)holder;
                ServiceTaskManager.unregister(this, mModel.mTaskHolder);
            if (null != mModel.userMap && !mModel.userMap.isEmpty()) {
            	ArrayList<SnsUserModel> snsUserModels = new ArrayList<SnsUserModel>();
            	ArrayList<String> ids = new ArrayList<String>();
            	ArrayList<Integer> inits = new ArrayList<Integer>();
            	Iterator<String> it = mModel.userMap.keySet().iterator();
            	String superId;
            	while(it.hasNext()) {
            		superId = it.next();
            		if (routeRequestList.contains(superId)) {
            			routeRequestList.remove(superId);
            		}
            		ArrayList<SnsUserRSModel> rsUsers = mModel.userMap.get(superId);
            		// An empty route list for a key reports FLAG_RESPONSE_ROUTELIST_NULL with that
            		// superId and then leaves consume. This skips any later keys, the database
            		// writes for them and the user info request.
            		if (null == rsUsers || rsUsers.isEmpty()) {
    		    		InitTaskResponseHolder mResponseHolder = new InitTaskResponseHolder();
    		    		mResponseHolder.setResponseState(InitTaskResponseHolder.FLAG_RESPONSE_ROUTELIST_NULL);
    		    		mResponseHolder.setTaskHolder(mTaskHolder);
    		    		mResponseHolder.setSuperId(superId);
    		    		mTaskCallBack.callBack(mResponseHolder);
    		    		return;
            		}
            		int size = rsUsers.size();
            		SnsUserRSModel snsUserRSModel;
            		SnsUserModel snsUserModel;
            		// Each route entry becomes an SnsUserModel with an init of -1 and a platform
            		// taken from its id, and it is stored together with the relation rows.
            		for (int i = 0; i < size; i++) {
            			snsUserModel = new SnsUserModel();
            			snsUserRSModel = rsUsers.get(i);
            			snsUserModel.setUserId(snsUserRSModel.userId);
            			snsUserModel.setPlatform(AppUtils.getPlatform(snsUserRSModel.userId));
            			snsUserModel.setInit(-1);
            			snsUserModels.add(snsUserModel);
            		}
            		// ids and inits line up by index for updateSnsUsersSelfInit.
            		ids.add(superId);
            		inits.add(6);
            		ConnectedSqliteHelper.instance(mContext).updateOrInsertSnsUsersRoute(snsUserModels);
            		ConnectedSqliteHelper.instance(mContext).insertOrUpdateSnsUserRSs(rsUsers);
            	}
            	if (ids.isEmpty()) {
		    		InitTaskResponseHolder mResponseHolder = new InitTaskResponseHolder();
		    		mResponseHolder.setResponseState(InitTaskResponseHolder.FLAG_RESPONSE_ROUTELIST_NULL);
		    		mResponseHolder.setTaskHolder(mTaskHolder);
		    		mTaskCallBack.callBack(mResponseHolder);
		    		sendInited();
		    		return;
            	}
            	
                // The user info request takes the task's mark, which is the id set in
                // queryHistoryList, and adds it to userinfoRequestList so that its reply can end
                // the pending work.
                userinfoRequestList.add(mModel.mTaskHolder.mark);
                queryOtherUserInfo(mModel.mTaskHolder.mark);
                ConnectedSqliteHelper.instance(mContext).updateSnsUsersSelfInit(ids, inits);
                InitTaskResponseHolder mResponseHolder = new InitTaskResponseHolder();
                mResponseHolder.setResponseState(InitTaskResponseHolder.FLAG_RESPONSE_ROUTELIST);
                mResponseHolder.setTaskHolder(mTaskHolder);
                mTaskCallBack.callBack(mResponseHolder);
            } else {
            	InitTaskResponseHolder mResponseHolder = new InitTaskResponseHolder();
            	mResponseHolder.setResponseState(InitTaskResponseHolder.FLAG_RESPONSE_ROUTELIST_NULL);
            	mResponseHolder.setTaskHolder(mTaskHolder);
            	mTaskCallBack.callBack(mResponseHolder);
            	sendInited();
            }
		} else if (holder instanceof UserInfoWholeReceiveResponseHolder) {
			// In a whole user info reply, each key is an account id and its value holds the user
			// infos for that account.
			UserInfoWholeReceiveResponseHolder mModel = (UserInfoWholeReceiveResponseHolder)holder;
			ServiceTaskManager.unregister(this, mModel.mTaskHolder);
			if (null != mModel.snsUsermodelValues) {
				Set<String> keySet = mModel.snsUsermodelValues.keySet();
				int init = 0;
				// removed becomes true only if a key was pending. For example, with pending user
				// info [a, b] and an empty route list, a reply for a leaves [b] and sends nothing,
				// and b's reply then sends inited.
				boolean removed = false;
				for (Iterator<String> i = keySet.iterator(); i.hasNext(); ) {
					String superUserId = i.next();
					// Reads the stored init value and sets bit 2 on it, which keeps bit 1 from the
					// route phase.
					init = AppUtils.setInit(true, ConnectedSqliteHelper.instance(mContext).querySnsUserSelfInit(superUserId), 2);
					ConnectedSqliteHelper.instance(mContext).updateSnsUserSelfInit(superUserId, init);
					ConnectedSqliteHelper.instance(mContext).insertNormalSnsUserInfos(mModel.snsUsermodelValues.get(superUserId));
					InitTaskResponseHolder mResponseHolder = new InitTaskResponseHolder();
					mResponseHolder.setResponseState(InitTaskResponseHolder.FLAG_RESPONSE_USERINFOS);
					mResponseHolder.setTaskHolder(mTaskHolder);
					mResponseHolder.setSuperId(superUserId);
		    		mTaskCallBack.callBack(mResponseHolder);
		    		if (userinfoRequestList.contains(superUserId)) {
		    			userinfoRequestList.remove(superUserId);
		    			removed = true;
		    		}
				}
				// Checked once per response, so inited is sent only when this response empties
				// the pending lists.
				if (removed && userinfoRequestList.isEmpty() && routeRequestList.isEmpty()) {
					sendInited();
				}
			}
			
		} else if (holder instanceof UserInfoSpecifiedReceiveResponseHolder) {
			// Specified user info replies are only stored and never touch either pending list;
			// when the socket is lost, this returns before unregistering.
			if (null != holder.errorCode && holder.errorCode.equals("SOCKET_DISCONNECTED")) {
				return;
			}
			UserInfoSpecifiedReceiveResponseHolder mHolder = (UserInfoSpecifiedReceiveResponseHolder) holder;
			ServiceTaskManager.unregister(this, mHolder.mTaskHolder);
			if (null != mHolder.userList && mHolder.userList.size() > 0) {
				ConnectedSqliteHelper.instance(mContext).insertNormalSnsUserInfos(mHolder.userList);
			}
		} else if(holder instanceof TrustListReceiveResponseHolder){
			// Trust users are stored both as user info and as trust relation rows. The trust flag
			// is set even when the list is empty, so the trust list is not requested again. An
			// error reply stores nothing and leaves the flag unset.
			ServiceTaskManager.unregister(this, holder.mTaskHolder);
			if (null != holder.errorCode) {
				return;
			}
			TrustListReceiveResponseHolder mHolder = (TrustListReceiveResponseHolder)holder;
			if (null != mHolder.userModels && !mHolder.userModels.isEmpty()) {
				ConnectedSqliteHelper.instance(mContext).insertNormalSnsUserInfos(mHolder.userModels);
				ConnectedSqliteHelper.instance(mContext).insertTrustSnsUserRSs(mHolder.userModels);
			}
			// check runs after the trust flag is stored and the caller has been told, so a first
			// launch goes on into the same route and user info phases as later launches.
			ConnectedSqliteHelper.instance(mContext).updateMyTrustInit(1);
            InitTaskResponseHolder mResponseHolder = new InitTaskResponseHolder();
            mResponseHolder.setResponseState(InitTaskResponseHolder.FLAG_RESPONSE_TRUST_LIST);
            mResponseHolder.setTaskHolder(mTaskHolder);
            mTaskCallBack.callBack(mResponseHolder);
            check();
		}
	}


}
