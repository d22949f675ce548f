/*
 * Holds the picture messages found for a session and moves them across a Parcel. The superclass
 * state goes first and the list last. The reading constructor and writeToParcel mirror each other,
 * and the executor fills msgs and sets FLAG_REQUEST_OK.
 */
package com.caldelix.uni.client.task.getpicmsgsdb;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.store.db.model.MsgModel;
import com.caldelix.uni.service.holder.ResponseHoldable;

import java.util.ArrayList;

public class GetPicMsgsDBResponseHolder extends ResponseHoldable {

    public static final int FLAG_REQUEST_OK = 0x9001;
    public static final int FLAG_RESPONSE_ERROR = 0x9002;

    /**
     * Filled directly from the database query by the executor; it stays null on a freshly built
     * holder.
     */
    public ArrayList<MsgModel> msgs;

    public GetPicMsgsDBResponseHolder() {
        super();
    }

    public GetPicMsgsDBResponseHolder(Parcel source) {
        super(source);

        // MsgModel's class loader is passed so the list elements can be rebuilt; this read must
        // stay after super(source) to match writeList in writeToParcel.
        msgs = source.readArrayList(MsgModel.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeList(msgs);
    }

    public static final Parcelable.Creator<GetPicMsgsDBResponseHolder> CREATOR = new Parcelable.Creator<GetPicMsgsDBResponseHolder>() {

        @Override
        public GetPicMsgsDBResponseHolder createFromParcel(Parcel source) {
            return new GetPicMsgsDBResponseHolder(source);
        }

        @Override
        public GetPicMsgsDBResponseHolder[] newArray(int size) {
            return new GetPicMsgsDBResponseHolder[size];
        }
    };
}
