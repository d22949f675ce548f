/*
 * Adds photos to, or deletes them from, the album of one local user, and reports each stage
 * through a single progress response. run builds that response, keyed by the mark localId plus
 * "!op", and then branches on taskType. Add stores the picture, inserts a photo row with status 3,
 * reports the stored name and starts an upload. Delete looks up the row and sends an album
 * operation. DB delete only removes rows. Each outgoing task is sent through
 * ConnectedServiceManager and registered with ServiceTaskManager, so its replies reach consume,
 * which tells them apart by task holder. On add, the upload must end before the album operation is
 * sent, and only its success marks the row with status 1.
 */
package com.caldelix.uni.client.task.opalbumui;

import android.content.ContentValues;
import android.content.Context;

import com.caldelix.uni.client.http.file.FileResponseHolder;
import com.caldelix.uni.client.http.file.upload.pic.FilePicUploadTaskHolder;
import com.caldelix.uni.client.http.file.upload.pic.FilePicUploadTaskRequestHolder;
import com.caldelix.uni.client.socket.model.action.localUser.opalbum.OpAlbumResponseHolder;
import com.caldelix.uni.client.socket.model.action.localUser.opalbum.OpAlbumSendModel;
import com.caldelix.uni.client.socket.model.action.localUser.opalbum.OpAlbumTaskHolder;
import com.caldelix.uni.client.socket.send.SendTaskRequestHolder;
import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.client.store.db.model.LocalPhotoModel;
import com.caldelix.uni.client.store.db.model.LocalUserModel;
import com.caldelix.uni.client.store.db.table.LocalPhotoKey;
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
import com.caldelix.uni.utils.store.model.PicUploadModel;

import java.io.File;

public class OpAlbumUIExecutor extends TaskExecutable implements ResultConsumer {

    private final String tag = this.getClass().getSimpleName();

    /**
     * Holder of the pending album operation. consume matches incoming responses against it with
     * equals, and each call to requestOpAlbum replaces it.
     */
    private OpAlbumTaskHolder mOpAlbumTaskHolder;

    /**
     * Holder of the pending picture upload, matched in consume the same way as the album operation
     * holder.
     */
    private FilePicUploadTaskHolder mUpyunPicUploadTaskHolder;

    private OpAlbumUIRequestHolder mOpAlbumUIRequestHolder;

    private OpAlbumUIResponseHolder mOpAlbumUIResponseHolder;

    private Context mContext;

    private TaskCallBack mTaskCallBack;

    private LocalPhotoModel photo;

    private LocalUserModel local;

    private OpAlbumUIProgressTaskHolder mOpAlbumUIProgressTaskHolder;

    /**
     * One object reused for every callback from this executor. Fields set in run (localId,
     * fileName, taskType) are what consume later uses to update or delete the database row, so run
     * must fill them before any reply arrives.
     */
    private OpAlbumUIProgressResponseHolder mOpAlbumUIProgressResponseHolder;

    public OpAlbumUIExecutor(RequestHoldable taskRequestHoldable, TaskHolder taskHolder) {
        super(taskRequestHoldable, taskHolder);
    }

