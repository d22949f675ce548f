/*
 * Keeps the locally stored contacts in step with a remote service, using one shared executor that
 * sends socket requests and handles their replies. run saves the context and callback, then sends
 * a route-list update request and a whole-infos update request. Replies come back through consume,
 * which picks its branch by response type, writes the local SQLite store and reports changes to
 * the callback. Route-list replies lead on to a specified-info or whole-info query, and whole-info
 * replies lead on to a friends-account query. run must come before any reply is consumed, and each
 * task holder is reused for every request of its kind.
 */
package com.caldelix.uni.client.task.polling;

import android.content.ContentValues;
import android.content.Context;

import com.caldelix.uni.client.TaskRequestHolder;
import com.caldelix.uni.client.socket.model.action.account.friendsaccount.FriendsAccountReceiveResponseHolder;
import com.caldelix.uni.client.socket.model.action.account.friendsaccount.FriendsAccountSendModel;
import com.caldelix.uni.client.socket.model.action.account.friendsaccount.FriendsAccountTaskHolder;
import com.caldelix.uni.client.socket.model.action.localUser.updatelocalinfo.LocalInfoUpdateReceiveResponseHolder;
import com.caldelix.uni.client.socket.model.action.localUser.updatelocalinfo.LocalInfoUpdateTaskHolder;
import com.caldelix.uni.client.socket.model.action.routelist.update.UpdateRouteListModel;
import com.caldelix.uni.client.socket.model.action.routelist.update.UpdateRouteListReceiveResponseHolder;
import com.caldelix.uni.client.socket.model.action.routelist.update.UpdateRouteListSendModel;
import com.caldelix.uni.client.socket.model.action.routelist.update.UpdateRouteListTaskHolder;
import com.caldelix.uni.client.socket.model.action.userinfo.specified.UserInfoSpecifiedReceiveResponseHolder;
import com.caldelix.uni.client.socket.model.action.userinfo.specified.UserInfoSpecifiedSendModel;
import com.caldelix.uni.client.socket.model.action.userinfo.specified.UserInfoSpecifiedTaskHolder;
import com.caldelix.uni.client.socket.model.action.userinfo.updatewhole.UpdateWholeInfosSendModel;
import com.caldelix.uni.client.socket.model.action.userinfo.updatewhole.UpdateWholeInfosTaskHolder;
import com.caldelix.uni.client.socket.model.action.userinfo.whole.UserInfoWholeReceiveResponseHolder;
import com.caldelix.uni.client.socket.model.action.userinfo.whole.UserInfoWholeSendModel;
import com.caldelix.uni.client.socket.model.action.userinfo.whole.UserInfoWholeTaskHolder;
import com.caldelix.uni.client.socket.send.SendTaskRequestHolder;
import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.client.store.db.model.SnsUserRSModel;
import com.caldelix.uni.client.store.db.table.SnsUserRSKey;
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

/**
 * 本地设备轮询获取联系人信息执行者
 */
public class PollingExecutor extends TaskExecutable implements ResultConsumer {

    /**
     * Log tag used only by updateRouteList when the static instance is missing.
     */
    private String tag = PollingExecutor.class.getSimpleName();

    /**
     * Set on each run; consume and the query helpers read both this and mTaskCallBack, so they are
     * null until run has been called once.
     */
    Context mContext;
    private TaskCallBack mTaskCallBack;

    private LocalInfoUpdateTaskHolder mLocalInfoUpdateTaskHolder;

    /**
     * Each task holder is created once and reused by every request of its kind; only the three set
     * up in the constructor get the service-task flag and a fixed mark.
     */
    private UpdateRouteListTaskHolder mUpdateRouteListTaskHolder = new UpdateRouteListTaskHolder();
    private UpdateWholeInfosTaskHolder mUpdateWholeInfosTaskHolder = new UpdateWholeInfosTaskHolder();

    private UserInfoSpecifiedTaskHolder mUserInfoSpecifiedTaskHolder = new UserInfoSpecifiedTaskHolder();
    private UserInfoWholeTaskHolder mUserInfoWholeTaskHolder;
    private FriendsAccountTaskHolder mFriendsAccountTaskHolder;

    /**
     * Process-wide singleton, created by the first call to instance().
     */
    private static PollingExecutor instance;


