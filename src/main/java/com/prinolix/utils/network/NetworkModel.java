/*
 * Holds whether a network is enabled and its type string, such as FLAG_TYPE_WIFI or
 * FLAG_TYPE_MOBILE. equals matches both fields and counts two null types as equal, and toString
 * renders them as "type:WIFI|enable:true".
 */
package com.prinolix.utils.network;

public class NetworkModel {
	
	public static final String FLAG_TYPE_WIFI = "WIFI";
	
	public static final String FLAG_TYPE_MOBILE = "MOBILE";
	
	public boolean enable;
	
	public String type;
	
	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public boolean equals(Object o) {
		if (o!=null) {
			if (o instanceof NetworkModel) {
				NetworkModel l=(NetworkModel)o;
				if (l.enable==enable && (l.type==null &&type==null || (l.type!=null && type!=null && l.type.equals(type))) ) {
					return true;
				}else{
					return false;
				}
			}
			
		}
		return false;
	}

	@Override
	public String toString() {
		return "type:"+type+"|enable:"+enable;
	}
	
}