    @Override
    public ResponseHoldable run(Context context, TaskCallBack taskCallBack) {
        LogUtil.v(tag, "run");
        this.mContext = context;
        this.mTaskCallBack = taskCallBack;
        mOpAlbumUIRequestHolder = (OpAlbumUIRequestHolder) mRequestHoldable;
        mOpAlbumUIResponseHolder = new OpAlbumUIResponseHolder();
        LogUtil.v(tag, mTaskHolder.toString());
        mOpAlbumUIResponseHolder.setTaskHolder(mTaskHolder);

        // The progress mark is localId plus "!op", so every add or delete for the same user shares
        // one mark. For example, localId "u7" gives the mark "u7!op".
        mOpAlbumUIProgressTaskHolder = new OpAlbumUIProgressTaskHolder();
        mOpAlbumUIProgressTaskHolder.setMark(mOpAlbumUIRequestHolder.localId,
                OpAlbumUIProgressTaskHolder.MARK_SUFFIX_OP);
        mOpAlbumUIProgressTaskHolder.buildMark();
        mOpAlbumUIProgressResponseHolder = new OpAlbumUIProgressResponseHolder();
        mOpAlbumUIProgressResponseHolder.setTaskHolder(mOpAlbumUIProgressTaskHolder);
        // These identifying fields are copied so that receivers of progress callbacks can tell
        // which request they belong to.
        mOpAlbumUIProgressResponseHolder.localId = mOpAlbumUIRequestHolder.localId;
        mOpAlbumUIProgressResponseHolder.createTime = mOpAlbumUIRequestHolder.createTime;
        mOpAlbumUIProgressResponseHolder.fileName = mOpAlbumUIRequestHolder.fileName;
        local = ConnectedSqliteHelper.instance(mContext).queryLocalUsersSns(
                mOpAlbumUIRequestHolder.localId);

        // A taskType that matches none of the three cases falls to default: nothing is stored,
        // sent or reported.
        switch (mOpAlbumUIRequestHolder.taskType) {
            case OpAlbumUIRequestHolder.TASK_TYPE_ADD_ALBUM:
                String localPath = null;
                String fileName = mOpAlbumUIRequestHolder.fileName;
                // A null or empty fileName means there is no stored copy yet. localFile is copied
                // into storage and the returned path becomes the photo's name.
                if (fileName == null || fileName.equalsIgnoreCase("")) {
                    localPath = StoreUtils.copyLocalPic(mContext,
                            mOpAlbumUIRequestHolder.localFile, mOpAlbumUIRequestHolder.localId);
                } else {
                    // When a name is given, the picture already in storage is reused, and
                    // localFile is copied again only when that file is missing on disk.
                    File file = new File(StoreUtils.getMsgPicStorePath(mContext, fileName));
                    if (file == null || !file.exists()) {
                        localPath = StoreUtils.copyLocalPic(mContext,
                                mOpAlbumUIRequestHolder.localFile, mOpAlbumUIRequestHolder.localId);
                    } else {
                        localPath = fileName;
                    }
                }
                // The new row starts with status 3. consume changes it to 1 only after the album
                // operation succeeds, and deletes the row if the upload or the operation fails.
                photo = new LocalPhotoModel();
                photo.createTime = mOpAlbumUIRequestHolder.createTime;
                photo.localId = mOpAlbumUIRequestHolder.localId;
                photo.status = 3;
                // The stored path serves both as the row id and as the photo name. The same value
                // is later the upload name, the album operation url and the key for updating or
                // deleting the row.
                photo.id = localPath;
                photo.photo = localPath;
                ConnectedSqliteHelper.instance(mContext).insertLocalPhoto(photo);
                // The row is read back after insert so that the callback reports the id, name and
                // status as the database holds them.
                photo = ConnectedSqliteHelper.instance(mContext).queryLocalPhoto(
                        mOpAlbumUIRequestHolder.localId, localPath);
                mOpAlbumUIProgressResponseHolder.status = photo.status;
                mOpAlbumUIProgressResponseHolder.albumId = photo.id;
                mOpAlbumUIProgressResponseHolder.fileName = photo.photo;
                mOpAlbumUIProgressResponseHolder.taskType=OpAlbumUIRequestHolder.TASK_TYPE_ADD_ALBUM;
                // The receiver gets the stored id and file name before the upload starts, so later
                // progress and result callbacks can be tied to that entry.
                mOpAlbumUIProgressResponseHolder
                        .setResponseState(OpAlbumUIProgressResponseHolder.FLAG_RESPONSE_UPDATE_ID_AND_FILENAME);
                mTaskCallBack.callBack(mOpAlbumUIProgressResponseHolder);

                requestPicUploadYunTask(photo.photo);
                break;
            case OpAlbumUIRequestHolder.TASK_TYPE_DEL_ALBUM:
                // Delete finds the row by localId and fileName. If no row exists, DEL_OK is
                // reported at once and nothing is sent.
                photo = ConnectedSqliteHelper.instance(mContext).queryLocalPhoto(
                        mOpAlbumUIRequestHolder.localId, mOpAlbumUIRequestHolder.fileName);
                if (photo == null) {
                    mOpAlbumUIProgressResponseHolder
                            .setResponseState(OpAlbumUIProgressResponseHolder.FLAG_RESPONSE_DEL_OK);
                    mTaskCallBack.callBack(mOpAlbumUIProgressResponseHolder);
                } else {
                    mOpAlbumUIProgressResponseHolder.albumId = photo.id;
                    mOpAlbumUIProgressResponseHolder.fileName = photo.photo;
                    // consume switches on this taskType to choose between DEL_OK and DEL_ERROR.
                    mOpAlbumUIProgressResponseHolder.taskType=OpAlbumUIRequestHolder.TASK_TYPE_DEL_ALBUM;
                    requestOpAlbum(false, photo.photo);
                }

                break;
            // DB delete touches only local rows and sends no callback. A null fileName removes
            // every photo of localId; otherwise only the matching one is removed.
            case OpAlbumUIRequestHolder.TASK_TYPE_DEL_ALBUM_DB:
                if (mOpAlbumUIRequestHolder.fileName != null) {
                    ConnectedSqliteHelper.instance(mContext).delLocalPhoto(
                            mOpAlbumUIRequestHolder.localId, mOpAlbumUIRequestHolder.fileName);
                } else {
                    ConnectedSqliteHelper.instance(mContext).delLocalPhotos(
                            mOpAlbumUIRequestHolder.localId);
                }
                break;
            default:
                break;
        }

        return null;
    }