    /**
     * Rebuilt from queryMyLocalSnsUsers by both updateRouteList and updateWholeUserinfos, so
     * whichever ran last decides its content.
     */
    private ArrayList<String> localSnsUserIds;


    /**
     * Later calls return the existing executor and ignore their arguments, so the executor keeps
     * the request and task holders of the first caller.
     */
    public static PollingExecutor instance(RequestHoldable requestHoldable, TaskHolder taskHolder) {
        if (instance == null) {
            instance = new PollingExecutor(requestHoldable, taskHolder);
        }
        return instance;
    }

    private PollingExecutor(RequestHoldable requestHoldable, TaskHolder taskHolder) {
        super(requestHoldable, taskHolder);

        // Each holder is flagged as a service task and given its fixed mark before buildMark is
        // called.
        mUserInfoSpecifiedTaskHolder.setServiceTask(true);
        mUserInfoSpecifiedTaskHolder.setMark("polling_user_info_specify");
        mUserInfoSpecifiedTaskHolder.buildMark();

        mUserInfoWholeTaskHolder = new UserInfoWholeTaskHolder();
        mUserInfoWholeTaskHolder.setServiceTask(true);
        mUserInfoWholeTaskHolder.setMark("polling_user_info_whole");
        mUserInfoWholeTaskHolder.buildMark();

        mFriendsAccountTaskHolder = new FriendsAccountTaskHolder();
        mFriendsAccountTaskHolder.setServiceTask(true);
        mFriendsAccountTaskHolder.setMark("polling_locals");
        mFriendsAccountTaskHolder.buildMark();


    }

    @Override
    public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {
        this.mContext = mContext;
        this.mTaskCallBack = mTaskCallBack;

        // Passes the static instance, which is this object, because the private constructor is
        // reached only through instance().
        updateRouteList(instance);

        updateWholeUserinfos(mContext);
        return null;
    }

