/*
 * Carries one outgoing message: a numeric id and type, a name, text content and a session id.
 * writeToParcel emits two ints then three strings, and the CREATOR reads them in exactly that
 * sequence, since a Parcel stores values by position, not by name.
 */
package com.caldelix.uni.specialclass;

import android.os.Parcel;
import android.os.Parcelable;

public class SendMsgParcelable implements Parcelable {

	public int msgId;
	public int msgType;
	public String name;
	public String msgContent;
	public String sessionId;

	public void setName(String name) {
		this.name = name;
	}

	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(msgId);
		dest.writeInt(msgType);
		dest.writeString(name);
		dest.writeString(msgContent);
		dest.writeString(sessionId);
	}

	/**
	 * Swapping two string reads here would raise no error but would put, say, the content into
	 * name; each read must follow the write order above.
	 */
	public static final Parcelable.Creator<SendMsgParcelable> CREATOR = new Creator<SendMsgParcelable>() {

		@Override
		public SendMsgParcelable createFromParcel(Parcel source) {
			SendMsgParcelable m = new SendMsgParcelable();
			m.msgId = source.readInt();
			m.msgType = source.readInt();
			m.name = source.readString();
			m.msgContent = source.readString();
			m.sessionId = source.readString();
			return m;
		}

		@Override
		public SendMsgParcelable[] newArray(int size) {
			return new SendMsgParcelable[size];
		}
	};

}
