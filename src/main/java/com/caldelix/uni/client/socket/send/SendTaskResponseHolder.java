package com.caldelix.uni.client.socket.send;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.service.holder.ResponseHoldable;

public class SendTaskResponseHolder extends ResponseHoldable {

	public SendTaskResponseHolder() {
	}

	/**
	 * declare a static final object of {@link SendTaskResponseHolder }</br>
	 * named CREATOR
	 */
	public static final Parcelable.Creator<SendTaskResponseHolder> CREATOR = new Creator<SendTaskResponseHolder>() {
		@Override
		public SendTaskResponseHolder[] newArray(int size) {
			return new SendTaskResponseHolder[size];
		}

		@Override
		public SendTaskResponseHolder createFromParcel(Parcel source) {
			return new SendTaskResponseHolder(source);
		}
	};

	/**
	 * declare a constructor to create SendTaskResponseHolder object.<br>
	 * in order to get values from {@link Parcel}
	 * 
	 * @param source
	 */
	public SendTaskResponseHolder(Parcel source) {
		// This class adds no fields, so parceling is left entirely to the base class. Reading and
		// writing both delegate to keep the order in step.
		super(source);
	}

	/**
	 * Outcome codes for a send, finished and error. Only their values tell them apart, so they
	 * must stay different.
	 */
	public static final int STATE_SOCKET_SEND_FINISHED = 12306;

	public static final int STATE_SOCKET_SEND_ERROR = 12307;

	/**
	 * write values to Parcel
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
	}

	/**
	 * override {@link ResponseHoldable#build()}
	 */
	@Override
	public Bundle build() {
		// No entries are added beyond the base Bundle.
		return super.build();
	}

}