    /**
     * Sends an album add (istAdd true) or delete operation for url. It builds a fresh
     * OpAlbumTaskHolder, wraps the built OpAlbumSendModel message in a SendTaskRequestHolder and
     * sends it. It then registers this executor so the reply comes back to consume.
     */
    private void requestOpAlbum(boolean istAdd, String url) {
        LogUtil.v(tag, "requestOpAlbum");
        mOpAlbumTaskHolder = new OpAlbumTaskHolder(istAdd);
        mOpAlbumTaskHolder.setServiceTask(true);
        mOpAlbumTaskHolder.buildMark();
        OpAlbumSendModel mSendModel = new OpAlbumSendModel(mOpAlbumTaskHolder);
        mSendModel.url = url;
        SendTaskRequestHolder mRequestHolder = new SendTaskRequestHolder();
        mRequestHolder.setMsg(mSendModel.build());
        mRequestHolder.setTaskHolder(mTaskHolder);
        ConnectedServiceManager.send(mContext, mOpAlbumTaskHolder, mRequestHolder,
                OpAlbumSendModel.class);
        ServiceTaskManager.register(this, mOpAlbumTaskHolder);
    }

    /**
     * Starts uploading the stored picture fileName as a service task, with type 4098 set on the
     * model. The registration routes the FileResponseHolder progress, end and error states to
     * consume.
     */
    private void requestPicUploadYunTask(String fileName) {
        LogUtil.v(tag, "requestPicUploadYunTask");

        mUpyunPicUploadTaskHolder = new FilePicUploadTaskHolder();
        mUpyunPicUploadTaskHolder.setServiceTask(true);
        mUpyunPicUploadTaskHolder.buildMark();
        PicUploadModel mSendModel = new PicUploadModel();
        mSendModel.name = fileName;
        mSendModel.type = 4098;
        FilePicUploadTaskRequestHolder mRequestHolder = new FilePicUploadTaskRequestHolder();
        mRequestHolder.model = mSendModel;
        mRequestHolder.setTaskHolder(mUpyunPicUploadTaskHolder);
        ConnectedServiceManager.send(mContext, mUpyunPicUploadTaskHolder, mRequestHolder,
                PicUploadModel.class);
        ServiceTaskManager.register(this, mUpyunPicUploadTaskHolder);
    }

