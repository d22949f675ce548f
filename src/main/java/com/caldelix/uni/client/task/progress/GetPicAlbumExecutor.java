/*
 * Loads an album picture: it reads the local photo row, checks whether the thumbnail or full-size
 * file is already stored and decodable, and either reports success at once or sends a download
 * task to the connected service. While a download runs, the executor is registered as a result
 * consumer, and consume turns each download state into an OpAlbumUIProgressResponseHolder passed
 * to the task callback, unregistering on end or error. run must come before consume, since consume
 * relies on the fields run sets. Results reach the caller only through the callback.
 */
package com.caldelix.uni.client.task.progress;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.caldelix.uni.client.http.file.FileResponseHolder;
import com.caldelix.uni.client.http.file.download.pic.FilePicDownloadTaskHolder;
import com.caldelix.uni.client.http.file.download.pic.FilePicDownloadTaskRequestHolder;
import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.client.store.db.model.LocalPhotoModel;
import com.caldelix.uni.client.task.opalbumui.OpAlbumUIProgressResponseHolder;
import com.caldelix.uni.client.task.opalbumui.OpAlbumUIProgressTaskHolder;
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

public class GetPicAlbumExecutor extends TaskExecutable implements ResultConsumer
{
    private final String tag = getClass().getSimpleName();

    private GetPicAlbumRequestHolder mGetPicAlbumRequestHolder;
    private GetPicAlbumResponseHolder mGetPicAlbumResponseHolder;

    private TaskCallBack mTaskCallBack;
    private Context mContext;

    private LocalPhotoModel photo;

    private FilePicDownloadTaskHolder mUpyunPicDownloadTaskHolder;
    private OpAlbumUIProgressResponseHolder mOpAlbumUIProgressResponseHolder;
    private OpAlbumUIProgressTaskHolder mOpAlbumUIProgressTaskHolder;

    public GetPicAlbumExecutor(RequestHoldable requestHoldable, TaskHolder taskHolder) {
        super(requestHoldable, taskHolder);
    }

    @Override
    public ResponseHoldable run(Context context, TaskCallBack taskCallBack) {

        LogUtil.v(tag, "run");
        LogUtil.v(tag, "mTaskHolder：" + mTaskHolder.toString());

        boolean requestYunTask;

        mContext = context;
        mTaskCallBack = taskCallBack;

        mGetPicAlbumRequestHolder = (GetPicAlbumRequestHolder) mRequestHoldable;
        mGetPicAlbumResponseHolder = new GetPicAlbumResponseHolder();
        mGetPicAlbumResponseHolder.setTaskHolder(mTaskHolder);

        // The photo row supplies the local id, album id, create time, file name and status copied
        // into the progress holder below.
        photo = ConnectedSqliteHelper.instance(mContext).queryLocalPhoto(mGetPicAlbumRequestHolder.localId, mGetPicAlbumRequestHolder.fileName);

        //创建mOpAlbumUIProgressTaskHolder
        mOpAlbumUIProgressTaskHolder = new OpAlbumUIProgressTaskHolder();
        // The UI progress task is marked with the request's localId plus a download suffix;
        // buildMark is called once the mark parts are set.
        mOpAlbumUIProgressTaskHolder.setMark(mGetPicAlbumRequestHolder.localId, "!download");
        mOpAlbumUIProgressTaskHolder.buildMark();

        //创建OpAlbumUIProgressResponseHolder
        mOpAlbumUIProgressResponseHolder = new OpAlbumUIProgressResponseHolder();
        mOpAlbumUIProgressResponseHolder.setTaskHolder(mOpAlbumUIProgressTaskHolder);
        mOpAlbumUIProgressResponseHolder.localId = photo.localId;
        mOpAlbumUIProgressResponseHolder.albumId = photo.id;
        mOpAlbumUIProgressResponseHolder.createTime = photo.createTime;
        mOpAlbumUIProgressResponseHolder.fileName = photo.photo;
        mOpAlbumUIProgressResponseHolder.status = photo.status;
        mOpAlbumUIProgressResponseHolder.taskType = 13;

        LogUtil.v(tag, mOpAlbumUIProgressTaskHolder.toString());

        //检查本地文件
        String fileName;

        fileName = mGetPicAlbumRequestHolder.fileName;
        LogUtil.v(tag, "fileName " + fileName);
        File file;
        // isThumbnail selects the thumbnail or full-size store path; the same choice is made again
        // when decoding bounds and when filling the download model.
        if (mGetPicAlbumRequestHolder.isThumbnail)
            file = new File(StoreUtils.getThumbnailMsgPicStorePath(mContext, fileName));
        else
            file = new File(StoreUtils.getMsgPicStorePath(mContext, fileName));

        requestYunTask = false;

        //读取图片尺寸，校验文件是否有效
        if (file != null && file.exists()) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // inJustDecodeBounds makes decodeFile read only the image header and fill outHeight
            // and outWidth without allocating pixels, so this is a cheap check that the file holds
            // a readable image.
            opts.inJustDecodeBounds = true;
            if (mGetPicAlbumRequestHolder.isThumbnail)
                BitmapFactory.decodeFile(StoreUtils.getThumbnailMsgPicStorePath(mContext, fileName), opts);
            else
                BitmapFactory.decodeFile(StoreUtils.getMsgPicStorePath(mContext, fileName), opts);

            // A file that exists but yields no positive height cannot be decoded; it is deleted
            // and a new download is requested instead of reporting the broken file as ready.
            if (opts.outHeight > 0) {
                //文件有效，无需重新下载
                requestYunTask = false;
            } else {
                LogUtil.v(tag, "! file.exists()");
                //文件下载失败，删除该文件
                file.delete();
                requestYunTask = true;
            }
        } else {
            requestYunTask = true;
        }

