/*
 * Fetches a chat message's picture, as a thumbnail or at full size, either from local storage or
 * through a download task, and reports the outcome as progress responses. run checks the stored
 * file. If the file is missing or cannot be decoded as an image, requestDownloadYunTask sends a
 * download request to the service and registers this executor, so that consume then receives the
 * download's responses and translates them. run builds one progress response and its session-keyed
 * task holder, and every callback reuses them, so run must happen before consume. Each reported
 * outcome except progress also writes the message's status to the database.
 */
package com.caldelix.uni.client.task.progress;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.caldelix.uni.client.http.file.FileResponseHolder;
import com.caldelix.uni.client.http.file.download.pic.FilePicDownloadTaskHolder;
import com.caldelix.uni.client.http.file.download.pic.FilePicDownloadTaskRequestHolder;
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
import com.caldelix.uni.utils.store.model.PicDownloadModel;
import com.caldelix.uni.utils.store.model.PicUploadModel;

import java.io.File;

public class GetPicMsgExecutor extends TaskExecutable implements ResultConsumer {

    private final String tag = this.getClass().getSimpleName();

    /**
     * Saved in run so that consume, which is called later through ServiceTaskManager, can update
     * the database and report back.
     */
    private Context mContext;
    private TaskCallBack mTaskCallBack;

    /**
     * Cast from mRequestHoldable in run; consume reads its msgId, so consume depends on run having
     * set this field.
     */
    private GetPicMsgResquestHolder mGetPicMsgResquestHolder;
    private GetPicMsgResponseHolder mGetPicMsgResponseHolder;

    /**
     * One object is changed and resent for every event, so fields set by an earlier event, such as
     * progress and rat, are still on it when a later event is reported.
     */
    private GetMsgProgressResponseHolder mGetMsgProgressResponseHolder;
    /**
     * Marked with the request's session id and attached to every progress response sent through
     * the callback.
     */
    private GetMsgProgressTaskHolder mGetMsgProgressTaskHolder;

    /**
     * Stays null until a download is requested; consume compares each incoming response's task
     * holder against it with equals, so responses for other tasks are ignored.
     */
    private FilePicDownloadTaskHolder mUpyunPicDownloadTaskHolder;

    public GetPicMsgExecutor(RequestHoldable task, TaskHolder taskHolder) {
        super(task, taskHolder);
    }

