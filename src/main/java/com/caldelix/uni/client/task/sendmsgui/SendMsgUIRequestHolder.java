/*
 * Carries what is needed to send one chat message from the UI into the task service as a
 * Parcelable request: the session id, sender id, content, message type, creation time, file name
 * and local file path. The receiving side rebuilds it through CREATOR and calls
 * instanceTaskExecutor, which wraps this request and its task holder in a SendMsgUIExecutor.
 */
package com.caldelix.uni.client.task.sendmsgui;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.TaskRequestHolder;
import com.caldelix.uni.service.TaskExecutable;

/**
 * 点击发送信息服务请求体
 */
public class SendMsgUIRequestHolder extends TaskRequestHolder {
    public String sessionId;
    public String meId;
    public String msgContent;
    public int msgType;
    public long createTime;
    public String fileName;
    public String localFile;

    public SendMsgUIRequestHolder() {
    }

    public static final Parcelable.Creator<SendMsgUIRequestHolder> CREATOR = new Parcelable.Creator<SendMsgUIRequestHolder>() {
        @Override
        public SendMsgUIRequestHolder createFromParcel(Parcel source) {
            return new SendMsgUIRequestHolder(source);
        }

        @Override
        public SendMsgUIRequestHolder[] newArray(int size) {
            return new SendMsgUIRequestHolder[size];
        }
    };

    /**
     * Reads the fields in exactly the order writeToParcel writes them, after the superclass part.
     * localFile comes before fileName here even though the fields are declared the other way
     * round, so both methods must change together.
     */
    public SendMsgUIRequestHolder(Parcel source) {
        super(source);
        sessionId = source.readString();
        meId = source.readString();
        msgContent = source.readString();
        msgType = source.readInt();
        createTime = source.readLong();
        localFile = source.readString();
        fileName = source.readString();
    }

    @Override
    public TaskExecutable instanceTaskExecutor() {
        // Passes this request and the task holder inherited from the superclass to the executor.
        return new SendMsgUIExecutor(this, mTaskHolder);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass state goes first, matching the constructor, which calls super(source) before
        // reading its own fields.
        super.writeToParcel(dest, flags);
        dest.writeString(sessionId);
        dest.writeString(meId);
        dest.writeString(msgContent);
        dest.writeInt(msgType);
        dest.writeLong(createTime);
        dest.writeString(localFile);
        dest.writeString(fileName);
    }
}
