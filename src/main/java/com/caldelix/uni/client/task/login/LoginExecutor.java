/*
 * Runs a login by sending the request's token to the server as a bind and storing what comes back
 * in the local database. run saves the context and callback, then queryMyOtherSnsUsers sends the
 * bind request and registers this object with ServiceTaskManager so replies arrive through
 * consume. consume routes each reply by comparing its task holder with the holders this object
 * created. Bind replies go to bindSuccess, token-info replies are written to the database, and
 * protected-user replies update the local user. Results reach the caller through the TaskCallBack
 * rather than run's return value, which is null.
 */
package com.caldelix.uni.client.task.login;

import android.content.Context;

import com.caldelix.uni.client.TaskRequestHolder;
import com.caldelix.uni.client.socket.model.action.account.bind.BindReceiveResponseHolder;
import com.caldelix.uni.client.socket.model.action.account.bind.BindSendModel;
import com.caldelix.uni.client.socket.model.action.account.bind.BindTaskHolder;
import com.caldelix.uni.client.socket.model.action.account.localeaccount.LocaleAccountTaskHolder;
import com.caldelix.uni.client.socket.model.action.account.mytokeninfos.TokenInfosModel;
import com.caldelix.uni.client.socket.model.action.account.mytokeninfos.TokenInfosResponseHolder;
import com.caldelix.uni.client.socket.model.action.account.mytokeninfos.TokenInfosSendModel;
import com.caldelix.uni.client.socket.model.action.account.mytokeninfos.TokenInfosTaskHolder;
import com.caldelix.uni.client.socket.model.action.localUser.myprotect.MyProtectedReceiveResponseHolder;
import com.caldelix.uni.client.socket.model.action.localUser.myprotect.MyProtectedTaskHolder;
import com.caldelix.uni.client.socket.model.action.userinfo.mine.UserInfoMineTaskHolder;
import com.caldelix.uni.client.socket.send.SendTaskRequestHolder;
import com.caldelix.uni.client.socket.send.SendTaskResponseHolder;
import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.client.store.db.model.LocalUserModel;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.client.store.db.model.SnsUserRSModel;
import com.caldelix.uni.client.store.db.model.TokenModel;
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

public class LoginExecutor extends TaskExecutable implements ResultConsumer {

    /**
     * Created per login in queryMyOtherSnsUsers; consume treats a reply as a bind reply only when
     * its task holder equals this one, so it stays null until run starts the request.
     */
    private BindTaskHolder          mBindTaskHolder;
    /**
     * Assigned only by queryMyTokenInfos; while it is null, token-info replies cannot match in
     * consume.
     */
    private TokenInfosTaskHolder    mTokenInfosTaskHolder;


    /**
     * consume handles protected-user replies only when this is non-null and equals the reply's
     * task holder.
     */
    private MyProtectedTaskHolder mMyProtectedTaskHolder;


    /**
     * Set by run and used by every later database call and by consume, so run must be called
     * before any reply is consumed.
     */
    private Context                 mContext;
    private TaskCallBack mTaskCallBack;
    private final String tag = getClass().getSimpleName();
    private LocaleAccountTaskHolder mLocaleOtherAccountTaskHolder;
    private UserInfoMineTaskHolder mUserInfoMineTaskHolder;


    /**
     * LoginTaskRequestHolder builds this with itself as the request holder, which
     * queryMyOtherSnsUsers relies on when it casts mRequestHoldable.
     */
    public LoginExecutor(RequestHoldable requestHolder, TaskHolder taskHolder) {
        super(requestHolder, taskHolder);
    }

    @Override
    public ResponseHoldable run(Context context, TaskCallBack callBack) {
        // Kept in fields because replies arrive later through consume, outside this call.
        mContext = context;
        mTaskCallBack = callBack;
        queryMyOtherSnsUsers();
        // Nothing is returned synchronously; the first callback, FLAG_REQUEST_BIND, has already
        // been sent by queryMyOtherSnsUsers.
        return null;
    }

