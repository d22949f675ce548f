package com.caldelix.uni.client.socket.model.action.account.bind;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.socket.model.ReceiveResponseHolder;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.client.store.db.model.TokenModel;

import java.util.ArrayList;

/**
 * The bind reply: the step (0 bound already, 1 new local account, 2 moved from another, 3 signed
 * in to an existing one, 4 added), the account bound, the local account ids, and the accounts of
 * the target local account with their tokens.
 */
public class BindReceiveResponseHolder extends ReceiveResponseHolder {

	/** 0 only when the server tells the client to start over (log out). */
	public int init = 1;
	public int step;
	public int loginType;
	public String userId;
	public String targetLocaleId;
	public String sourceLocaleId;
	public ArrayList<SnsUserModel> userModels = new ArrayList<SnsUserModel>();
	public ArrayList<TokenModel> tokens = new ArrayList<TokenModel>();

	public BindReceiveResponseHolder() {
		super();
	}

	public BindReceiveResponseHolder(Parcel in) {
		super(in);
		init = in.readInt();
		step = in.readInt();
		loginType = in.readInt();
		userId = in.readString();
		targetLocaleId = in.readString();
		sourceLocaleId = in.readString();
		userModels = in.createTypedArrayList(SnsUserModel.CREATOR);
		tokens = in.createTypedArrayList(TokenModel.CREATOR);
	}

	public void setInit(int init) {
		this.init = init;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setTargetLocaleId(String targetLocaleId) {
		this.targetLocaleId = targetLocaleId;
	}

	public void setSourceLocaleId(String sourceLocaleId) {
		this.sourceLocaleId = sourceLocaleId;
	}

	public void addUserModel(SnsUserModel model) {
		userModels.add(model);
	}

	public void addToken(TokenModel token) {
		tokens.add(token);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(init);
		dest.writeInt(step);
		dest.writeInt(loginType);
		dest.writeString(userId);
		dest.writeString(targetLocaleId);
		dest.writeString(sourceLocaleId);
		dest.writeTypedList(userModels);
		dest.writeTypedList(tokens);
	}

	public static final Parcelable.Creator<BindReceiveResponseHolder> CREATOR = new Parcelable.Creator<BindReceiveResponseHolder>() {
		public BindReceiveResponseHolder createFromParcel(Parcel source) {
			return new BindReceiveResponseHolder(source);
		}

		public BindReceiveResponseHolder[] newArray(int size) {
			return new BindReceiveResponseHolder[size];
		}
	};
}
