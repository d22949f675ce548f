/*
 * Carries the reply to a whole-user-info query as a map from platform id to the users returned for
 * it, and moves that map across Android Parcels. The builder methods create a list for a platform
 * on first use and then append to it, so repeated calls merge rather than replace. Both Parcel
 * directions handle the parent state first and the map second, and the two sides must keep that
 * order.
 */
package com.caldelix.uni.client.socket.model.action.userinfo.whole;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.socket.model.ReceiveResponseHolder;
import com.caldelix.uni.client.store.db.model.SnsUserModel;

import java.util.ArrayList;
import java.util.HashMap;

public class UserInfoWholeReceiveResponseHolder extends ReceiveResponseHolder
{

	/**
	 * Keyed by platform id; a key can map to an empty list after addUser(id) alone.
	 */
	public HashMap<String, ArrayList<SnsUserModel>>	snsUsermodelValues	= new HashMap<String, ArrayList<SnsUserModel>>();

	/**
	 * Parcelable factory that Android uses to rebuild holders; it only calls the Parcel
	 * constructor or allocates an array.
	 */
	public static final Parcelable.Creator<UserInfoWholeReceiveResponseHolder>	CREATOR	= new Parcelable.Creator<UserInfoWholeReceiveResponseHolder>()
																				{
																					@Override
																					public UserInfoWholeReceiveResponseHolder createFromParcel(
																							Parcel source)
																					{
																						return new UserInfoWholeReceiveResponseHolder(
																								source);
																					}

																					@Override
																					public UserInfoWholeReceiveResponseHolder[] newArray(
																							int size)
																					{
																						return new UserInfoWholeReceiveResponseHolder[size];
																					}
																				};

	public UserInfoWholeReceiveResponseHolder()
	{

	}

	public UserInfoWholeReceiveResponseHolder(Parcel source)
	{
		super(source);

		// readHashMap needs the SnsUserModel class loader to rebuild the list elements; reading
		// after super keeps the field order used by writeToParcel.
		this.snsUsermodelValues = source.readHashMap(SnsUserModel.class.getClassLoader());

	}

	/**
	 * Appends to any list already stored: setUserList("a", [u1, u2]) followed by setUserList("a",
	 * [u3]) leaves "a" mapped to [u1, u2, u3].
	 */
	public void setUserList(String platFormId, ArrayList<SnsUserModel> snsUserList)
	{
		if (!this.snsUsermodelValues.containsKey(platFormId))
		{
			this.snsUsermodelValues.put(platFormId, new ArrayList<SnsUserModel>());
		}

		this.snsUsermodelValues.get(platFormId).addAll(snsUserList);
	}

	/**
	 * Only makes sure an empty list exists for the platform, so the platform appears in the map
	 * with no users.
	 */
	public void addUser(String platFormId)
	{
		if (!this.snsUsermodelValues.containsKey(platFormId))
		{
			this.snsUsermodelValues.put(platFormId, new ArrayList<SnsUserModel>());
		}
	}

	public void addUser(String platFormId, SnsUserModel snsUsermodel)
	{
		if (!this.snsUsermodelValues.containsKey(platFormId))
		{
			this.snsUsermodelValues.put(platFormId, new ArrayList<SnsUserModel>());
		}

		this.snsUsermodelValues.get(platFormId).add(snsUsermodel);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);

		// Written after the parent state, matching the read order in the Parcel constructor.
		dest.writeMap(this.snsUsermodelValues);
	}

}