    @Override
    public void consume(ResponseHoldable holder) {

        if (holder instanceof UpdateRouteListReceiveResponseHolder) {
            //再次更新路由列表
            if (holder.errorCode != null && holder.errorCode.equals("SOCKET_DISCONNECTED")) {
                return;
            }
            final UpdateRouteListReceiveResponseHolder mHolder = (UpdateRouteListReceiveResponseHolder) holder;
            //在服务下获取本地其它设备释放可共享而本地设备未获取的联系人
            ArrayList<SnsUserModel> snsUserModels = ConnectedSqliteHelper.instance(mContext).queryMyLocalSnsUsers();
            for (UpdateRouteListModel model : mHolder.models) {
                SnsUserModel userModel = new SnsUserModel();
                userModel.setUserId(model.superUserId);
                // Matching goes through SnsUserModel's equals on a model that carries only the
                // user id.
                if (snsUserModels.contains(userModel)) {//only superUserId is correct in your database 是此设备本次更新路由
                    if (model.delIds != null && model.delIds.size() > 0) {//del user --1.SnsUser 2.SnsUserRS
                        // For each removed id, a model with the id and its own platform goes into
                        // the UI response, then any remaining relationship row is deleted when
                        // both self and trust are 0, or else kept with friend reset to 0; for
                        // example self=1, trust=0 keeps the row and sets friend=0.
                        ConnectedSqliteHelper.instance(mContext).deleteSnsUserRSs(model.delIds);
                        PollingTaskResponseHolder mResponseHolder = new PollingTaskResponseHolder();
                        mResponseHolder.setTaskHolder(mTaskHolder);
                        for (String id : model.delIds) {
                            SnsUserModel user = new SnsUserModel();
                            user.setUserId(id);
                            user.setPlatform(AppUtils.getPlatform(id));
                            mResponseHolder.addUser(user);//用于更新联系人界面

                            SnsUserRSModel userRs = ConnectedSqliteHelper.instance(mContext).querySnsUserRSModelByUid(id);
                            if (userRs == null) {
                                continue;
                            }
                            if (userRs.self == 0 && userRs.trust == 0) {//删除无关联的SnsUser
                                ConnectedSqliteHelper.instance(mContext).deleteSnsUserRS(id);
                            } else {//已经验证过该用户,且依旧存在
                                ContentValues values = new ContentValues();
                                values.put(SnsUserRSKey.friend, 0);
                                ConnectedSqliteHelper.instance(mContext).updateSnsUserRSInfo(id, values);
                            }
                        }
                        mResponseHolder.setResponseState(PollingTaskResponseHolder.FLAG_RESPONSE_UPDATE_ROUTELIST);
                        // This callback is sent only when delIds is non-empty, and it goes out
                        // before any new ids are stored.
                        mTaskCallBack.callBack(mResponseHolder);//先进行UI更新
                    }
                    // Holds at most this model's superUserId, so each queryWholeUserInfo call
                    // covers a single super user.
                    ArrayList<String> ids = new ArrayList<>();
                    if (model.newIds != null && model.newIds.size() > 0) {//new user --1.SnsUser 2.SnsUserRS
                        ArrayList<SnsUserModel> users = new ArrayList<>();
                        ArrayList<SnsUserRSModel> snsUserRSModels = new ArrayList<>();
                        // All new ids take the platform of the superUserId, while removed ids each
                        // take their own platform.
                        String platform = AppUtils.getPlatform(model.superUserId);
                        for (String id : model.newIds) {
                            SnsUserModel user = new SnsUserModel();
                            SnsUserRSModel snsUserRSModel = new SnsUserRSModel();
                            user.setUserId(id);
                            user.setInit(-1);
                            user.setPlatform(platform);
                            users.add(user);

                            snsUserRSModel.setUserId(id);
                            // bindMap must hold every new id, since a missing key unboxes null and
                            // throws NullPointerException; status 0 maps to friend 1 and any other
                            // value to friend 2, so {a:0, b:3} gives a friend 1 and b friend 2.
                            int bindStatus = model.bindMap.get(id);
                            snsUserRSModel.setFriend(bindStatus == 0 ? 1 : 2);
                            snsUserRSModels.add(snsUserRSModel);
                        }
                        // Contacts are written before their relationship rows.
                        ConnectedSqliteHelper.instance(mContext).updateOrInsertSnsUsersRoute(users);
                        ConnectedSqliteHelper.instance(mContext).insertOrUpdateSnsUserRSs(snsUserRSModels);
                        // init 1 asks for the super user's whole info, and any other value asks
                        // for details of just the new ids under that super user.
                        if (model.init == 1) {//是否已进行初始化操作
                            ids.add(model.superUserId);
                        } else {
                            querySpecifyUserInfos(model.newIds, model.superUserId);//查询对应用户的联系人信息
                        }
                    }
                    if (ids.size() > 0) {
                        queryWholeUserInfo(ids);
                    }
                    //更新
                    PollingExecutor.this.updateWholeUserinfos(mContext);
                }
            }
        } else if (holder instanceof UserInfoSpecifiedReceiveResponseHolder) {
            //指定联系人详情列表
            if (holder.errorCode != null && holder.errorCode.equals("SOCKET_DISCONNECTED")) return;
            UserInfoSpecifiedReceiveResponseHolder mHolder = (UserInfoSpecifiedReceiveResponseHolder) holder;
            // A null or empty list ends here, with no store write and no callback.
            if (mHolder.userList == null || mHolder.userList.size() < 1) return;
            ConnectedSqliteHelper.instance(mContext).updateSnsUserInfos(mHolder.userList);

            PollingTaskResponseHolder mResponseHolder = new PollingTaskResponseHolder();
            mResponseHolder.setTaskHolder(mTaskHolder);
            //返回的都是好友
            mResponseHolder.setUser(ConnectedSqliteHelper.instance(mContext).queryFriendsSnsUsersByUserIdsForUI(mHolder.userList));
            mResponseHolder.setResponseState(PollingTaskResponseHolder.FLAG_RESPONSE_INIT_USERINFO);
            mTaskCallBack.callBack(mResponseHolder);
        } else if (holder instanceof UserInfoWholeReceiveResponseHolder) {
            //一度完整获取联系人信息
            if (holder.errorCode != null && holder.errorCode.equals("SOCKET_DISCONNECTED")) return;

            UserInfoWholeReceiveResponseHolder mHolder = (UserInfoWholeReceiveResponseHolder) holder;

            ArrayList<SnsUserModel> mSnsUserModels = new ArrayList<>();

            // Keys are user ids, and each value is a list of contact models for that id.
            Iterator<String> it = mHolder.snsUsermodelValues.keySet().iterator();

            ArrayList<String> ids = new ArrayList<>();
            while (it.hasNext()) {//先更新本地是否一度初始化的标记
                String id = it.next();
                ConnectedSqliteHelper.instance(mContext).updateSnsUserSelfInit(id, AppUtils.setInit(true, 2, 2));
                ids.add(id);
                // Every value list is folded into one list, so the store gets a single bulk update
                // and the UI a single callback.
                mSnsUserModels.addAll(mHolder.snsUsermodelValues.get(id));
            }
            ConnectedSqliteHelper.instance(mContext).updateSnsUserInfos(mSnsUserModels);

            PollingTaskResponseHolder mResponseHolder = new PollingTaskResponseHolder();
            mResponseHolder.setTaskHolder(mTaskHolder);
            //返回的都是好友
            mResponseHolder.setUser(mSnsUserModels);
            mResponseHolder.setResponseState(PollingTaskResponseHolder.FLAG_RESPONSE_INIT_USERINFO);
            mTaskCallBack.callBack(mResponseHolder);//更新UI

            // The same keys are used to ask for those users' friends' local accounts.
            queryOtherLocals(ids);//继续完成第二部初始化操作
        } else if (holder instanceof FriendsAccountReceiveResponseHolder) {
            //颁发给对端账户信息
            if (holder.errorCode != null && holder.errorCode.equals("SOCKET_DISCONNECTED")) return;
            // This is the only holder that is unregistered; queryOtherLocals registers it again
            // before each send.
            ServiceTaskManager.unregister(this, mFriendsAccountTaskHolder);
            FriendsAccountReceiveResponseHolder mHolder = (FriendsAccountReceiveResponseHolder) holder;
            if (mHolder.localUsers != null && mHolder.localUsers.size() > 0) {//颁发给对端了该本地账户
                ConnectedSqliteHelper.instance(mContext).insertLocalUsers(mHolder.localUsers);
            }


            if (mHolder.snsRSUsers != null && mHolder.snsRSUsers.size() > 0) {//存储本地可能的联系人
                ConnectedSqliteHelper.instance(mContext).updateOrInsertSnsRSLocalUsers(mHolder.snsRSUsers);
            }
        } else if (holder instanceof LocalInfoUpdateReceiveResponseHolder) {
            if (holder.errorCode != null && holder.errorCode.equals("SOCKET_DISCONNECTED")) return;
            LocalInfoUpdateReceiveResponseHolder mHolder = (LocalInfoUpdateReceiveResponseHolder) holder;
            // A non-empty list is written to the store, and no callback is sent for this reply.
            if (mHolder.mLocalUserModels != null && mHolder.mLocalUserModels.size() > 0) {
                ConnectedSqliteHelper.instance(mContext).updateLocalInfos(mHolder.mLocalUserModels);
            }
        }


    }

