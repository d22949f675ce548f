/*
 * Fetches the account's own published tokens from the server and stores them in the local
 * database. run creates a GetTokenResponseHolder, then requestMyTokens sends a TokenInfosSendModel
 * message through ConnectedServiceManager and registers this executor with ServiceTaskManager
 * under a new TokenInfosTaskHolder. The server reply arrives later in consume. consume
 * unregisters, writes the tokens, and reports either success or the error code through the
 * TaskCallBack saved in run. run must come before any consume call, because consume reads the
 * fields that run sets.
 */
package com.caldelix.uni.client.task.gettoken;

import android.content.Context;

import com.caldelix.uni.client.socket.model.action.account.mytokeninfos.TokenInfosModel;
import com.caldelix.uni.client.socket.model.action.account.mytokeninfos.TokenInfosResponseHolder;
import com.caldelix.uni.client.socket.model.action.account.mytokeninfos.TokenInfosSendModel;
import com.caldelix.uni.client.socket.model.action.account.mytokeninfos.TokenInfosTaskHolder;
import com.caldelix.uni.client.socket.send.SendTaskRequestHolder;
import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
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

public class GetTokenExecutor extends TaskExecutable implements ResultConsumer{
    private final String tag = this.getClass().getSimpleName();

    private Context mContext;
    private TaskCallBack mTaskCallBack;

    private GetTokenRequestHolder mGetTokenRequestHolder;

    private GetTokenResponseHolder mGetTokenResponseHolder;
    /**
     * Identifies the outgoing token request. consume compares each incoming result's task holder
     * against it with equals to find the reply meant for this executor.
     */
    private TokenInfosTaskHolder mTokenInfosTaskHolder;

    public GetTokenExecutor(RequestHoldable model, TaskHolder holder) {
        super(model, holder);
    }

    /**
     * Returns null, so the caller gets the outcome only later, through callBack from consume.
     */
    @Override
    public ResponseHoldable run(Context context, TaskCallBack callBack) {
        LogUtil.v(tag, "run");
        mContext = context;

        mTaskCallBack = callBack;
        mGetTokenRequestHolder =(GetTokenRequestHolder)mRequestHoldable;
        // 创建反馈的holder
        mGetTokenResponseHolder = new GetTokenResponseHolder();
        // The response carries this executor's own task holder, not the token request's, so the
        // caller can match the callback to the task it started.
        mGetTokenResponseHolder.setTaskHolder(mTaskHolder);
        requestMyTokens();

        return null;
    }

    /**
     * 向服务器请求用户发布的token
     */
    private void requestMyTokens() {
        LogUtil.v(tag, "requestMyTokens");

        // 创建我的token请求的 task holder
        mTokenInfosTaskHolder = new TokenInfosTaskHolder();
        // The holder is fully set up, including buildMark, before TokenInfosSendModel is built
        // from it and before it is used as the key for both send and register.
        mTokenInfosTaskHolder.setServiceTask(true);
        mTokenInfosTaskHolder.buildMark();
        // 创建我的token消息模板
        TokenInfosSendModel mSendModel = new TokenInfosSendModel(mTokenInfosTaskHolder);
        SendTaskRequestHolder mRequestHolder = new SendTaskRequestHolder();
        String sendJson = mSendModel.build();
        mRequestHolder.setMsg(sendJson);
        // The send request is tagged with this executor's task holder, while the token request
        // holder is passed to send separately.
        mRequestHolder.setTaskHolder(mTaskHolder);
        // 调用connected service发送数据给服务器
        ConnectedServiceManager.send(mContext, mTokenInfosTaskHolder, mRequestHolder,TokenInfosSendModel.class);

        // 注册该任务执行器到服务任务管理器，即他对该任务推送的消息感兴趣
        ServiceTaskManager.register(this, mTokenInfosTaskHolder);
    }

    @Override
    public void consume(ResponseHoldable result) {
        LogUtil.v(tag,"consume");
        // A result for any other task holder is ignored. A result with no error that is not a
        // TokenInfosResponseHolder is also ignored, and this executor stays registered.
        if(result.mTaskHolder.equals(mTokenInfosTaskHolder)){
            if(result.errorCode!=null){
                // 取消注册
                ServiceTaskManager.unregister(this, mTokenInfosTaskHolder);
                // 错误
                mGetTokenResponseHolder.errorCode = result.errorCode;
                mGetTokenResponseHolder.setResponseState(GetTokenResponseHolder.FLAG_RESPONSE_ERROR);
                mTaskCallBack.callBack(mGetTokenResponseHolder);
            }else{
                // 正确返回响应
                if(result instanceof TokenInfosResponseHolder) {
                    LogUtil.v(tag,"consume mTokenInfosTaskHolder");
                    // 取消注册
                    ServiceTaskManager.unregister(this, mTokenInfosTaskHolder);

                    TokenInfosResponseHolder mHolder = (TokenInfosResponseHolder)result;
                    ArrayList<SnsUserModel> mSnsUserModels = new ArrayList<SnsUserModel>();
                    ArrayList<SnsUserRSModel> mSnsUserRSModels = new ArrayList<SnsUserRSModel>();
                    ArrayList<TokenModel> mTokenModels = new ArrayList<TokenModel>();
                    ArrayList<String> platforms = new ArrayList<String>();
                    // Each entry adds its user to the user list with init -2 and selfInit 256, and
                    // adds its token when one is present.
                    int j = mHolder.mTokenInfoModels.size();
                    for(int i=0;i<j;i++){
                        TokenInfosModel mTokenInfosModel = mHolder.mTokenInfoModels.get(i);
                        // 更新自己的用户信息和关系图
                        SnsUserModel mSnsUserModel = mTokenInfosModel.mSnsUserModel;
                        mSnsUserModel.setInit(-2);
                        // 只更新SELF_INIT_STATE
                        mSnsUserModel.setSelfInit(256);
                        mSnsUserModels.add(mSnsUserModel);
                        SnsUserRSModel mSnsUserRSModel =  new SnsUserRSModel();
                        // 因为是唯一是uid，所以这里的localId没用
                        mSnsUserRSModel.setLocalId(mSnsUserModel.localId);
                        mSnsUserRSModel.setUserId(mSnsUserModel.userId);
                        mSnsUserRSModel.setSelf(1);
                        mSnsUserRSModels.add(mSnsUserRSModel);

                        if(mTokenInfosModel.token != null){
                            mTokenModels.add(mTokenInfosModel.token);
                            // Platforms are kept unique, so tokens on platforms A, A and B give
                            // the list [A, B], and old tokens are deleted once per platform.
                            if(!platforms.contains(mTokenInfosModel.token.platform)){
                                platforms.add(mTokenInfosModel.token.platform);
                            }
                        }
                    }
                    // When the reply holds no tokens, the delete is skipped and replaceTokens
                    // still runs with an empty list.
                    if(!platforms.isEmpty()){
                        // 删除旧的token，如果有必要的话
                        ConnectedSqliteHelper.instance(mContext).deleteTokenByPlatforms(platforms);
                    }
                    // 入库 replace
                    ConnectedSqliteHelper.instance(mContext).replaceTokens(mTokenModels);
                    // 回调
                    mGetTokenResponseHolder.setResponseState(GetTokenResponseHolder.FLAG_REQUEST_OK);
                    mTaskCallBack.callBack(mGetTokenResponseHolder);
                }
            }
        }
    }
}