    @Override
    public void consume(ResponseHoldable response) {
        LogUtil.v(tag, "consume");

        // Responses are routed by comparing their task holder with the two pending holders using
        // equals. A response that matches neither is ignored.
        if (response.mTaskHolder.equals(mOpAlbumTaskHolder)) {
            // On an album operation error, the task is unregistered and its errorCode is copied.
            // For add, the local row is deleted and ADD_ERROR is set. For delete, DEL_ERROR is set
            // and the row is kept. Another taskType keeps the previous state but is still
            // reported.
            if (response.errorCode != null) {
                LogUtil.e(tag, "mOpAlbumTaskHolder error");
                ServiceTaskManager.unregister(this, mOpAlbumTaskHolder);

                mOpAlbumUIProgressResponseHolder.errorCode = response.errorCode;
                switch (mOpAlbumUIProgressResponseHolder.taskType) {
                    case OpAlbumUIRequestHolder.TASK_TYPE_ADD_ALBUM:
                        ConnectedSqliteHelper.instance(mContext).delLocalPhoto(
                                mOpAlbumUIProgressResponseHolder.localId,
                                mOpAlbumUIProgressResponseHolder.fileName);
                        mOpAlbumUIProgressResponseHolder
                                .setResponseState(OpAlbumUIProgressResponseHolder.FLAG_RESPONSE_ADD_ERROR);
                        break;
                    case OpAlbumUIRequestHolder.TASK_TYPE_DEL_ALBUM:
                        mOpAlbumUIProgressResponseHolder
                        .setResponseState(OpAlbumUIProgressResponseHolder.FLAG_RESPONSE_DEL_ERROR);
                        break;
                }

                mTaskCallBack.callBack(mOpAlbumUIProgressResponseHolder);
            } else if (response instanceof OpAlbumResponseHolder) {
                LogUtil.v(tag, "consume mOpAlbumTaskHolder");
                ServiceTaskManager.unregister(this, mOpAlbumTaskHolder);
                OpAlbumResponseHolder mHolder = (OpAlbumResponseHolder) response;

                // Status 1 is written both to the holder and to the row keyed by localId and
                // fileName, for add and delete alike.
                ContentValues values = new ContentValues();
                mOpAlbumUIProgressResponseHolder.status = 1;
                values.put(LocalPhotoKey.status, Integer.valueOf(1));
                ConnectedSqliteHelper.instance(mContext).updateLocalPhoto(
                        mOpAlbumUIProgressResponseHolder.localId,
                        mOpAlbumUIProgressResponseHolder.fileName, values);

                switch (mOpAlbumUIProgressResponseHolder.taskType) {
                    case OpAlbumUIRequestHolder.TASK_TYPE_ADD_ALBUM:
                        mOpAlbumUIProgressResponseHolder
                                .setResponseState(OpAlbumUIProgressResponseHolder.FLAG_RESPONSE_ADD_OK);
                        break;
                    case OpAlbumUIRequestHolder.TASK_TYPE_DEL_ALBUM:
                        mOpAlbumUIProgressResponseHolder
                                .setResponseState(OpAlbumUIProgressResponseHolder.FLAG_RESPONSE_DEL_OK);
                        break;
                }
                mTaskCallBack.callBack(mOpAlbumUIProgressResponseHolder);
            }

        } else if (response.mTaskHolder.equals(mUpyunPicUploadTaskHolder)) {
            // An upload error discards the row inserted in run and reports ADD_ERROR with the
            // upload's errorCode.
            if (response.errorCode != null) {
                LogUtil.e(tag, "mUpyunPicUploadTaskHolder error");
                ServiceTaskManager.unregister(this, mUpyunPicUploadTaskHolder);
                mOpAlbumUIProgressResponseHolder.errorCode = response.errorCode;

                ConnectedSqliteHelper.instance(mContext).delLocalPhoto(
                        mOpAlbumUIProgressResponseHolder.localId,
                        mOpAlbumUIProgressResponseHolder.fileName);
                mOpAlbumUIProgressResponseHolder
                        .setResponseState(OpAlbumUIProgressResponseHolder.FLAG_RESPONSE_ADD_ERROR);
                mTaskCallBack.callBack(mOpAlbumUIProgressResponseHolder);
            } else if (response instanceof FileResponseHolder) {
                FileResponseHolder mHolder = (FileResponseHolder) response;
                // States other than END, ERROR and PROGRESS are ignored, and the upload then stays
                // registered.
                switch (mHolder.responseState) {
                    // upload finished
                    case FileResponseHolder.FLAG_STATE_END:
                        // Ending the upload unregisters it before the album operation starts. The
                        // operation's url is the stored file name kept on the progress holder.
                        ServiceTaskManager.unregister(this, mUpyunPicUploadTaskHolder);
                        requestOpAlbum(true, mOpAlbumUIProgressResponseHolder.fileName);
                        break;
                    // upload failed
                    case FileResponseHolder.FLAG_STATE_ERROR:
                        LogUtil.e(tag, "msg send error");
                        ServiceTaskManager.unregister(this, mUpyunPicUploadTaskHolder);
                        ConnectedSqliteHelper.instance(mContext).delLocalPhoto(
                                mOpAlbumUIProgressResponseHolder.localId,
                                mOpAlbumUIProgressResponseHolder.fileName);
                        mOpAlbumUIProgressResponseHolder
                                .setResponseState(OpAlbumUIProgressResponseHolder.FLAG_RESPONSE_ADD_ERROR);

                        mTaskCallBack.callBack(mOpAlbumUIProgressResponseHolder);
                        break;
                    // upload progress
                    case FileResponseHolder.FLAG_STATE_PROGRESS:
                        // Progress callbacks leave the upload registered and copy only the raw
                        // progress value, not rat.
                        mOpAlbumUIProgressResponseHolder.progress = mHolder.progress;
                        mOpAlbumUIProgressResponseHolder
                                .setResponseState(OpAlbumUIProgressResponseHolder.FLAG_RESPONSE_UPDATE_PROGRESS);

                        mTaskCallBack.callBack(mOpAlbumUIProgressResponseHolder);
                        break;
                }
            }
        }
    }

}
