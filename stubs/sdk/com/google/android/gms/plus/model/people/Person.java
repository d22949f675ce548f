// Stand-in for Google Play services' Person (sign-in, not rebuilt): the signed-in Google user.
package com.google.android.gms.plus.model.people;

public class Person {
	private String id;

	public Person(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
