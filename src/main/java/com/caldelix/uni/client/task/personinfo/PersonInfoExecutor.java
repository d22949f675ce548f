/*
 * Looks up a user by uid and reports what it finds to the caller in stages through TaskCallBack
 * rather than through the return value. run first reports the relation type from the local
 * database, then sends a locale account request. consume receives each reply and starts the next
 * request: a specified user info request, then a friends info request. The task holders held in
 * fields route each reply, and every step needs myUsers to hold at least one account. Any reply
 * with an error code ends the chain with FLAG_RESPONSE_ERROR.
 */
package com.caldelix.uni.client.task.personinfo;

import android.content.Context;

import com.caldelix.uni.client.socket.model.action.account.localeaccount.LocaleAccountReceiveResponseHolder;
import com.caldelix.uni.client.socket.model.action.account.localeaccount.LocaleAccountSendModel;
import com.caldelix.uni.client.socket.model.action.account.localeaccount.LocaleAccountTaskHolder;
import com.caldelix.uni.client.socket.model.action.querypersonalinfo.info.InfoReceiveResponseHolder;
import com.caldelix.uni.client.socket.model.action.querypersonalinfo.info.InfoSendModel;
import com.caldelix.uni.client.socket.model.action.querypersonalinfo.info.InfoTaskHolder;
import com.caldelix.uni.client.socket.model.action.routelist.count.CountSendModel;
import com.caldelix.uni.client.socket.model.action.userinfo.specified.UserInfoSpecifiedReceiveResponseHolder;
import com.caldelix.uni.client.socket.model.action.userinfo.specified.UserInfoSpecifiedSendModel;
import com.caldelix.uni.client.socket.model.action.userinfo.specified.UserInfoSpecifiedTaskHolder;
import com.caldelix.uni.client.socket.send.SendTaskRequestHolder;
import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.client.store.db.model.LocalPhotoModel;
import com.caldelix.uni.client.store.db.model.LocalUserModel;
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

import java.util.ArrayList;

public class PersonInfoExecutor extends TaskExecutable implements ResultConsumer {

	private final String tag = getClass().getSimpleName();

	private Context mContext;

	private PersonInfoTaskRequestHolder personInfoTaskRequestHolder;

	private PersonInfoResponseHolder personInfoResponseHolder;

	private TaskCallBack mTaskCallBack;

	private InfoTaskHolder mInfoTaskHolder;

	private UserInfoSpecifiedTaskHolder mUserInfoSpecifiedTaskHolder;

	private LocaleAccountTaskHolder mLocaleAccountTaskHolder;

	private LocalUserModel mLocalUserModel;

	private ArrayList<LocalPhotoModel> photos = null;

	/**
	 * Holds the id list of the last request built, and is replaced each time a request is sent.
	 */
	private ArrayList<String> ids;
	private ArrayList<SnsUserModel> users;
	/**
	 * Filled in run; get(0) supplies the sender id for every request, so this list must not be
	 * empty.
	 */
	private ArrayList<SnsUserModel> myUsers = null;
	/**
	 * Local relation record of the queried uid, or null, used later to copy friend, self and trust
	 * onto the fetched user.
	 */
	private SnsUserRSModel masterUserRS = null;

	/**
	 * 请求顺序 0 特定查询 1 普通查询
	 */
	private int reqStep = 0;

	public PersonInfoExecutor(RequestHoldable requestHoldable,
			TaskHolder taskHolder) {
		super(requestHoldable, taskHolder);
	}

