/*
 * Parcelable progress and result message for album operations. It names a photo by localId,
 * albumId, fileName and createTime and carries taskType, progress, rat and status, while the
 * FLAG_RESPONSE_* values go into its response state. The fields are written after the superclass
 * fields in a fixed order, and the Parcel constructor reads them back in that same order. A new
 * field must be added at the same position in both.
 */
package com.caldelix.uni.client.task.opalbumui;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.service.holder.ResponseHoldable;

public class OpAlbumUIProgressResponseHolder extends ResponseHoldable {

    public static final int FLAG_RESPONSE_ADD_OK = 0x9001;

    public static final int FLAG_RESPONSE_ADD_ERROR = 0x9002;

    public static final int FLAG_RESPONSE_UPDATE_ID_AND_FILENAME = 0x9003;

    public static final int FLAG_RESPONSE_UPDATE_PROGRESS = 0x9004;

    public static final int FLAG_RESPONSE_DEL_OK = 0x9005;

    public static final int FLAG_RESPONSE_DEL_ERROR = 0x9006;

    public static final int FLAG_RESPONSE_DOWNLOAD_OK = 0x9007;

    public static final int FLAG_RESPONSE_DOWNLOAD_ERROR = 0x9008;

    /**
     * 11 and 12 equal OpAlbumUIRequestHolder's add and delete values, which lets the executor
     * store request type constants in taskType.
     */
    public static final int TASK_TYPE_MY_ADD = 11;

    public static final int TASK_TYPE_MY_DEL = 12;

    public static final int TASK_TYPE_DOWNLOAD_PIC = 13;

    /**
     * 本地ID
     */
    public String localId = null;
    /**
     * 相册ID
     */
    public String albumId = null;
    /**
     * 创建时间
     */
    public long createTime = 0;
    /**
     * 对应的图片名称
     */
    public String fileName = null;
    /**
     * 操作类型 11.添加个人照片 12.删除个人照片 13.下载图片
     */
    public int taskType = TASK_TYPE_MY_ADD;

    /**
     * 进度
     */
    public long progress = 0;

    /**
     * 进度
     */
    public float rat = 0;

    /**
     * send status
     */
    public int status = 3;

    public OpAlbumUIProgressResponseHolder() {
        super();
    }

    /**
     * The read order must mirror writeToParcel exactly, since Parcel values carry no field names.
     */
    public OpAlbumUIProgressResponseHolder(Parcel source) {
        super(source);
        localId = source.readString();
        albumId = source.readString();
        createTime = source.readLong();
        fileName = source.readString();
        taskType = source.readInt();
        progress = source.readLong();
        rat = source.readFloat();
        status = source.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(localId);
        dest.writeString(albumId);
        dest.writeLong(createTime);
        dest.writeString(fileName);
        dest.writeInt(taskType);
        dest.writeLong(progress);
        dest.writeFloat(rat);
        dest.writeInt(status);
    }

    public static final Parcelable.Creator<OpAlbumUIProgressResponseHolder> CREATOR = new Parcelable.Creator<OpAlbumUIProgressResponseHolder>() {

        @Override
        public OpAlbumUIProgressResponseHolder createFromParcel(Parcel source) {
            return new OpAlbumUIProgressResponseHolder(source);
        }

        @Override
        public OpAlbumUIProgressResponseHolder[] newArray(int size) {
            return new OpAlbumUIProgressResponseHolder[size];
        }
    };

}
