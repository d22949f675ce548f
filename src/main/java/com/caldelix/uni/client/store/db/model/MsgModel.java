/*
 * Represents one chat message, with public fields, a copy constructor and Parcelable support.
 * writeToParcel and the Parcel constructor share the order _id, sender, meId, msgType, msgContent,
 * createTime, sessionId, status, flag, localFile, voiceLength, fileName.
 */
package com.caldelix.uni.client.store.db.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MsgModel implements Parcelable {
	public int			_id;
	public String		sender;
	public String  meId;
	// 消息类型
	public int		    msgType;
	// 消息
	public String		msgContent;
	// 消息创建，或者发送创建的时间
	public long	        createTime;
	// 消息发送状态
	public int		    status;
	// 本地对应的消息
	public String		localFile;
	// 这个聊天室的id
	public String		sessionId;

	public int flag;
	/**
	 * Boxed, so it can be null in memory, unlike every other numeric field.
	 */
	public Long		voiceLength;
	public String		fileName;

	public MsgModel() {
	}

	/**
	 * Field-by-field copy; voiceLength shares the same Long object as the source, which is fine
	 * because Long is immutable.
	 */
	public MsgModel(MsgModel in) {
		this._id = in._id;
		this.sender = in.sender;
		this.meId = in.meId;
		this.msgType = in.msgType;
		this.msgContent = in.msgContent;
		this.createTime = in.createTime;
		this.sessionId = in.sessionId;
		this.status = in.status;
		this.flag = in.flag;
		this.localFile = in.localFile;
		this.voiceLength = in.voiceLength;
		this.fileName = in.fileName;
	}

	public MsgModel(Parcel in) {
		this._id = in.readInt();
		this.sender = in.readString();
		this.meId = in.readString();
		this.msgType = in.readInt();
		this.msgContent = in.readString();
		this.createTime = in.readLong();
		this.sessionId = in.readString();
		this.status = in.readInt();
		this.flag = in.readInt();
		this.localFile = in.readString();
		// Always a long here, so a message parcelled with a null voiceLength comes back with 0L.
		this.voiceLength = in.readLong();
		this.fileName = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(_id);
		dest.writeString(sender);
		dest.writeString(meId);
		dest.writeInt(msgType);
		dest.writeString(msgContent);
		dest.writeLong(createTime);
		dest.writeString(sessionId);
		dest.writeInt(status);
		dest.writeInt(flag);
		dest.writeString(localFile);
		// A null voiceLength is written as 0 so the primitive writeLong never unboxes null.
		dest.writeLong(voiceLength == null ? 0L : voiceLength);
		dest.writeString(fileName);
	}

	public static final Creator<MsgModel> CREATOR = new Creator<MsgModel>() {
		@Override
		public MsgModel createFromParcel(Parcel in) {
			return new MsgModel(in);
		}

		@Override
		public MsgModel[] newArray(int size) {
			return new MsgModel[size];
		}
	};
}
