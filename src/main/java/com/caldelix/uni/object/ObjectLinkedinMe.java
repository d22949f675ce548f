/*
 * A holder filled only through setters: first name, last name and uid, with no getters to read
 * them.
 */
package com.caldelix.uni.object;

/**
 * The LinkedIn profile fields JsonUtil reads.
 */
public class ObjectLinkedinMe {
	private String firstName;
	private String lastName;
	private String uid;

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
