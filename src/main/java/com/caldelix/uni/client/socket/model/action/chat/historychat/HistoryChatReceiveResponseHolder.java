/*
 * Holds the messages returned for a history request and carries them across a Parcel after the
 * parent's fields.
 */
package com.caldelix.uni.client.socket.model.action.chat.historychat;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.model.MsgFromServiceModel;
import com.caldelix.uni.client.socket.model.ReceiveResponseHolder;

import java.util.ArrayList;

public class HistoryChatReceiveResponseHolder extends ReceiveResponseHolder {
    /**
     * Public numeric status constants that this class itself never reads or sets.
     */
    public static final int FLAG_REQUEST_OK = 36865;
    public static final int FLAG_RESPONSE_ERROR = 36866;

    public ArrayList<MsgFromServiceModel> msgBySs;

    public HistoryChatReceiveResponseHolder() {}

    /**
     * The parent's fields are read before the list, matching writeToParcel. The class loader of
     * MsgFromServiceModel lets each element be rebuilt as that type.
     */
    public HistoryChatReceiveResponseHolder(Parcel in) {
        super(in);
        msgBySs = in.readArrayList(MsgFromServiceModel.class.getClassLoader());
    }

    /**
     * Android's Parcelable machinery uses this CREATOR to rebuild the type from a Parcel.
     */
    public static final Parcelable.Creator<HistoryChatReceiveResponseHolder> CREATOR = new Parcelable.Creator<HistoryChatReceiveResponseHolder>() {
        @Override
        public HistoryChatReceiveResponseHolder createFromParcel(Parcel in) {
            return new HistoryChatReceiveResponseHolder(in);
        }

        @Override
        public HistoryChatReceiveResponseHolder[] newArray(int size) {
            return new HistoryChatReceiveResponseHolder[size];
        }
    };

    public void setMsgBySs(ArrayList<MsgFromServiceModel> msgs) {msgBySs = msgs;}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(msgBySs);
    }
}