    /**
     * Builds the shared progress state, marks a thumbnail message with status 4, then either
     * requests a download or reports status 1 at once. It returns null on every path, so results
     * arrive only through the callback.
     */
    @Override
    public ResponseHoldable run(Context context, TaskCallBack callBack) {

        LogUtil.v(tag, "run");
        LogUtil.v(tag, "mTaskHolder：" + mTaskHolder.toString());

        this.mContext = context;
        this.mTaskCallBack = callBack;

        this.mGetPicMsgResquestHolder = (GetPicMsgResquestHolder) mRequestHoldable;
        mGetPicMsgResponseHolder = new GetPicMsgResponseHolder();
        mGetPicMsgResponseHolder.setTaskHolder(mTaskHolder);

        mGetMsgProgressResponseHolder = new GetMsgProgressResponseHolder();
        // The type is 11 for a thumbnail request and 12 for a full picture. It is set once here
        // and carried on every later callback.
        if (mGetPicMsgResquestHolder.isThumbnail==true) {
            mGetMsgProgressResponseHolder.type = 11;
        } else {
            mGetMsgProgressResponseHolder.type = 12;
        }
        mGetMsgProgressTaskHolder = new GetMsgProgressTaskHolder();
        mGetMsgProgressTaskHolder.setMark(mGetPicMsgResquestHolder.sessionId);
        // setMark comes before buildMark, the same order used for the download task holder.
        mGetMsgProgressTaskHolder.buildMark();
        LogUtil.v(tag, mGetMsgProgressTaskHolder.toString());

        // thumbnail
        if (mGetPicMsgResquestHolder.isThumbnail == true) {
            // Only thumbnail requests get status 4 here. A full-size request leaves the database
            // status as it was until an end or error event arrives.
            ConnectedSqliteHelper.instance(context).updateMsgStatus(mGetPicMsgResquestHolder.msgId, 4);
        }

        // The url is used both as the file name for the local store path and as the download
        // model's name and mark.
        String fileName = mGetPicMsgResquestHolder.url;

        LogUtil.v(tag, "fileName " + fileName);

        boolean isReget = false;

        File file;
        // Thumbnails and full pictures have separate store paths, so the same url can have one
        // variant cached and not the other.
        if (mGetPicMsgResquestHolder.isThumbnail == true) {
            file = new File(StoreUtils.getThumbnailMsgPicStorePath(context, fileName));
        } else {
            file = new File(StoreUtils.getMsgPicStorePath(context, fileName));
        }

        if (file == null || !file.exists()) {
            isReget = true;
        } else {

            // inJustDecodeBounds reads only the image header for its size and loads no pixels,
            // which makes this a cheap check that the file is a readable image.
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;

            if (mGetPicMsgResquestHolder.isThumbnail == true) {
                BitmapFactory.decodeFile(StoreUtils.getThumbnailMsgPicStorePath(context, fileName), opts);
            } else {
                BitmapFactory.decodeFile(StoreUtils.getMsgPicStorePath(context, fileName), opts);
            }

            // If the header cannot be decoded, the height is not positive. The file is then
            // treated as missing and deleted before the download is requested.
            if (opts.outHeight <= 0) {
                LogUtil.v(tag, "! file.exists()");
                isReget = true;
                file.delete();
            }
        }

        if (isReget == true) {
            requestDownloadYunTask(fileName);
        } else {

            LogUtil.v(tag, "file.exists() ");

            // A cache hit writes status 1 and reports FLAG_REQUEST_OK, the same values the end
            // event uses, so a receiver sees no difference between a cached picture and a finished
            // download.
            ConnectedSqliteHelper.instance(context).updateMsgStatus(mGetPicMsgResquestHolder.msgId, 1);

            mGetMsgProgressResponseHolder.status = 1;
            mGetMsgProgressResponseHolder.msgId = mGetPicMsgResquestHolder.msgId;

            mGetMsgProgressResponseHolder.setResponseState(GetMsgProgressResponseHolder.FLAG_REQUEST_OK);
            mGetMsgProgressResponseHolder.setTaskHolder(mGetMsgProgressTaskHolder);
            mTaskCallBack.callBack(mGetMsgProgressResponseHolder);
        }

        return null;
    }

    /**
     * Builds a single service task whose mark is the file name, sends it with a picture download
     * model, then registers this executor so that ServiceTaskManager routes the task's responses
     * to consume.
     */
    private void requestDownloadYunTask(String fileName) {

        LogUtil.v(tag, "requestDownloadYunTask");

        mUpyunPicDownloadTaskHolder = new FilePicDownloadTaskHolder();
        mUpyunPicDownloadTaskHolder.setSingleTask(true);
        mUpyunPicDownloadTaskHolder.setServiceTask(true);
        mUpyunPicDownloadTaskHolder.setMark(fileName);
        mUpyunPicDownloadTaskHolder.buildMark();

        PicDownloadModel mSendModel = new PicDownloadModel();
        mSendModel.name = fileName;
        // The model type is fixed at 4097, and isThumbnail is copied from the request.
        mSendModel.type = 4097;

        if (mGetPicMsgResquestHolder.isThumbnail == true) {
            mSendModel.isThumbnail = true;
        } else {
            mSendModel.isThumbnail = false;
        }

        FilePicDownloadTaskRequestHolder mRequestHolder = new FilePicDownloadTaskRequestHolder();
        mRequestHolder.model = mSendModel;
        mRequestHolder.setTaskHolder(mUpyunPicDownloadTaskHolder);

        ConnectedServiceManager.send(mContext, mUpyunPicDownloadTaskHolder, mRequestHolder, PicUploadModel.class);

        ServiceTaskManager.register(GetPicMsgExecutor.this, mUpyunPicDownloadTaskHolder);
    }

