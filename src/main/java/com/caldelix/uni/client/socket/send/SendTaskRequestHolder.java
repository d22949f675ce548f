package com.caldelix.uni.client.socket.send;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.socket.model.SendModel;
import com.caldelix.uni.service.TaskExecutable;
import com.caldelix.uni.service.holder.RequestHoldable;

public class SendTaskRequestHolder extends RequestHoldable {

	/**
	 * msg
	 */
	public String msg;

	public SendTaskRequestHolder() {
	}

	/**
	 * declare a static final object of {@link SendTaskRequestHolder }</br>
	 * named CREATOR
	 */
	public static final Parcelable.Creator<SendTaskRequestHolder> CREATOR = new Creator<SendTaskRequestHolder>() {
		@Override
		public SendTaskRequestHolder[] newArray(int size) {
			return new SendTaskRequestHolder[size];
		}

		@Override
		public SendTaskRequestHolder createFromParcel(Parcel source) {
			return new SendTaskRequestHolder(source);
		}
	};

	/**
	 * declare a constructor to create SendTaskRequestHolder object.<br>
	 * in order to get values from {@link Parcel}
	 * 
	 * @param source
	 */
	public SendTaskRequestHolder(Parcel source) {
		// Only msg is read, matching writeToParcel, which writes nothing else. The task holder and
		// base state don't cross the parcel, and both methods must keep the same order.
		msg = source.readString();
	}

	/**
	 * set msg
	 * 
	 * @param msg
	 */
	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * set msg from
	 * 
	 * @param mSendModel
	 */
	public void setMsg(SendModel mSendModel) {
		// msg becomes whatever the model builds. SendSocketTaskExecutor later logs it as a JSON
		// object.
		msg = mSendModel.build();
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(msg);
	}

	@Override
	protected TaskExecutable instanceTaskExecutor() {
		// Each request runs through a SendSocketTaskExecutor that carries this holder and its task
		// holder.
		return new SendSocketTaskExecutor(this, mTaskHolder);
	}

}