    /**
     * UpdateRouteList updated contacts route：
     *
     * 2 type list below：
     *   1.del contacts
     *   2. new contacts
     */
    private void updateRouteList(PollingExecutor executor) {

        // Nothing is registered or sent while the static instance is unset.
        if (PollingExecutor.instance == null) {
            LogUtil.d(tag, "PollingExecutor is null!");
        } else {
            // Registering before the send lets the reply be routed to consume.
            ServiceTaskManager.register(this, mUpdateRouteListTaskHolder);

            SendTaskRequestHolder mTaskRequestHolder = new SendTaskRequestHolder();

            UpdateRouteListSendModel localeModel = new UpdateRouteListSendModel(mUpdateRouteListTaskHolder);
            localeModel.setList("list", true);
            // executor.mContext is this object's context, because run passes the instance itself.
            ArrayList<SnsUserModel> models = ConnectedSqliteHelper.instance(executor.mContext).queryMyLocalSnsUsers();
            // A null query result sends nothing, while an empty list still sends a request with no
            // other ids.
            if (models != null) {
                localSnsUserIds = new ArrayList<>();
                for (int i = 0, j = models.size(); i < j; i++) {
                    localSnsUserIds.add(models.get(i).userId);
                }
                for (int i = 0, j = localSnsUserIds.size(); i < j; i++) {
                    localeModel.addOtherId(localSnsUserIds.get(i));
                }

                mTaskRequestHolder.msg = localeModel.build();

                ConnectedServiceManager.send(executor.mContext, mUpdateRouteListTaskHolder, mTaskRequestHolder, TaskRequestHolder.class);
            }
        }
    }

