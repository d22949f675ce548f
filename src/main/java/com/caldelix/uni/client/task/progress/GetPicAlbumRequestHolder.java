/*
 * Parcelable request for an album picture, carrying local id, album id, file name and a thumbnail
 * flag that is true by default. instanceTaskExecutor gives this request and its task holder to a
 * new GetPicAlbumExecutor, which reads localId, fileName and isThumbnail.
 */
package com.caldelix.uni.client.task.progress;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.TaskRequestHolder;
import com.caldelix.uni.service.TaskExecutable;

public class GetPicAlbumRequestHolder extends TaskRequestHolder
{
    public boolean isThumbnail = true;
    public String localId;
    public String albumId;
    public String fileName;

    public GetPicAlbumRequestHolder() {
    }

    public GetPicAlbumRequestHolder(Parcel in) {
        super(in);
        localId = in.readString();
        albumId = in.readString();
        fileName = in.readString();
        // The boolean travels as an int, 1 for true and 0 otherwise, and is read last to match the
        // write order.
        isThumbnail = in.readInt() == 1 ? true : false;
    }

    public static final Parcelable.Creator<GetPicAlbumRequestHolder> CREATOR = new Parcelable.Creator<GetPicAlbumRequestHolder>() {
        @Override
        public GetPicAlbumRequestHolder createFromParcel(Parcel source) {
            return new GetPicAlbumRequestHolder(source);
        }

        @Override
        public GetPicAlbumRequestHolder[] newArray(int size) {
            return new GetPicAlbumRequestHolder[size];
        }
    };

    @Override
    public TaskExecutable instanceTaskExecutor() {
        return new GetPicAlbumExecutor(this, mTaskHolder);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(localId);
        // The order localId, albumId, fileName, then the flag must stay in step with the Parcel
        // constructor, or every field after the change is misread.
        dest.writeString(albumId);dest.writeString(fileName);
        dest.writeInt(isThumbnail == true ? 1 : 0);
    }
}
