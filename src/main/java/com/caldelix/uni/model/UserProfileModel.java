package com.caldelix.uni.model;

/**
 * An avatar to show: the user it belongs to and its URL.
 */
public class UserProfileModel {
	public String uid;
	public String url;

	public UserProfileModel() {
	}
}
