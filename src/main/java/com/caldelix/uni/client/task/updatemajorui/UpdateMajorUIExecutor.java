/*
 * Changes which local SNS user is marked as master, first in the local database and then on the
 * server. run() snapshots the user rows, rewrites the master column at once, sends an update-major
 * request and registers this object for the answer. consume() accepts only the matching answer. On
 * success it rewrites the same flags and reports FLAG_REQUEST_OK; on error it rewrites the flags
 * from the snapshot and reports FLAG_RESPONSE_ERROR with the server errorCode. consume() relies on
 * run() having set users, mContext, mTaskCallBack and the outbound task holder first.
 */
package com.caldelix.uni.client.task.updatemajorui;

import android.content.ContentValues;
import android.content.Context;

import com.caldelix.uni.client.socket.model.action.account.updatemajor.UpdateMajorResponseHolder;
import com.caldelix.uni.client.socket.model.action.account.updatemajor.UpdateMajorSendModel;
import com.caldelix.uni.client.socket.model.action.account.updatemajor.UpdateMajorTaskHolder;
import com.caldelix.uni.client.socket.send.SendTaskRequestHolder;
import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.client.store.db.table.SnsUserRSKey;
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

public class UpdateMajorUIExecutor extends TaskExecutable implements ResultConsumer{

    private final String tag=getClass().getSimpleName();

    /**
     * 请求体
     */
    private UpdateMajorUIRequestHolder mUpdateMajorUIRequestHolder;
    /**
     * 响应体
     */
    private UpdateMajorUIResponseHolder mUpdateMajorUIResponseHolder;
    /**
     * 应用上下文,处理应用级资源时使用该上下文
     */
    private Context mContext;
    /**
     * 任务回调接口，callback()方法回调响应体
     */
    private TaskCallBack mTaskCallBack;
    /**
     * 发往服务器的任务体
     */
    private UpdateMajorTaskHolder mUpdateMajorTaskHolder;


    /**
     * Snapshot of the user rows taken in run() before any write. consume() uses each row's userId
     * and the master flag as it was read then, so the list must not be reloaded between the two
     * calls.
     */
    private ArrayList<SnsUserModel> users=null;



    public UpdateMajorUIExecutor(RequestHoldable requestHoldable, TaskHolder taskHolder) {
        super(requestHoldable, taskHolder);
    }

    @Override
    public ResponseHoldable run(Context context, TaskCallBack callBack) {
        LogUtil.v(tag, "run");
        mContext=context;
        mTaskCallBack=callBack;
        mUpdateMajorUIRequestHolder=(UpdateMajorUIRequestHolder)mRequestHoldable;

        mUpdateMajorUIResponseHolder=new UpdateMajorUIResponseHolder();
        mUpdateMajorUIResponseHolder.setTaskHolder(mTaskHolder);

        //修改本地用户的master状态
        users=ConnectedSqliteHelper.instance(context).queryMySnsUsers();
        for (SnsUserModel user:users) {
            ContentValues cv=new ContentValues();
            cv.put(SnsUserRSKey.master, 1);
            ConnectedSqliteHelper.instance(context).updateSnsUserRSInfo(user.userId, cv);
        }

        // This write must come after the loop, because the loop also sets the uid's own row to 1
        // whenever that user is among the queried rows.
        ContentValues cv=new ContentValues();
        cv.put(SnsUserRSKey.master, 0);
        ConnectedSqliteHelper.instance(context).updateSnsUserRSInfo(mUpdateMajorUIRequestHolder.uid, cv);

        // the server is told; consume() reports its answer
        requestUpdateMajor(mUpdateMajorUIRequestHolder.uid);
        return null;
    }