    @Override
    public void consume(ResponseHoldable holdable) {
        // Checks the null guard before equals, so replies for other tasks are skipped while no
        // bind is pending.
        if (mBindTaskHolder != null && holdable.mTaskHolder.equals(mBindTaskHolder)) {
            // A bind error is reported with its code and message, but the bind holder stays
            // registered here, unlike the error path in bindSuccess.
            if (holdable.errorCode != null) {
                LoginTaskResponseHolder mResponseHolder = new LoginTaskResponseHolder();
                mResponseHolder.errorCode = holdable.errorCode;
                mResponseHolder.errorMsg = holdable.errorMsg;
                mResponseHolder.setTaskHolder(mTaskHolder);
                mResponseHolder.setResponseState(LoginTaskResponseHolder.FLAG_RESPONSE_BIND_ERROR);
                mTaskCallBack.callBack(mResponseHolder);
            } else if (!(holdable instanceof SendTaskResponseHolder)) {
                BindReceiveResponseHolder mholder = (BindReceiveResponseHolder) holdable;
                // The step picks the bindSuccess flags. Step 0 gives needLocalRequest false and
                // master false, steps 4 and 2 give true and false, and steps 1 and 3 give true and
                // true. Any other step is ignored.
                if (mholder.step == 0) {
                    LogUtil.e(tag, "------------绑定再绑定-----------");
                    bindSuccess(mholder, false, false);
                } else if (mholder.step == 4) {
                    LogUtil.e(tag, "-----------新绑定帐号------------");
                    bindSuccess(mholder, true, false);
                } else if (mholder.step == 2) {
                    LogUtil.e(tag, "-----------帐号迁移------------");
                    bindSuccess(mholder, true, false);
                } else if (mholder.step == 1) {
                    LogUtil.e(tag, "------------注册-----------");
                    bindSuccess(mholder, true, true);
                } else if (mholder.step == 3) {
                    LogUtil.e(tag, "-----------登录------------");
                    bindSuccess(mholder, true, true);
                }
            }
        } else if (mTokenInfosTaskHolder != null && holdable.mTaskHolder.equals(mTokenInfosTaskHolder)) {
            // This error response copies only errorCode, not errorMsg, and reuses the bind-error
            // state.
            if (holdable.errorCode != null) {
                LoginTaskResponseHolder mResponseHolder = new LoginTaskResponseHolder();
                mResponseHolder.errorCode = holdable.errorCode;
                mResponseHolder.setTaskHolder(mTaskHolder);
                mResponseHolder.setResponseState(LoginTaskResponseHolder.FLAG_RESPONSE_BIND_ERROR);
                mTaskCallBack.callBack(mResponseHolder);
            } else if (holdable instanceof TokenInfosResponseHolder) {
                // Unregisters before processing, so a second token-info reply for the same holder
                // is not consumed.
                ServiceTaskManager.unregister(this, mTokenInfosTaskHolder);
                TokenInfosResponseHolder mHolder = (TokenInfosResponseHolder) holdable;
                ArrayList<SnsUserModel> mSnsUserModels = new ArrayList<>();
                ArrayList<SnsUserRSModel> mSnsUserRSModels = new ArrayList<>();
                ArrayList<TokenModel> mTokenModels = new ArrayList<>();
                ArrayList<String> platforms = new ArrayList<>();
                int size = mHolder.mTokenInfoModels.size();
                TokenInfosModel mTokenInfosModel;
                for (int i = 0; i < size; i++) {
                    mTokenInfosModel = mHolder.mTokenInfoModels.get(i);
                    SnsUserModel mSnsUserModel = mTokenInfosModel.mSnsUserModel;
                    // Every returned user gets these fixed init values before it is stored as one
                    // of the user's own SNS users.
                    mSnsUserModel.setInit(-2);
                    mSnsUserModel.setSelfInit(256);
                    mSnsUserModels.add(mSnsUserModel);
                    // Builds one relation row per user linking its localId and userId, with self
                    // set to 1.
                    SnsUserRSModel mSnsUserRSModel = new SnsUserRSModel();
                    mSnsUserRSModel.setLocalId(mSnsUserModel.localId);
                    mSnsUserRSModel.setUserId(mSnsUserModel.userId);
                    mSnsUserRSModel.setSelf(1);
                    mSnsUserRSModels.add(mSnsUserRSModel);
                    if (mTokenInfosModel.token != null) {
                        mTokenModels.add(mTokenInfosModel.token);
                        // Collects distinct platforms. For example, two tokens on one platform and
                        // one on another give a two-entry list.
                        if (!platforms.contains(mTokenInfosModel.token.platform)) {
                            platforms.add(mTokenInfosModel.token.platform);
                        }

                    }
                }
                ConnectedSqliteHelper.instance(mContext).insertSelfSnsUsersInfo(mSnsUserModels);
                ConnectedSqliteHelper.instance(mContext).insertOrUpdateSnsUserRSs(mSnsUserRSModels);
                // Clears stored tokens on every returned platform before replaceTokens writes the
                // new set; when no user carried a token, nothing is deleted.
                if (!platforms.isEmpty()) {
                    ConnectedSqliteHelper.instance(mContext).deleteTokenByPlatforms(platforms);
                }
                ConnectedSqliteHelper.instance(mContext).replaceTokens(mTokenModels);
                LoginTaskResponseHolder mResponseHolder = new LoginTaskResponseHolder();
                // The pop list here holds every returned user, with no main user chosen.
                mResponseHolder.setPopSnsUserModels(mSnsUserModels);
                mResponseHolder.setTaskHolder(mTaskHolder);
                mResponseHolder.setResponseState(LoginTaskResponseHolder.FLAG_RESPONSE_TOKEN_INFOS);
                mTaskCallBack.callBack(mResponseHolder);
                return;
            }
        } else if(mMyProtectedTaskHolder!=null && holdable.mTaskHolder.equals(mMyProtectedTaskHolder)){
            // Unregisters first, then casts without checking the type; a reply without a localUser
            // changes nothing and sends no callback.
            ServiceTaskManager.unregister(this,mMyProtectedTaskHolder);
            MyProtectedReceiveResponseHolder mHolder= (MyProtectedReceiveResponseHolder) holdable;
            if(mHolder.localUser!=null){
                ConnectedSqliteHelper.instance(mContext).updateLocalUserInfo(mHolder.localUser);

            }


        }

    }

