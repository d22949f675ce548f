/*
 * Parcelable picture model for downloads that adds a thumbnail flag to the fields of its parent
 * PicModel, writing the flag after the parent's data and reading it back in the same order.
 */
package com.caldelix.uni.utils.store.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description:下载图片对象
 */

public class PicDownloadModel extends PicModel {
    public boolean isThumbnail;

    public PicDownloadModel(){
        super();
    }

    public void setThumbnail(boolean isThumbnail) {
        this.isThumbnail = isThumbnail;
    }

    public PicDownloadModel(Parcel source){
        super(source);
        // Must come after super(source) so this int lines up with the one writeToParcel appends;
        // any value but 1 reads as false.
        this.isThumbnail = source.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(isThumbnail ? 1 : 0);
    }


    public static final Parcelable.Creator<PicDownloadModel> CREATOR = new Parcelable.Creator<PicDownloadModel>() {
        @Override
        public PicDownloadModel createFromParcel(Parcel source) {
            return new PicDownloadModel(source);
        }

        @Override
        public PicDownloadModel[] newArray(int size) {
            return new PicDownloadModel[size];
        }
    };
}
