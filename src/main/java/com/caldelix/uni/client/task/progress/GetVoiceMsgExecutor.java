/*
 * Fetches a voice message's audio file from local storage or through a download task, and reports
 * the outcome as progress responses with type 14. run marks the message with status 4 and checks
 * whether the file exists. If it is missing, requestDownloadYunTask sends a download request and
 * registers this executor, and consume then maps the download's responses to database statuses and
 * callbacks. run builds one progress response and its session-keyed task holder, and consume
 * reuses them, so run must happen before consume.
 */
package com.caldelix.uni.client.task.progress;

import android.content.Context;

import com.caldelix.uni.client.http.file.FileResponseHolder;
import com.caldelix.uni.client.http.file.download.voice.FileVoiceDownloadTaskHolder;
import com.caldelix.uni.client.http.file.download.voice.FileVoiceDownloadTaskRequestHolder;
import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.service.ConnectedServiceManager;
import com.caldelix.uni.service.ResultConsumer;
import com.caldelix.uni.service.ServiceTaskManager;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.TaskExecutable;
import com.caldelix.uni.service.holder.RequestHoldable;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;
import com.prinolix.utils.LogUtil;
import com.caldelix.uni.utils.store.StoreUtils;
import com.caldelix.uni.utils.store.model.VoiceModel;

import java.io.File;

public class GetVoiceMsgExecutor extends TaskExecutable implements ResultConsumer {

    private final String tag = this.getClass().getSimpleName();

    /**
     * Kept from run for use in consume, which ServiceTaskManager calls later.
     */
    private Context mContext;
    private TaskCallBack mTaskCallBack;

    private GetVoiceMsgRequestHolder mGetVoiceMsgRequestHolder;
    private GetVoiceMsgResponseHolder mGetVoiceMsgResponseHolder;

    /**
     * Reused for every callback; progress and rat set by a progress event remain on it for later
     * reports.
     */
    private GetMsgProgressResponseHolder mGetMsgProgressResponseHolder;
    private GetMsgProgressTaskHolder mGetMsgProgressTaskHolder;

    /**
     * Null until a download is requested; consume matches incoming responses against it with
     * equals.
     */
    private FileVoiceDownloadTaskHolder mUpyunVoiceDownloadTaskHolder;

    public GetVoiceMsgExecutor(RequestHoldable task, TaskHolder taskHolder) {
        super(task, taskHolder);
    }

    /**
     * Unlike the picture executor, this writes status 4 for every request and checks only that the
     * file exists, not that it decodes. It returns null on every path.
     */
    @Override
    public ResponseHoldable run(Context context, TaskCallBack callBack) {

        LogUtil.v(tag, "run");
        LogUtil.v(tag, "mTaskHolder：" + mTaskHolder.toString());

        this.mContext = context;
        this.mTaskCallBack = callBack;

        this.mGetVoiceMsgRequestHolder = (GetVoiceMsgRequestHolder) mRequestHoldable;

        mGetVoiceMsgResponseHolder = new GetVoiceMsgResponseHolder();
        mGetVoiceMsgResponseHolder.setTaskHolder(mTaskHolder);

        mGetMsgProgressResponseHolder = new GetMsgProgressResponseHolder();
        // The type is 14 for every voice request.
        mGetMsgProgressResponseHolder.type = 14;

        mGetMsgProgressTaskHolder = new GetMsgProgressTaskHolder();
        mGetMsgProgressTaskHolder.setMark(mGetVoiceMsgRequestHolder.sessionId);
        mGetMsgProgressTaskHolder.buildMark();
        LogUtil.v(tag, mGetMsgProgressTaskHolder.toString());

        ConnectedSqliteHelper.instance(context).updateMsgStatus(mGetVoiceMsgRequestHolder.msgId, 4);

        String fileName = mGetVoiceMsgRequestHolder.url;

        LogUtil.v(tag, "fileName " + fileName);

        boolean isReget = false;

        // The voice store path is built from the request url, which also names the download model
        // and marks its task.
        File file = new File(StoreUtils.getVoiceStorePath(context,fileName));
        if (file == null || !file.exists()) {
            isReget = true;
        }

        if (isReget == true) {
            requestDownloadYunTask(fileName);
        } else {

            LogUtil.v(tag, "file.exists() ");

            // Status 1 is written before the callback, matching what the end event writes.
            ConnectedSqliteHelper.instance(context).updateMsgStatus(mGetVoiceMsgRequestHolder.msgId, 1);

            mGetMsgProgressResponseHolder.status = 1;
            mGetMsgProgressResponseHolder.msgId = mGetVoiceMsgRequestHolder.msgId;
            // A cache hit is reported synchronously from run.
            mGetMsgProgressResponseHolder.setResponseState(GetMsgProgressResponseHolder.FLAG_REQUEST_OK);
            mGetMsgProgressResponseHolder.setTaskHolder(mGetMsgProgressTaskHolder);
            mTaskCallBack.callBack(mGetMsgProgressResponseHolder);
        }

        return null;
    }

