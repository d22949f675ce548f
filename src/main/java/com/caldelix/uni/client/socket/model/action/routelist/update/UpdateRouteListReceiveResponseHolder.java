/*
 * Carries the update reply as a list of UpdateRouteListModel entries on top of whatever
 * ReceiveResponseHolder parcels. writeToParcel lets the superclass write first and then appends
 * models, and the Parcel constructor reads in that same order, so the superclass part must stay
 * first on both sides.
 */
package com.caldelix.uni.client.socket.model.action.routelist.update;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.socket.model.ReceiveResponseHolder;

import java.util.ArrayList;

public class UpdateRouteListReceiveResponseHolder extends ReceiveResponseHolder {
	public ArrayList<UpdateRouteListModel> models;
	
	public UpdateRouteListReceiveResponseHolder(){
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeList(models);
	}

	public static final Parcelable.Creator<UpdateRouteListReceiveResponseHolder> CREATOR = new Parcelable.Creator<UpdateRouteListReceiveResponseHolder>() {

		@Override
		public UpdateRouteListReceiveResponseHolder createFromParcel(final Parcel source) {
			return new UpdateRouteListReceiveResponseHolder(source);
		}

		@Override
		public UpdateRouteListReceiveResponseHolder[] newArray(final int size) {
			return new UpdateRouteListReceiveResponseHolder[size];
		}
		
	};

	public UpdateRouteListReceiveResponseHolder(final Parcel source) {
		super(source);
		// Passing the UpdateRouteListModel class loader lets readArrayList rebuild each element
		// through that class's CREATOR.
		models = source.readArrayList(UpdateRouteListModel.class.getClassLoader());
	}
	
	/**
	 * <br>
	 * 设置models
	 * @param models
	 */
	public void setModels(final ArrayList<UpdateRouteListModel> models) {
		this.models = models;
	}
	
	/**
	 * <br>
	 * 添加 model
	 */
	public void addModel(final UpdateRouteListModel model){
		// The list is created on first add, so an empty holder accepts models without a prior
		// setModels call.
		if(null == models){
			models = new ArrayList<UpdateRouteListModel>();
		}
		models.add(model);
	}
}