        //文件下载流程
        if (requestYunTask) {
            // Sending returns at once; progress, end and error arrive later through consume.
            requestDownloadYunTask(fileName);
        } else {
            //文件下载过后
            LogUtil.v(tag, "file.exists() ");
            // A valid cached file is reported as DOWNLOAD_OK straight away, with the photo row's
            // status left unchanged and no service task sent.
            mOpAlbumUIProgressResponseHolder.setResponseState(OpAlbumUIProgressResponseHolder.FLAG_RESPONSE_DOWNLOAD_OK);
            mTaskCallBack.callBack(mOpAlbumUIProgressResponseHolder);
        }

        // Null is returned on both paths, because results are delivered only via mTaskCallBack.
        return null;
    }

    /**
     * Builds a single, service-side pic download task marked by fileName, sends it with a
     * PicDownloadModel carrying the name and the request's thumbnail flag, then registers this
     * executor for that task's results. The holder kept in mUpyunPicDownloadTaskHolder is what
     * consume compares incoming responses against.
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
        mSendModel.type = 4098;
        if (mGetPicAlbumRequestHolder.isThumbnail)
            mSendModel.isThumbnail = true;
        else
            mSendModel.isThumbnail = false;

        FilePicDownloadTaskRequestHolder mRequestHolder = new FilePicDownloadTaskRequestHolder();
        mRequestHolder.model = mSendModel;
        mRequestHolder.setTaskHolder(mUpyunPicDownloadTaskHolder);

        ConnectedServiceManager.send(mContext, mUpyunPicDownloadTaskHolder, mRequestHolder, PicUploadModel.class);
        // Registration follows the send call; consume keeps receiving updates until one of its end
        // or error branches unregisters this same holder.
        ServiceTaskManager.register(this, mUpyunPicDownloadTaskHolder);
    }

    /**
     * Handles responses for the download task started in requestDownloadYunTask and forwards them
     * to the UI progress holder. Responses whose task holder does not equal the download holder
     * are ignored, and so are responses that are not FileResponseHolder or that carry a state
     * outside the four cases.
     */
    @Override
    public void consume(ResponseHoldable holder) {

        LogUtil.v(tag, "consume");
        if (holder.mTaskHolder.equals(mUpyunPicDownloadTaskHolder)) {
            // A non-null errorCode is checked before the response state, so an error report wins
            // over any state it carries: the executor unregisters and reports status 2 with state
            // 36866.
            if (holder.errorCode != null) {
                //下载出错
                LogUtil.e(tag, "msg send error");
                ServiceTaskManager.unregister(this, mUpyunPicDownloadTaskHolder);

                mOpAlbumUIProgressResponseHolder.status = 2;
                mOpAlbumUIProgressResponseHolder.setResponseState(36866);
                mTaskCallBack.callBack(mOpAlbumUIProgressResponseHolder);
            } else {
                if (holder instanceof FileResponseHolder) {
                    FileResponseHolder mHolder = (FileResponseHolder) holder;
                    switch (mHolder.responseState) {

                        case FileResponseHolder.FLAG_STATE_START:
                            LogUtil.e(tag, "get album pic FLAG_STATE_START");
                            break;

                        // End copies the final progress and rate, sets status 1 and unregisters
                        // first, so no later update for this task reaches the callback.
                        case FileResponseHolder.FLAG_STATE_END:
                            //下载结束
                            LogUtil.e(tag, "get album pic FLAG_STATE_END");
                            ServiceTaskManager.unregister(this, mUpyunPicDownloadTaskHolder);
                            mOpAlbumUIProgressResponseHolder.progress = mHolder.progress;
                            mOpAlbumUIProgressResponseHolder.rat = mHolder.rate;
                            mOpAlbumUIProgressResponseHolder.status = 1;
                            mOpAlbumUIProgressResponseHolder.setResponseState(OpAlbumUIProgressResponseHolder.FLAG_RESPONSE_DOWNLOAD_OK);
                            mTaskCallBack.callBack(mOpAlbumUIProgressResponseHolder);
                            break;

                        // Progress keeps the registration so that further updates still arrive;
                        // each one overwrites progress and rate on the same holder object and
                        // resends it with status 4.
                        case FileResponseHolder.FLAG_STATE_PROGRESS:
                            //下载进度
                            LogUtil.e(tag, "msg send FLAG_STATE_PROGRESS");
                            mOpAlbumUIProgressResponseHolder.progress = mHolder.progress;
                            mOpAlbumUIProgressResponseHolder.rat = mHolder.rate;
                            mOpAlbumUIProgressResponseHolder.status = 4;
                            mOpAlbumUIProgressResponseHolder.setResponseState(OpAlbumUIProgressResponseHolder.FLAG_RESPONSE_UPDATE_PROGRESS);
                            mTaskCallBack.callBack(mOpAlbumUIProgressResponseHolder);
                            break;

                        case FileResponseHolder.FLAG_STATE_ERROR:
                            //下载失败
                            LogUtil.e(tag, "get album pic FLAG_STATE_ERROR");
                            // The error state is handled like errorCode, with status 2 and
                            // unregistering, but reports FLAG_RESPONSE_DOWNLOAD_ERROR as its
                            // state.
                            ServiceTaskManager.unregister(this, mUpyunPicDownloadTaskHolder);
                            mOpAlbumUIProgressResponseHolder.status = 2;
                            mOpAlbumUIProgressResponseHolder.setResponseState(OpAlbumUIProgressResponseHolder.FLAG_RESPONSE_DOWNLOAD_ERROR);
                            mTaskCallBack.callBack(mOpAlbumUIProgressResponseHolder);
                            break;
                    }
                }
            }
        }
    }
}
