/*
 * Result of a suggestion task. It adds no fields, so its parcel form is just the parent
 * ResponseHoldable state, and the executor only sets the response state and, on failure, an error
 * code.
 */
package com.caldelix.uni.client.task.suggestionui;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.service.holder.ResponseHoldable;

public class SuggestionUIResponseHolder extends ResponseHoldable {
	
	/**
	 * Success is 36864 + 1 = 36865 and error is 36866; TrustOpResponseHolder uses the same two
	 * values.
	 */
	public static final int FLAG_REQUEST_OK = 36864 + 1;
	public static final int FLAG_RESPONSE_ERROR = 36864 + 2;
	
	public SuggestionUIResponseHolder() {
	}
	
	public SuggestionUIResponseHolder(Parcel source) {
		super(source);
	}

	public static final Parcelable.Creator<SuggestionUIResponseHolder> CREATOR = new Parcelable.Creator<SuggestionUIResponseHolder>() {
		@Override
		public SuggestionUIResponseHolder createFromParcel(Parcel source) {
			return new SuggestionUIResponseHolder(source);
		}

		@Override
		public SuggestionUIResponseHolder[] newArray(int size) {
			return new SuggestionUIResponseHolder[size];
		}

	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
	}
}
