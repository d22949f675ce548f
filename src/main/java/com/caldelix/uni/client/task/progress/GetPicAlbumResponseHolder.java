/*
 * Response type with no fields of its own: it parcels only the base ResponseHoldable state and
 * defines two flag constants. GetPicAlbumExecutor creates one for each run and attaches its task
 * holder to it.
 */
package com.caldelix.uni.client.task.progress;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.service.holder.ResponseHoldable;

public class GetPicAlbumResponseHolder extends ResponseHoldable
{
    /**
     * These values match the same-named flags in GetMsgProgressResponseHolder.
     */
    public static final int FLAG_REQUEST_OK = 0x00009001;
    public static final int FLAG_RESPONSE_ERROR = 0x00009002;

    public GetPicAlbumResponseHolder(){}

    public GetPicAlbumResponseHolder(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<GetPicAlbumResponseHolder> CREATOR = new Parcelable.Creator<GetPicAlbumResponseHolder>() {
        @Override
        public GetPicAlbumResponseHolder createFromParcel(Parcel source) {
            return new GetPicAlbumResponseHolder(source);
        }

        @Override
        public GetPicAlbumResponseHolder[] newArray(int size) {
            return new GetPicAlbumResponseHolder[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