	/**
	 * Returns null because results go through taskCallBack: the user state first, then the users
	 * list and the friends list as replies come in through consume.
	 */
	@Override
	public ResponseHoldable run(Context context, TaskCallBack taskCallBack) {
		this.mContext = context;
		this.mTaskCallBack = taskCallBack;
		personInfoTaskRequestHolder = (PersonInfoTaskRequestHolder) mRequestHoldable;
		personInfoResponseHolder = new PersonInfoResponseHolder();
		// 设置taskholder
		personInfoResponseHolder.setTaskHolder(mTaskHolder);
		// 查询用户
		masterUserRS = ConnectedSqliteHelper.instance(context)
				.querySnsUserRSModelByUid(personInfoTaskRequestHolder.uid);
		myUsers = ConnectedSqliteHelper.instance(context).queryMySnsUsers();

		LogUtil.v(tag, "otherId : " + personInfoTaskRequestHolder.uid);
		SnsUserRSModel uModel = ConnectedSqliteHelper.instance(mContext)
				.querySnsUserRSModelByUid(personInfoTaskRequestHolder.uid);
		// Type is 1 only when the uid has a stored relation record and one of my accounts on the
		// same platform (compared ignoring case) has a nonzero friend value. It is 2 in every
		// other case, including a uid with no record.
		if (uModel != null) {
			boolean isMyFriend = false;
			for (SnsUserModel user : myUsers) {
				if (user.platform.equalsIgnoreCase(uModel.platform)) {
					if (user.friend != 0) {
						isMyFriend = true;
						break;
					}
				}
			}
			if (isMyFriend) {
				personInfoResponseHolder.type = 1;
			} else {
				personInfoResponseHolder.type = 2;
			}
		} else {
			personInfoResponseHolder.type = 2;
		}
		// The state callback is sent before any network request, so the caller learns the relation
		// type before any server data arrives.
		personInfoResponseHolder.responseState = PersonInfoResponseHolder.FLAG_REQUEST_USER_STATE;
		taskCallBack.callBack(personInfoResponseHolder);

		ids = new ArrayList<String>();
		ids.add(personInfoTaskRequestHolder.uid);
		// Starts the reply chain, and consume takes over from here.
		requestLocalrs(personInfoTaskRequestHolder.uid);
		return null;
	}

	/**
	 * 请求本地账号数据
	 * 
	 * @param id
	 */
	private void requestLocalrs(String id) {
		// taskHolder
		mLocaleAccountTaskHolder = new LocaleAccountTaskHolder();
		// Mark is set from the queried id and built before the send model reads the holder.
		mLocaleAccountTaskHolder.setServiceTask(true);
		mLocaleAccountTaskHolder.setMark(id);
		mLocaleAccountTaskHolder.buildMark();
		// sendmodel
		LocaleAccountSendModel mSendModel = new LocaleAccountSendModel(
				mLocaleAccountTaskHolder);
		ids = new ArrayList<String>();
		ids.add(id);
		mSendModel.setOtherIds(ids);
		mSendModel.setMyself(false);
		// Throws if myUsers is empty, since this is the sender id.
		mSendModel.setMeId(myUsers.get(0).userId);
		// sendrequest hodler
		SendTaskRequestHolder mRequestHolder = new SendTaskRequestHolder();
		mRequestHolder.setMsg(mSendModel.build());
		// The request carries this executor's own task holder, while the send and the consumer
		// registration use the locale account holder that consume matches against.
		mRequestHolder.setTaskHolder(mTaskHolder);
		// send
		ConnectedServiceManager.send(mContext, mLocaleAccountTaskHolder,
				mRequestHolder, LocaleAccountSendModel.class);
		// register consumer
		ServiceTaskManager.register(this, mLocaleAccountTaskHolder);
	}

	/**
	 * Asks for the friends of the given user under the "friendsInfo" holder, and the reply is
	 * handled in consume's mInfoTaskHolder branch as FLAG_REQUEST_FRIEND_USERS_OK.
	 */
	private void requestFriendsInfo(String id) {
		// taskHolder
		mInfoTaskHolder = new InfoTaskHolder("friendsInfo");
		mInfoTaskHolder.setServiceTask(true);
		mInfoTaskHolder.setMark(id);
		mInfoTaskHolder.buildMark();
		// sendmodel
		InfoSendModel mSendModel = new InfoSendModel(mInfoTaskHolder);
		ids = new ArrayList<String>();
		ids.add(id);
		mSendModel.setOtherIds(ids);
		mSendModel.setSelf(false);
		mSendModel.setSelf(myUsers.get(0).userId);
		// sendrequest hodler
		SendTaskRequestHolder mRequestHolder = new SendTaskRequestHolder();
		mRequestHolder.setMsg(mSendModel.build());
		mRequestHolder.setTaskHolder(mTaskHolder);
		// send
		ConnectedServiceManager.send(mContext, mInfoTaskHolder, mRequestHolder,
				InfoSendModel.class);
		// register consumer
		ServiceTaskManager
				.register(PersonInfoExecutor.this, mInfoTaskHolder);
	}

