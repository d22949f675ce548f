// Stand-in for the Facebook SDK 3.x GraphUser: the signed-in user of a stand-in Session.
package com.facebook.model;

public interface GraphUser {
	String getId();

	String getName();
}