    private void queryMyOtherSnsUsers() {
        mBindTaskHolder = new BindTaskHolder();
        mBindTaskHolder.setServiceTask(true);
        // Marks the bind holder with "login" before buildMark, the same order queryMyTokenInfos
        // follows when it calls buildMark.
        mBindTaskHolder.setMark("login");
        mBindTaskHolder.buildMark();
        // Throws ClassCastException if this executor was built with any other request holder type.
        LoginTaskRequestHolder mRequestHolder = (LoginTaskRequestHolder) mRequestHoldable;
        BindSendModel mSendModel = new BindSendModel(mBindTaskHolder, mRequestHolder.token);
        mSendModel.setLoginType(0);
        // The token is stored locally before the request is sent, so it is present even if the
        // bind later fails.
        insertTokenModel(mRequestHolder.token);

        SendTaskRequestHolder mSendTaskRequestHolder = new SendTaskRequestHolder();
        mSendTaskRequestHolder.setMsg(mSendModel.build());
        mSendTaskRequestHolder.setTaskHolder(mBindTaskHolder);
        // Registration comes after send; the reply is consumed only once this object is registered
        // for the bind holder.
        ConnectedServiceManager.send(mContext, mBindTaskHolder, mSendTaskRequestHolder,SendTaskRequestHolder.class);
        ServiceTaskManager.register(this, mBindTaskHolder);
        LoginTaskResponseHolder mResponseHolder = new LoginTaskResponseHolder();
        // Tells the caller at once that the bind request is in flight, before any server reply.
        mResponseHolder.setResponseState(LoginTaskResponseHolder.FLAG_REQUEST_BIND);
        mResponseHolder.setTaskHolder(mTaskHolder);
        mTaskCallBack.callBack(mResponseHolder);
    }


