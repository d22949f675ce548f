/*
 * Holds the own SNS accounts with their tokens and carries them across a Parcel. writeToParcel
 * writes a count followed by each account's user and token, and the Parcel constructor reads them
 * back in that same order.
 */
package com.caldelix.uni.client.socket.model.action.account.mytokeninfos;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.socket.model.ReceiveResponseHolder;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.client.store.db.model.TokenModel;

import java.util.ArrayList;

/**
 * The own SNS accounts with their tokens.
 */
public class TokenInfosResponseHolder extends ReceiveResponseHolder {

	public ArrayList<TokenInfosModel> mTokenInfoModels = new ArrayList<TokenInfosModel>();

	public TokenInfosResponseHolder() {
		super();
	}

	/** Each account is read as its user, then its token. */
	public TokenInfosResponseHolder(Parcel in) {
		super(in);
		// Counts down from the written size, so a count of 0 leaves the list empty.
		for (int i = in.readInt(); i > 0; i--) {
			TokenInfosModel model = new TokenInfosModel();
			model.setSnsUserModel((SnsUserModel) in.readParcelable(SnsUserModel.class.getClassLoader()));
			// writeParcelable marks a null token, so readParcelable returns null here and an
			// account without a token keeps token null.
			model.setToken((TokenModel) in.readParcelable(TokenModel.class.getClassLoader()));
			mTokenInfoModels.add(model);
		}
	}

	public void addTokenInfosModel(TokenInfosModel model) {
		mTokenInfoModels.add(model);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(mTokenInfoModels.size());
		// Two accounts write: 2, user1, token1, user2, token2.
		for (TokenInfosModel model : mTokenInfoModels) {
			dest.writeParcelable(model.mSnsUserModel, flags);
			dest.writeParcelable(model.token, flags);
		}
	}

	public static final Parcelable.Creator<TokenInfosResponseHolder> CREATOR = new Parcelable.Creator<TokenInfosResponseHolder>() {
		public TokenInfosResponseHolder createFromParcel(Parcel source) {
			return new TokenInfosResponseHolder(source);
		}

		public TokenInfosResponseHolder[] newArray(int size) {
			return new TokenInfosResponseHolder[size];
		}
	};
}
