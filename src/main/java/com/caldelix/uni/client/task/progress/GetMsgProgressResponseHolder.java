/*
 * Parcelable response carrying a message's progress as msgId, progress, rat, status and type,
 * written after the base ResponseHoldable state. The three flag constants are consecutive
 * response-state codes.
 */
package com.caldelix.uni.client.task.progress;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.service.holder.ResponseHoldable;

public class GetMsgProgressResponseHolder extends ResponseHoldable
{
    public static final int FLAG_REQUEST_OK = 0x00009001;
    public static final int FLAG_RESPONSE_ERROR = 0x00009002;
    public static final int FLAG_RESPONSE_UPDATE = 0x00009003;

    /**
     * These defaults hold only for holders built with the no-arg constructor; the Parcel
     * constructor overwrites every one of these fields.
     */
    public int msgId = 1;
    public long progress = 0;
    public float rat = 0;
    public int status = 4;
    public int type = 11;

    public GetMsgProgressResponseHolder(){}

    /**
     * Fields are read in exactly the order writeToParcel writes them, after super has read its
     * part; changing one order without the other shifts every later value.
     */
    public GetMsgProgressResponseHolder(Parcel in) {
        super(in);
        msgId = in.readInt();
        progress = in.readLong();
        rat = in.readFloat();
        status = in.readInt();
        type = in.readInt();
    }

    public static final Parcelable.Creator<GetMsgProgressResponseHolder> CREATOR = new Parcelable.Creator<GetMsgProgressResponseHolder>() {
        @Override
        public GetMsgProgressResponseHolder createFromParcel(Parcel source) {
            return new GetMsgProgressResponseHolder(source);
        }

        @Override
        public GetMsgProgressResponseHolder[] newArray(int size) {
            return new GetMsgProgressResponseHolder[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(msgId);
        dest.writeLong(progress);
        dest.writeFloat(rat);
        dest.writeInt(status);
        dest.writeInt(type);
    }
}
