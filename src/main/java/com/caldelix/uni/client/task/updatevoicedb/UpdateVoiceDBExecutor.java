/*
 * Writes one message's status to the local database and reports success at once, with no server
 * request. run() does the write, makes the callback synchronously and then returns null. consume()
 * has nothing to do because nothing is registered for a server response.
 */
package com.caldelix.uni.client.task.updatevoicedb;

import android.content.Context;

import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.service.ResultConsumer;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.TaskExecutable;
import com.caldelix.uni.service.holder.RequestHoldable;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;
import com.prinolix.utils.LogUtil;

public class UpdateVoiceDBExecutor extends TaskExecutable implements ResultConsumer{

    private final String tag=getClass().getSimpleName();

    /**
     * 请求体
     */
    private UpdateVoiceDBRequestHolder mUpdateVoiceDBRequestHolder;
    /**
     * 响应体
     */
    private UpdateVoiceDBResponseHolder mUpdateVoiceDBResponseHolder;
    /**
     * 应用上下文,处理应用级资源时使用该上下文
     */
    private Context mContext;
    /**
     * 任务回调接口，callback()方法回调响应体
     */
    private TaskCallBack mTaskCallBack;




    public UpdateVoiceDBExecutor(RequestHoldable requestHoldable, TaskHolder taskHolder) {
        super(requestHoldable, taskHolder);
    }

    @Override
    public ResponseHoldable run(Context context, TaskCallBack callBack) {
        LogUtil.v(tag, "run");
        mContext=context;
        mTaskCallBack=callBack;
        mUpdateVoiceDBRequestHolder=(UpdateVoiceDBRequestHolder)mRequestHoldable;

        // msgId and status are taken from the request as given; if they were never set, both are
        // 0.
        ConnectedSqliteHelper.instance(context).updateMsgStatus(mUpdateVoiceDBRequestHolder.msgId,
        mUpdateVoiceDBRequestHolder.status);

        mUpdateVoiceDBResponseHolder=new UpdateVoiceDBResponseHolder();
        mUpdateVoiceDBResponseHolder.setTaskHolder(mTaskHolder);
        // The state is set to FLAG_REQUEST_OK whatever the update call did, since no result from
        // it is kept. The callback runs before run() returns.
        mUpdateVoiceDBResponseHolder.setResponseState(UpdateVoiceDBResponseHolder.FLAG_REQUEST_OK);
        callBack.callBack(mUpdateVoiceDBResponseHolder);

        return null;
    }

    /**
     * Left empty: this task sends nothing to the server, so no response is routed here.
     */
    @Override
    public void consume(ResponseHoldable response) {

    }
}