    /**
     * 向服务器发送修改主用户的请求
     * @param uid 用户id
     */
    private void requestUpdateMajor(final String uid){

        //新建任务体
        mUpdateMajorTaskHolder=new UpdateMajorTaskHolder();
        //根据业务需求是否进行从服务器端同步消息
        mUpdateMajorTaskHolder.setServiceTask(true);
        //创建mark
        mUpdateMajorTaskHolder.buildMark();

        //新建请求子体
        UpdateMajorSendModel mSendModel= new UpdateMajorSendModel(mUpdateMajorTaskHolder, uid);
        //新建发送体
        SendTaskRequestHolder mRequestHolder = new SendTaskRequestHolder();
        //填充发送体
        mRequestHolder.setMsg(mSendModel.build());
        //创建发送体时将本地的任务体设置到发送体中，此字段用于后续任务的取消
        mRequestHolder.setTaskHolder(mTaskHolder);

        // consume() accepts only responses whose task holder equals this outbound holder. That
        // makes the holder built above the link between the server's answer and this executor,
        // while the request holder carries the local mTaskHolder for cancelling.
        ConnectedServiceManager.send(mContext, mUpdateMajorTaskHolder, mRequestHolder, UpdateMajorSendModel.class);


        //将本地的任务体置入队列，有响应的服务器端消息到达时服务会回调本接口
        ServiceTaskManager.register(this,mUpdateMajorTaskHolder);
    }

    /**
     * The equality check runs before the instanceof check. A response for another task, or of
     * another type, fails the test and is ignored, so no callback is made for it.
     */
    @Override
    public void consume(ResponseHoldable response) {
        LogUtil.v(tag, "consume");
        //验证该消息是否为本任务接收的消息
        if (response.mTaskHolder.equals(mUpdateMajorTaskHolder)&&response instanceof UpdateMajorResponseHolder) {

            //消息转化为响应体
            UpdateMajorResponseHolder aResponseModel=(UpdateMajorResponseHolder)response;
            // A null errorCode means success, and the same master update as in run() is applied.
            // Otherwise the old flags are restored and the server errorCode is copied into the
            // response with FLAG_RESPONSE_ERROR.
            if (aResponseModel.errorCode==null) {
                // These are the same writes run() made, so these rows end in the state run() left
                // them, with only the uid row at 0.
                for (SnsUserModel user : users) {
                    ContentValues cv=new ContentValues();
                    cv.put(SnsUserRSKey.master,1);
                    ConnectedSqliteHelper.instance(mContext).updateSnsUserRSInfo(user.userId, cv);
                }

                ContentValues cv=new ContentValues();
                cv.put(SnsUserRSKey.master, 0);
                ConnectedSqliteHelper.instance(mContext).updateSnsUserRSInfo(mUpdateMajorUIRequestHolder.uid, cv);
                // The state is set and the callback made only after the database writes, so
                // whoever receives the response already sees the final flags.
                mUpdateMajorUIResponseHolder.setResponseState(UpdateMajorUIResponseHolder.FLAG_REQUEST_OK);
                mTaskCallBack.callBack(mUpdateMajorUIResponseHolder);
            }
            else {
                // the server kept the old master: run()'s change is undone from the flags it read
                for (SnsUserModel user : users) {
                    ContentValues cv=new ContentValues();
                    // A row whose snapshot flag was true is written 0 and a false one is written
                    // 1. For example, if A was read with master true and B with false, A gets 0
                    // and B gets 1. The uid row is rewritten only if it is in users.
                    cv.put(SnsUserRSKey.master, user.master ? 0 : 1);
                    ConnectedSqliteHelper.instance(mContext).updateSnsUserRSInfo(user.userId, cv);
                }
                // The same response object created in run() is reused, and the server's errorCode
                // is copied into it unchanged so the caller can see why the update failed.
                mUpdateMajorUIResponseHolder.errorCode=aResponseModel.errorCode;
                mUpdateMajorUIResponseHolder.setResponseState(UpdateMajorUIResponseHolder.FLAG_RESPONSE_ERROR);
                mTaskCallBack.callBack(mUpdateMajorUIResponseHolder);
            }
        }



    }
}
