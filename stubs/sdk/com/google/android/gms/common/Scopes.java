// Stand-in for Google Play services' Scopes (sign-in, not rebuilt): the OAuth scope that the
// sign-in asks for.
package com.google.android.gms.common;

public final class Scopes {
	public static final String PLUS_LOGIN = "https://www.googleapis.com/auth/plus.login";
}
