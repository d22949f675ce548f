package com.caldelix.uni.client.socket.model;

/**
 * Key names of the socket messages that many actions share; each key is its own name.
 */
public class ModelKey {
	/** the reply's result */
	public final String r = "r";
	/** the reply's header */
	public final String h = "h";
	public final String info = "info";
	public final String n = "n";
	public final String g = "g";
	public final String l = "l";
	public final String b = "b";
	public final String p = "p";
	public final String p2 = "p2";
	public final String p3 = "p3";
	public final String p4 = "p4";
	/** the origin, the viewer's own id, of an id path */
	public final String p0o = "p0o";
}