    /**
     * Sends a single service task marked with the file name and a VoiceModel carrying that name,
     * then registers this executor so the task's responses reach consume.
     */
    private void requestDownloadYunTask(String fileName) {

        LogUtil.v(tag, "requestDownloadYunTask");

        mUpyunVoiceDownloadTaskHolder = new FileVoiceDownloadTaskHolder();
        mUpyunVoiceDownloadTaskHolder.setSingleTask(true);
        mUpyunVoiceDownloadTaskHolder.setServiceTask(true);
        mUpyunVoiceDownloadTaskHolder.setMark(fileName);
        mUpyunVoiceDownloadTaskHolder.buildMark();

        VoiceModel mSendModel = new VoiceModel();
        mSendModel.name = fileName;

        FileVoiceDownloadTaskRequestHolder mRequestHolder = new FileVoiceDownloadTaskRequestHolder();
        mRequestHolder.model = mSendModel;
        mRequestHolder.setTaskHolder(mUpyunVoiceDownloadTaskHolder);

        ConnectedServiceManager.send(mContext, mUpyunVoiceDownloadTaskHolder, mRequestHolder, VoiceModel.class);

        ServiceTaskManager.register(GetVoiceMsgExecutor.this, mUpyunVoiceDownloadTaskHolder);
    }

    /**
     * Handles only responses whose task holder equals the download holder. The error code is
     * checked before the response class. For a FileResponseHolder, start is only logged, progress
     * reports status 4 without a database write, end writes and reports status 1, and error writes
     * and reports status 2.
     */
    @Override
    public void consume(ResponseHoldable responseHoldable) {

        LogUtil.v(tag, "consume");

        if (responseHoldable.mTaskHolder.equals(mUpyunVoiceDownloadTaskHolder)) {

            if (responseHoldable.errorCode != null) {
                LogUtil.e(tag, "msg send error");

                // Each terminal outcome (error code, end, error) unregisters this executor, while
                // start and progress leave it registered.
                ServiceTaskManager.unregister(GetVoiceMsgExecutor.this, mUpyunVoiceDownloadTaskHolder);

                ConnectedSqliteHelper.instance(mContext).updateMsgStatus(mGetVoiceMsgRequestHolder.msgId, 2);

                mGetMsgProgressResponseHolder.msgId = mGetVoiceMsgRequestHolder.msgId;
                mGetMsgProgressResponseHolder.status = 2;

                mGetMsgProgressResponseHolder.setResponseState(GetMsgProgressResponseHolder.FLAG_RESPONSE_ERROR);
                mGetMsgProgressResponseHolder.setTaskHolder(mGetMsgProgressTaskHolder);
                mTaskCallBack.callBack(mGetMsgProgressResponseHolder);

            } else if (responseHoldable instanceof FileResponseHolder) {

                FileResponseHolder mHolder = (FileResponseHolder) responseHoldable;

                switch (mHolder.responseState) {

                    case FileResponseHolder.FLAG_STATE_START:
                        LogUtil.e(tag, "msg send FLAG_STATE_START");
                        break;

                    case FileResponseHolder.FLAG_STATE_PROGRESS:
                        LogUtil.e(tag, "msg send FLAG_STATE_PROGRESS");

                        mGetMsgProgressResponseHolder.msgId = mGetVoiceMsgRequestHolder.msgId;
                        // progress and rate are passed through unchanged, with rate stored in rat.
                        mGetMsgProgressResponseHolder.progress = mHolder.progress;
                        mGetMsgProgressResponseHolder.rat = mHolder.rate;

                        mGetMsgProgressResponseHolder.status = 4;

                        mGetMsgProgressResponseHolder.setResponseState(GetMsgProgressResponseHolder.FLAG_RESPONSE_UPDATE);
                        mGetMsgProgressResponseHolder.setTaskHolder(mGetMsgProgressTaskHolder);
                        mTaskCallBack.callBack(mGetMsgProgressResponseHolder);

                        break;

                    case FileResponseHolder.FLAG_STATE_END:
                        LogUtil.e(tag, "msg send FLAG_STATE_END");
                        LogUtil.e(tag, "msg send FLAG_STATE_END msgId " + mGetVoiceMsgRequestHolder.msgId);

                        // Unregistering on end stops further responses for this download from
                        // reaching consume.
                        ServiceTaskManager.unregister(GetVoiceMsgExecutor.this, mUpyunVoiceDownloadTaskHolder);

                        ConnectedSqliteHelper.instance(mContext).updateMsgStatus(mGetVoiceMsgRequestHolder.msgId, 1);

                        mGetMsgProgressResponseHolder.msgId = mGetVoiceMsgRequestHolder.msgId;
                        mGetMsgProgressResponseHolder.status = 1;

                        mGetMsgProgressResponseHolder.setResponseState(GetMsgProgressResponseHolder.FLAG_REQUEST_OK);
                        mGetMsgProgressResponseHolder.setTaskHolder(mGetMsgProgressTaskHolder);
                        mTaskCallBack.callBack(mGetMsgProgressResponseHolder);

                        break;

                    case FileResponseHolder.FLAG_STATE_ERROR:
                        LogUtil.e(tag, "msg send FLAG_STATE_ERROR");

                        ServiceTaskManager.unregister(GetVoiceMsgExecutor.this, mUpyunVoiceDownloadTaskHolder);

                        ConnectedSqliteHelper.instance(mContext).updateMsgStatus(mGetVoiceMsgRequestHolder.msgId, 2);

                        mGetMsgProgressResponseHolder.msgId = mGetVoiceMsgRequestHolder.msgId;
                        mGetMsgProgressResponseHolder.status = 2;

                        mGetMsgProgressResponseHolder.setResponseState(GetMsgProgressResponseHolder.FLAG_RESPONSE_ERROR);
                        mGetMsgProgressResponseHolder.setTaskHolder(mGetMsgProgressTaskHolder);
                        mTaskCallBack.callBack(mGetMsgProgressResponseHolder);
                        break;
                }

            }
        }
    }
}