	/**
	 * The mark always comes from the queried uid, whichever ids are sent. The ids may hold just
	 * that uid, the linked account ids, or nothing when the locale account has no linked records.
	 */
	private void requestUsersInfo(ArrayList<String> ids) {
		mUserInfoSpecifiedTaskHolder = new UserInfoSpecifiedTaskHolder();
		mUserInfoSpecifiedTaskHolder.setServiceTask(true);
		mUserInfoSpecifiedTaskHolder.setMark(personInfoTaskRequestHolder.uid);
		mUserInfoSpecifiedTaskHolder.buildMark();
		UserInfoSpecifiedSendModel mSendModel = new UserInfoSpecifiedSendModel(
				mUserInfoSpecifiedTaskHolder);
		// Throws if myUsers is empty.
		mSendModel.setSelfId(myUsers.get(0).userId);
		mSendModel.setOtherIds(ids);
		SendTaskRequestHolder mRequestHolder = new SendTaskRequestHolder();
		mRequestHolder.setMsg(mSendModel.build());
		mRequestHolder.setTaskHolder(mTaskHolder);
		LogUtil.v(tag, mUserInfoSpecifiedTaskHolder.toString());
		ConnectedServiceManager.send(mContext, mUserInfoSpecifiedTaskHolder,
				mRequestHolder, UserInfoSpecifiedSendModel.class);
		ServiceTaskManager.register(this, mUserInfoSpecifiedTaskHolder);
	}

