/*
 * Carries an account's identity and display values, plus the same five values for a parent
 * account, across Android component or process boundaries. Every field is a String that starts
 * empty and is read or replaced through plain getters and setters. writeToParcel packs all ten
 * into one HashMap under fixed snake_case keys, and the CREATOR rebuilds an instance from that map
 * through the private constructor, so keys must match on both sides while their order does not
 * matter.
 */
package com.caldelix.uni.specialclass;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class AccountParcelable implements Parcelable {

	/**
	 * Android finds this static field by name when unparcelling; createFromParcel delegates to the
	 * private constructor and newArray only allocates an empty array.
	 */
	public static final Creator<AccountParcelable> CREATOR = new Creator<AccountParcelable>() {
		public AccountParcelable createFromParcel(Parcel source) {
			return new AccountParcelable(source);
		}

		public AccountParcelable[] newArray(int size) {
			return new AccountParcelable[size];
		}
	};

	/**
	 * Starts empty so a new instance returns no null, though a setter or a parcel read can still
	 * store null.
	 */
	private String uid = "";
	private String profile = "";
	private String name = "";
	private String platformType = "";
	private String platformLogo = "";

	/**
	 * Mirror the five fields above one for one and travel under keys prefixed with parent_.
	 */
	private String parentUid = "";
	private String parentProfile = "";
	private String parentName = "";
	private String parentPlatformType = "";
	private String parentPlatformLogo = "";

	public AccountParcelable() {
	}

	/**
	 * Reads the one map written by writeToParcel and copies each value by key; a key absent from
	 * the map leaves that field null, not empty.
	 */
	private AccountParcelable(Parcel source) {
		@SuppressWarnings("unchecked")
		HashMap<String, String> hashmap = source
				.readHashMap(HashMap.class.getClassLoader());
		uid = hashmap.get("uid");
		profile = hashmap.get("profile");
		name = hashmap.get("name");
		platformType = hashmap.get("platform_type");
		platformLogo = hashmap.get("platform_logo");
		parentUid = hashmap.get("parent_uid");
		parentProfile = hashmap.get("parent_profile");
		parentName = hashmap.get("parent_name");
		parentPlatformType = hashmap.get("parent_platform_type");
		parentPlatformLogo = hashmap.get("parent_platform_logo");
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getProfile() {
		return profile;
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPlatformType() {
		return platformType;
	}

	public void setPlatformType(String platformType) {
		this.platformType = platformType;
	}

	public String getPlatformLogo() {
		return platformLogo;
	}

	public void setPlatformLogo(String platformLogo) {
		this.platformLogo = platformLogo;
	}

	public String getParentUid() {
		return parentUid;
	}

	public void setParentUid(String parentUid) {
		this.parentUid = parentUid;
	}

	public String getParentProfile() {
		return parentProfile;
	}

	public void setParentProfile(String parentProfile) {
		this.parentProfile = parentProfile;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public String getParentPlatformType() {
		return parentPlatformType;
	}

	public void setParentPlatformType(String parentPlatformType) {
		this.parentPlatformType = parentPlatformType;
	}

	public String getParentPlatformLogo() {
		return parentPlatformLogo;
	}

	public void setParentPlatformLogo(String parentPlatformLogo) {
		this.parentPlatformLogo = parentPlatformLogo;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Keys here must match the private constructor's exactly; a null field is stored as a null
		// value and read back as null.
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put("uid", uid);
		hashmap.put("profile", profile);
		hashmap.put("name", name);
		hashmap.put("platform_type", platformType);
		hashmap.put("platform_logo", platformLogo);

		hashmap.put("parent_uid", parentUid);
		hashmap.put("parent_profile", parentProfile);
		hashmap.put("parent_name", parentName);
		hashmap.put("parent_platform_type", parentPlatformType);
		hashmap.put("parent_platform_logo", parentPlatformLogo);
		dest.writeMap(hashmap);
	}

}
