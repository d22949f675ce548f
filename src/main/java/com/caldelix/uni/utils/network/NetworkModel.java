/*
 * Snapshot of a network connection: a type string and an enabled flag, compared by value and
 * printed as "type:X|enable:Y" for logs.
 */
package com.caldelix.uni.utils.network;

public class NetworkModel {
	
	public static final String FLAG_TYPE_WIFI = "WIFI";
	public static final String FLAG_TYPE_MOBILE = "MOBILE";
	
	public String type;
	public boolean enable;
	
	public void setEnable(boolean enable) {
		this.enable = enable;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	
	@Override
	public boolean equals(Object o) {
		boolean isEqual = false;
		if (null != o && o instanceof NetworkModel) {
			NetworkModel m = (NetworkModel) o;
			// Equal only when both flags match and the types are both null or equal strings. For
			// example, WIFI/true equals WIFI/true, but a null type never equals WIFI.
			if (m.enable == this.enable && ((null == m.type && null == this.type)
					|| (null != m.type && null != this.type && m.type.equals(this.type)))) {
				isEqual = true;
			}
		}
		return isEqual;
	}
	
	@Override
	public String toString() {
		return "type:" + type + "|enable:" + enable;
	}

}