    /**
     * The error code is checked before the response class, so any matching response that carries
     * an error code counts as a failure. Otherwise, for a FileResponseHolder, start is only
     * logged, progress reports status 4, end reports status 1 and error reports status 2.
     */
    @Override
    public void consume(ResponseHoldable responseHoldable) {

        LogUtil.v(tag, "consume");

        if (responseHoldable.mTaskHolder.equals(mUpyunPicDownloadTaskHolder)) {

            if (responseHoldable.errorCode != null) {
                LogUtil.e(tag, "msg send error");

                // Every terminal outcome (error code, end, error) unregisters, while start and
                // progress keep the executor registered for further responses.
                ServiceTaskManager.unregister(GetPicMsgExecutor.this, mUpyunPicDownloadTaskHolder);

                // The database and the callback both get status 2, so the stored message and the
                // listener agree on the failure.
                ConnectedSqliteHelper.instance(mContext).updateMsgStatus(mGetPicMsgResquestHolder.msgId, 2);

                mGetMsgProgressResponseHolder.msgId = mGetPicMsgResquestHolder.msgId;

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

                        mGetMsgProgressResponseHolder.msgId = mGetPicMsgResquestHolder.msgId;
                        // progress and rate are copied unchanged from the download response; rate
                        // goes into the field rat.
                        mGetMsgProgressResponseHolder.progress = mHolder.progress;
                        mGetMsgProgressResponseHolder.rat = mHolder.rate;

                        // Status 4 goes only into the response; the database is not written on
                        // progress events.
                        mGetMsgProgressResponseHolder.status = 4;

                        mGetMsgProgressResponseHolder.setResponseState(GetMsgProgressResponseHolder.FLAG_RESPONSE_UPDATE);
                        mGetMsgProgressResponseHolder.setTaskHolder(mGetMsgProgressTaskHolder);
                        mTaskCallBack.callBack(mGetMsgProgressResponseHolder);

                        break;

                    case FileResponseHolder.FLAG_STATE_END:
                        LogUtil.e(tag, "msg send FLAG_STATE_END");
                        LogUtil.e(tag, "msg send FLAG_STATE_END msgId " + mGetPicMsgResquestHolder.msgId);

                        // Unregistering first stops further responses for this download from
                        // reaching consume.
                        ServiceTaskManager.unregister(GetPicMsgExecutor.this, mUpyunPicDownloadTaskHolder);

                        ConnectedSqliteHelper.instance(mContext).updateMsgStatus(mGetPicMsgResquestHolder.msgId, 1);

                        mGetMsgProgressResponseHolder.msgId = mGetPicMsgResquestHolder.msgId;

                        mGetMsgProgressResponseHolder.status = 1;

                        mGetMsgProgressResponseHolder.setResponseState(GetMsgProgressResponseHolder.FLAG_REQUEST_OK);
                        mGetMsgProgressResponseHolder.setTaskHolder(mGetMsgProgressTaskHolder);
                        mTaskCallBack.callBack(mGetMsgProgressResponseHolder);

                        break;

                    case FileResponseHolder.FLAG_STATE_ERROR:
                        LogUtil.e(tag, "msg send FLAG_STATE_ERROR");

                        ServiceTaskManager.unregister(GetPicMsgExecutor.this, mUpyunPicDownloadTaskHolder);

                        ConnectedSqliteHelper.instance(mContext).updateMsgStatus(mGetPicMsgResquestHolder.msgId, 2);

                        mGetMsgProgressResponseHolder.msgId = mGetPicMsgResquestHolder.msgId;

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