    /**
     * needLocalRequest selects FLAG_RESPONSE_BIND or FLAG_RESPONSE_BIND_NO_LOCAL and sets exit to
     * its inverse. master is applied only to the user whose userId matches the reply's userId. On
     * error, the holder is unregistered and a bind-error response with exit true is sent instead.
     */
    private void bindSuccess(BindReceiveResponseHolder mholder, boolean needLocalRequest, boolean master) {
        if (mholder.errorCode == null) {
            ConnectedSqliteHelper helper = ConnectedSqliteHelper.instance(mContext);
            //本地登录了 应该取当前本地帐号信息
            LocalUserModel mLocalUserModel = helper.queryMyLocalUsers();
            // Tokens from the reply are inserted whether or not a local user exists.
            helper.insertTokens(mholder.tokens);
            //如果自己解绑了 可能没有localUserModel 这种情况需要新建一个
            if (mLocalUserModel == null) {

                // When no local user is stored, a blank model is built so the response still
                // carries a local user with the target local id.
                mLocalUserModel = new LocalUserModel();

            }
            mLocalUserModel.setLocalId(mholder.targetLocaleId);

            LoginTaskResponseHolder mResponseHolder = new LoginTaskResponseHolder();
            // isFirst is true only for step 1, while loginType carries the raw step.
            mResponseHolder.setIsFirst(mholder.step == 1);
            mResponseHolder.setLoginType(mholder.step);
            mResponseHolder.setResponseState(needLocalRequest ? LoginTaskResponseHolder.FLAG_RESPONSE_BIND : LoginTaskResponseHolder.FLAG_RESPONSE_BIND_NO_LOCAL);
            mResponseHolder.exit = !needLocalRequest;
            mResponseHolder.setTaskHolder(mTaskHolder);
            SnsUserModel model;
            // Splits the returned users. The one matching the reply's userId becomes the main user
            // and the rest go into the pop list. If none matches, mSnsUserModel stays null.
            for (int i = 0, size = mholder.userModels.size(); i < size; i++) {
                model = mholder.userModels.get(i);

                if (model.userId.equals(mholder.userId)) {
                    model.setMaster(master);
                    mResponseHolder.setSnsUserModel(model);
                } else {
                    mResponseHolder.addPopSnsUserModel(model);
                }
            }
            mLocalUserModel.setLocalId(mholder.targetLocaleId != mholder.sourceLocaleId ? mholder.targetLocaleId : mholder.sourceLocaleId);
            mResponseHolder.setLocalUserModel(mLocalUserModel);
            mResponseHolder.targetLocalId = mholder.targetLocaleId;
            // The callback runs before the bind holder is unregistered.
            mTaskCallBack.callBack(mResponseHolder);
            ServiceTaskManager.unregister(this, mBindTaskHolder);
            return;
        }
        ServiceTaskManager.unregister(this, mBindTaskHolder);
        LoginTaskResponseHolder mResponseHolder = new LoginTaskResponseHolder();
        mResponseHolder.setResponseState(LoginTaskResponseHolder.FLAG_RESPONSE_BIND_ERROR);
        mResponseHolder.setTaskHolder(mTaskHolder);
        mResponseHolder.setErrorCode(mholder.errorCode);
        mResponseHolder.setErrorMsg(mholder.errorMsg);
        mResponseHolder.exit = true;
        mTaskCallBack.callBack(mResponseHolder);
    }

    /**
     * Deleting by platform first means the new token replaces any stored for the same platform; a
     * null model throws on model.platform.
     */
    private void insertTokenModel(TokenModel model) {
        ConnectedSqliteHelper help = ConnectedSqliteHelper.instance(mContext);
        help.deleteTokenByPlatform(model.platform);
        help.insertToken(model);

    }


    /**
     * Sends a token-info request whose reply is handled by the token branch of consume.
     * Registration comes after send, as in queryMyOtherSnsUsers.
     */
    private void queryMyTokenInfos() {
        mTokenInfosTaskHolder = new TokenInfosTaskHolder();
        mTokenInfosTaskHolder.buildMark();
        TokenInfosSendModel mSendModel = new TokenInfosSendModel(mTokenInfosTaskHolder);
        SendTaskRequestHolder mRequestHolder = new SendTaskRequestHolder();
        mRequestHolder.setMsg(mSendModel.build());
        mRequestHolder.setTaskHolder(mTokenInfosTaskHolder);
        ConnectedServiceManager.send(mContext, mTokenInfosTaskHolder, mRequestHolder, TaskRequestHolder.class);
        ServiceTaskManager.register(this, mTokenInfosTaskHolder);
    }

}
