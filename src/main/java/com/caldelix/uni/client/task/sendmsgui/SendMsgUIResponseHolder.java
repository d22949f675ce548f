/*
 * Response returned by the message-sending task: a response state compared against the constants
 * here, the affected MsgModel and two upload progress values. It crosses component boundaries as a
 * Parcelable, with its own fields appended after the superclass state.
 */
package com.caldelix.uni.client.task.sendmsgui;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.store.db.model.MsgModel;
import com.caldelix.uni.service.holder.ResponseHoldable;

public class SendMsgUIResponseHolder extends ResponseHoldable {
    /**
     * The first two values are the same as ShieldChatUIResponseHolder's OK and error flags, so a
     * receiver must know the holder type before reading a state code.
     */
    public static final int FLAG_REQUEST_OK = 36865;
    public static final int FLAG_RESPONSE_ERROR = 36866;
    public static final int FLAG_REQUEST_UPDATE_MSG_ID = 36867;
    public static final int FLAG_REQUEST_UPDATE_FILE_NAME = 36868;
    public static final int FLAG_REQUEST_UPDATE_PROGRESS = 36869;

    public MsgModel msg;

    /**
     * 文件上传进度
     */
    public float rat;
    public long progress;

    public SendMsgUIResponseHolder() {

    }

    public static final Parcelable.Creator<SendMsgUIResponseHolder> CREATOR = new Parcelable.Creator<SendMsgUIResponseHolder>() {
        @Override
        public SendMsgUIResponseHolder createFromParcel(Parcel source) {
            return new SendMsgUIResponseHolder(source);
        }

        @Override
        public SendMsgUIResponseHolder[] newArray(int size) {
            return new SendMsgUIResponseHolder[size];
        }
    };

    /**
     * msg is read with MsgModel's class loader so the nested Parcelable can be resolved. The order
     * msg, rat, progress must stay the same as in writeToParcel.
     */
    public SendMsgUIResponseHolder(Parcel source) {
        super(source);
        msg = source.readParcelable(MsgModel.class.getClassLoader());
        rat = source.readFloat();
        progress = source.readLong();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(msg, 0);
        dest.writeFloat(rat);
        dest.writeLong(progress);
    }

}
