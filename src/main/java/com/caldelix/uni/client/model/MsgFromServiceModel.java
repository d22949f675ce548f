/*
 * Bundles a list of MsgModel messages with a chat id and chat type so they can be passed as a
 * Parcelable. Messages are added one at a time with addMsg, which creates the list on first use,
 * or replaced all at once with setMsgs.
 */
package com.caldelix.uni.client.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.store.db.model.MsgModel;

import java.util.ArrayList;

public class MsgFromServiceModel implements Parcelable{
	public MsgFromServiceModel(){}
	
	public MsgFromServiceModel(MsgFromServiceModel model){
		// Copies the list but shares the MsgModel objects; a null msgs in the source throws
		// NullPointerException.
		msgs = new ArrayList<MsgModel>(model.msgs);
		chatId = model.chatId;
		chatType = model.chatType;
	}
	
	public MsgFromServiceModel(Parcel in){
		// Uses MsgModel's class loader so the messages can be recreated; the read order matches
		// writeToParcel.
		msgs = in.readArrayList(MsgModel.class.getClassLoader());
		chatId = in.readString();
		chatType = in.readInt();
	}

	public static final Parcelable.Creator<MsgFromServiceModel> CREATOR = new Parcelable.Creator<MsgFromServiceModel>() {
		@Override
		public MsgFromServiceModel createFromParcel(Parcel in) {
			return new MsgFromServiceModel(in);
		}

		@Override
		public MsgFromServiceModel[] newArray(int size) {
			return new MsgFromServiceModel[size];
		}
	};
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeList(msgs);
		dest.writeString(chatId);
		dest.writeInt(chatType);
	}
	
	public void setMsgs(ArrayList<MsgModel> msgs){
		this.msgs = msgs;
	}
	
	public void addMsg(MsgModel msg){
		if(msgs==null){
			msgs = new ArrayList<MsgModel>();
		}
		
		msgs.add(msg);
	}

	public ArrayList<MsgModel> msgs;
	public String chatId;
	public int chatType;
}