    /**
     * For each user the stored self-init value goes through AppUtils.setInit twice, and the
     * results, index-aligned with userIds, are written in one batch before the request is sent
     * with userIds as self ids.
     */
    private void queryWholeUserInfo(ArrayList<String> userIds) {
        ServiceTaskManager.register(this, mUserInfoWholeTaskHolder);
        final ArrayList<Integer> inits = new ArrayList<>();
        for (int i = 0, j = userIds.size(); i < j; i++) {
            // The inner call applies argument 2 to the stored value, and the outer call applies
            // argument 1 to that result.
            inits.add(AppUtils.setInit(true, AppUtils.setInit(true, ConnectedSqliteHelper.instance(mContext).querySnsUserSelfInit(userIds.get(i)), 2), 1));
        }
        //对端初始化标记
        ConnectedSqliteHelper.instance(mContext).updateSnsUsersSelfInit(userIds, inits);

        UserInfoWholeSendModel mSendModel = new UserInfoWholeSendModel(mUserInfoWholeTaskHolder);
        mSendModel.setSelfIds(userIds);

        SendTaskRequestHolder mRequestHolder = new SendTaskRequestHolder();
        mRequestHolder.setMsg(mSendModel.build());

        ConnectedServiceManager.send(mContext, mUserInfoWholeTaskHolder, mRequestHolder, TaskRequestHolder.class);
    }

    /**
     * Asks for details of the given contact ids under one self id; the reply comes back through
     * the UserInfoSpecifiedReceiveResponseHolder branch of consume.
     */
    private void querySpecifyUserInfos(ArrayList<String> ids, String selfId) {
        ServiceTaskManager.register(this, mUserInfoSpecifiedTaskHolder);

        UserInfoSpecifiedSendModel mSendModel = new UserInfoSpecifiedSendModel(mUserInfoSpecifiedTaskHolder);
        mSendModel.setOtherIds(ids);
        mSendModel.setSelfId(selfId);

        SendTaskRequestHolder mRequestHolder = new SendTaskRequestHolder();
        mRequestHolder.setMsg(mSendModel.build());

        ConnectedServiceManager.send(mContext, mUserInfoSpecifiedTaskHolder, mRequestHolder, TaskRequestHolder.class);
    }

    /**
     * up to service update all of the phones info
     */
    private void updateWholeUserinfos(Context mContext) {

        // The request is sent without registering this executor, and consume has no branch for its
        // response type.
        if (PollingExecutor.instance != null) {

            SendTaskRequestHolder mTaskRequestHolder = new SendTaskRequestHolder();

            UpdateWholeInfosSendModel mSendModel = new UpdateWholeInfosSendModel(mUpdateWholeInfosTaskHolder);
            ArrayList<SnsUserModel> models = ConnectedSqliteHelper.instance(mContext).queryMyLocalSnsUsers();
            if (models != null) {
                // Replaces the list that updateRouteList built.
                localSnsUserIds = new ArrayList<>();
                for (int i = 0, j = models.size(); i < j; i++) {
                    localSnsUserIds.add(models.get(i).userId);
                }
                mSendModel.setIds(localSnsUserIds);

                mTaskRequestHolder.msg = mSendModel.build();

                ConnectedServiceManager.send(mContext, mUpdateWholeInfosTaskHolder, mTaskRequestHolder, TaskRequestHolder.class);
            }
        }
    }

    //query others's local accounts that have access to show info marked as my electronic business cards
    private void queryOtherLocals(ArrayList<String> ids) {
        // Registration is renewed on every call, because consume unregisters this holder when its
        // reply arrives.
        ServiceTaskManager.register(this, mFriendsAccountTaskHolder);

        FriendsAccountSendModel mSendModel = new FriendsAccountSendModel(mFriendsAccountTaskHolder);
        mSendModel.setOtherIds(ids);

        SendTaskRequestHolder mRequestHolder = new SendTaskRequestHolder();
        mRequestHolder.setMsg(mSendModel.build());

        ConnectedServiceManager.send(mContext, mFriendsAccountTaskHolder, mRequestHolder, TaskRequestHolder.class);

    }


}