	/**
	 * Picks the branch by comparing the reply's task holder with each stored holder using equals.
	 * A branch unregisters its holder only when the reply has an error code or has the expected
	 * reply type. Replies of other types without an error code leave the registration in place and
	 * send no callback.
	 */
	@Override
	public void consume(ResponseHoldable holder) {
		LogUtil.v(tag, "consume");
		if (holder.mTaskHolder.equals(mUserInfoSpecifiedTaskHolder)) {
			if (holder.errorCode != null) {
				ServiceTaskManager
						.unregister(this, mUserInfoSpecifiedTaskHolder);
				// Copies the error code to the response and stops the chain, because no next
				// request is sent.
				personInfoResponseHolder.errorCode = holder.errorCode;
				personInfoResponseHolder
						.setResponseState(PersonInfoResponseHolder.FLAG_RESPONSE_ERROR);
				mTaskCallBack.callBack(personInfoResponseHolder);
			} else if (holder instanceof UserInfoSpecifiedReceiveResponseHolder) {
				LogUtil.v(
						tag,
						"m:" + mTaskHolder.mark
								+ " consume UserInfoSpecifiedReceiveResponseHolder callback");
				ServiceTaskManager
						.unregister(this, mUserInfoSpecifiedTaskHolder);
				UserInfoSpecifiedReceiveResponseHolder mModel = (UserInfoSpecifiedReceiveResponseHolder) holder;
				personInfoResponseHolder.setTaskHolder(mTaskHolder);
				// With reqStep 0, the first reply sets reqStep to 1, sends the users list and then
				// starts the friends request. A later specified reply with reqStep 1 is reported
				// as the friends list.
				if (reqStep == 0) {
					reqStep++;
					users = mModel.userList;
					// Local relation flags overwrite the server values on the user whose id equals
					// the queried uid, ignoring case, and only the first match is changed.
					if (masterUserRS != null) {
						for (SnsUserModel user : users) {
							if (user.userId
									.equalsIgnoreCase(personInfoTaskRequestHolder.uid)) {
								LogUtil.v(
										tag,
										" uid:" + masterUserRS.userId
												+ " friend:"
												+ masterUserRS.friend
												+ " self :" + masterUserRS.self
												+ " trust :"
												+ masterUserRS.trust);
								user.setFriend(masterUserRS.friend);
								user.setSelf(masterUserRS.self);
								user.setTrust(masterUserRS.trust);
								break;
							}
						}
					}

					personInfoResponseHolder.setSnsUsers(users);
					personInfoResponseHolder
							.setResponseState(PersonInfoResponseHolder.FLAG_REQUEST_USERS_OK);
					mTaskCallBack.callBack(personInfoResponseHolder);

					requestFriendsInfo(personInfoTaskRequestHolder.uid);
				} else if (reqStep == 1) {
					personInfoResponseHolder.setFriendSnsUsers(mModel.userList);
					personInfoResponseHolder
							.setResponseState(PersonInfoResponseHolder.FLAG_REQUEST_FRIEND_USERS_OK);
					mTaskCallBack.callBack(personInfoResponseHolder);
				}
			}
		} else if (holder.mTaskHolder.equals(mLocaleAccountTaskHolder)) {
			if (holder.errorCode != null) {
				ServiceTaskManager.unregister(this, mLocaleAccountTaskHolder);
				personInfoResponseHolder.errorCode = holder.errorCode;
				personInfoResponseHolder
						.setResponseState(PersonInfoResponseHolder.FLAG_RESPONSE_ERROR);
				mTaskCallBack.callBack(personInfoResponseHolder);
			} else if (holder instanceof LocaleAccountReceiveResponseHolder) {
				ServiceTaskManager.unregister(this, mLocaleAccountTaskHolder);
				LocaleAccountReceiveResponseHolder mModel = (LocaleAccountReceiveResponseHolder) holder;
				// A null or empty localeId sends only the queried uid. Otherwise the local user is
				// attached and the ids come from the linked records: records with userIds "a" and
				// "b" send [a, b], and no records send an empty list.
				if (mModel.localeId == null
						|| mModel.localeId.equalsIgnoreCase("")) {
					ids = new ArrayList<String>();
					ids.add(personInfoTaskRequestHolder.uid);
					requestUsersInfo(ids);
				} else {
					mLocalUserModel = new LocalUserModel();
					mLocalUserModel.localId = mModel.localeId;
					personInfoResponseHolder.setLocalUser(mLocalUserModel);
					ids = new ArrayList<String>();
					if (mModel.snsUserRSModels != null
							&& mModel.snsUserRSModels.size() != 0) {
						for (SnsUserRSModel rs : mModel.snsUserRSModels) {
							ids.add(rs.userId);
						}
					}
					requestUsersInfo(ids);
				}
			}
		} else if (holder.mTaskHolder.equals(mInfoTaskHolder)) {
			if (holder.errorCode != null) {
				ServiceTaskManager.unregister(this, mInfoTaskHolder);
				personInfoResponseHolder.errorCode = holder.errorCode;
				personInfoResponseHolder
						.setResponseState(PersonInfoResponseHolder.FLAG_RESPONSE_ERROR);
				mTaskCallBack.callBack(personInfoResponseHolder);
			} else if (holder instanceof InfoReceiveResponseHolder) {
				ServiceTaskManager.unregister(this, mInfoTaskHolder);
				InfoReceiveResponseHolder mModel = (InfoReceiveResponseHolder) holder;
				// Friends from the info reply fill friendSnsUsers, which is the last step of the
				// chain.
				personInfoResponseHolder.setFriendSnsUsers(mModel.users);
				personInfoResponseHolder
						.setResponseState(PersonInfoResponseHolder.FLAG_REQUEST_FRIEND_USERS_OK);
				mTaskCallBack.callBack(personInfoResponseHolder);
			}
		}
	}
}
