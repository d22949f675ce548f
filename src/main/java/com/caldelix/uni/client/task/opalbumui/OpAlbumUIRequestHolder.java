/*
 * Parcelable request for album operations. localId picks the user, fileName the stored picture,
 * localFile the source to copy, plus createTime and a taskType that defaults to add.
 * instanceTaskExecutor returns an OpAlbumUIExecutor bound to this request and its task holder. The
 * parcel order is localId, fileName, localFile, createTime, taskType, and both directions must
 * follow it.
 */
package com.caldelix.uni.client.task.opalbumui;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.TaskRequestHolder;
import com.caldelix.uni.service.TaskExecutable;

public class OpAlbumUIRequestHolder extends TaskRequestHolder {

    /**
     * Add stores and uploads the picture, delete sends an album operation, and DB delete only
     * removes local rows.
     */
    public static final int TASK_TYPE_ADD_ALBUM = 11;

    public static final int TASK_TYPE_DEL_ALBUM = 12;

    public static final int TASK_TYPE_DEL_ALBUM_DB = 13;

    public String localId;

    /**
     * For add, a null or empty name forces a copy from localFile. For DB delete, null removes all
     * photos of localId.
     */
    public String fileName;

    public String localFile;

    public long createTime;
    
    public int taskType = TASK_TYPE_ADD_ALBUM;

    public OpAlbumUIRequestHolder() {
        super();
    }

    public OpAlbumUIRequestHolder(Parcel source) {
        super(source);
        localId = source.readString();
        fileName = source.readString();
        localFile = source.readString();
        createTime = source.readLong();
        taskType = source.readInt();
    }

    @Override
    public TaskExecutable instanceTaskExecutor() {
        return new OpAlbumUIExecutor(this, mTaskHolder);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(localId);
        dest.writeString(fileName);
        dest.writeString(localFile);
        dest.writeLong(createTime);
        dest.writeInt(taskType);
    }

    public static final Parcelable.Creator<OpAlbumUIRequestHolder> CREATOR = new Parcelable.Creator<OpAlbumUIRequestHolder>() {

        @Override
        public OpAlbumUIRequestHolder createFromParcel(Parcel source) {
            return new OpAlbumUIRequestHolder(source);
        }

        @Override
        public OpAlbumUIRequestHolder[] newArray(int size) {
            return new OpAlbumUIRequestHolder[size];
        }
    };

}
